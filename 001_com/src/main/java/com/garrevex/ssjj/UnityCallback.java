package com.garrevex.ssjj;

import com.garrevex.ssjj.utils.ACTION_BACK;
import com.unity3d.player.UnityPlayer;

/**
 * Sends each answer to Unity's "Main Camera" as "code_content", the action as its numeric code.
 */
class UnityCallback implements AndroidCallback {
	@Override
	public void Response(String content, ACTION_BACK action) {
		// The receiver must split at the first "_" only, since content may contain "_".
		UnityPlayer.UnitySendMessage("Main Camera", "Response", action + "_" + content);
	}
}
