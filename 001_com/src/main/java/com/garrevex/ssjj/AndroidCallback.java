/*
 * Callback that delivers a string result together with an ACTION_BACK value.
 */
package com.garrevex.ssjj;

import com.garrevex.ssjj.utils.ACTION_BACK;

public interface AndroidCallback {
	public void Response(String content, ACTION_BACK action);
}
