package tools;

import com.unity3d.player.UnityPlayer;

public class PhoneTools {

	/**
	 * The app's files directory, without a trailing "/".
	 */
	public static String getFilesDir() {
		// Reads UnityPlayer.currentActivity, so it needs a created Unity activity.
		return UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
	}
}
