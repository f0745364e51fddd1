/*
 * Maps each callback action name to a fixed integer code. The codes run 0 to 21, then 41 to 44 and
 * 60 to 66, so they are not the ordinal positions.
 */
package com.garrevex.ssjj.utils;

public enum ACTION_BACK {


	ACT_INIT_SUCC(0),
	ACT_INIT_FAILD(1),
	
	ACT_UPDATE_SUCC(2),
	ACT_UPDATE_FAILD(3),
	
	ACT_LOGIN_SUCC(4),
	ACT_LOGIN_FAILD(5),
	ACT_LOGIN_SWITCH(6),
	ACT_LOGIN_LOGOUT(7),
	
	ACT_EXIT_GAME_OK(8),
	ACT_EXIT_GAME_CANCEL(9),
	ACT_CHECK_SUPPORT(10),
	ACT_LOG_BACK(11),
	
	ACT_QIHOO_REAL_NAME(12),
	ACT_QIHOO_QUERY_ADI(13),
	
	ACT_MOMO_FRIENDS(14),
	ACT_MONO_USER_INFO(15),
	ACR_MOMO_SHARE1(16),
	ACR_MOMO_SHARE2(17),
	ACT_MOMO_FEED_BACK(18),
	
	ACT_UPDATE_CANCEL(19),
	ACT_PAY_BACK(20),
	ACT_FINISH_GAME(21),
	ACT_VOICE_TEXT(41),
	ACT_PHOTO_UPLOAD(42),

	ACT_PHOTO_ERROR(43),
	ACT_APP_INSSTIPS(44),
	
	ACT_VELRENO_DOWN(60),
	ACT_VELRENO_UP(61),
	ACT_VELRENO_LMOVE(62),
	ACT_VELRENO_RMOVE(63),
	
	ACT_TAIWAN_LOGIN(64),
	ACT_TAIWAN_SIGNIN(65),
	ACT_TAIWAN_SIGNOUT(66),
	
	;
	private int index;
	

	private ACTION_BACK(int index)
	{
		this.index = index;
	}
	
	/**
	 * Returns the code, not the name, as a decimal string, e.g. ACT_VOICE_TEXT gives "41".
	 */
	public String toString() {
		return String.valueOf(index);
	}
	
	
}
