package com.welvaren.net;

/**
 * The game's callback for logout: told once the session has ended.
 */
public interface WelvarenLogoutListener {

	/**
	 * No argument: the listener learns only that logout finished.
	 */
	public void onLogout();
}
