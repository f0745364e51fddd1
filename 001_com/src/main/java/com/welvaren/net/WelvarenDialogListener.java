package com.welvaren.net;

import android.os.Bundle;

/**
 * The game's callback for the login dialog. onComplete gets the account bundle (suid, username,
 * timestamp, suidSignStr, signStr, targetServerId, common).
 */
public interface WelvarenDialogListener {

	public void onComplete(Bundle bundle);

	public void onCancel();

	/**
	 * DialogError extends Throwable, not Exception, so catch (Exception) won't catch it.
	 */
	public void onError(DialogError error);

	public void onWelvarenException(WelvarenException exception);
}
