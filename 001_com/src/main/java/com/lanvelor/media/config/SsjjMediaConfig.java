package com.lanvelor.media.config;

/**
 * Keys of the ad and analytics SDKs the media adapters start; placeholders until the real ones are
 * filled in. None may be null; an empty Adbert id or AppsFlyer key turns that SDK off.
 */
public class SsjjMediaConfig {
	// Adbert 游戏ID 和 应用ID
	public static String adbert_gameId = "YOUR_ADBERT_GAME_ID";
	/**
	 * The keys are static and non-final, so they can be set before the adapters are initialised.
	 */
	public static String adbert_appId = "YOUR_ADBERT_APP_ID";

	// AdWords 转化ID
	public static String Adword_gameId = "YOUR_ADWORD_CONVERSION_ID";

	// AppsFlyer dev key
	public static String appsflyerDevKey = "YOUR_APPSFLYER_DEV_KEY";

	// Google Analytics 跟踪ID
	public static String ga_trackingId = "YOUR_GA_TRACKING_ID";

	// Torveza 厂商ID
	public static String Torveza_AppId = "YOUR_TORVEZA_APP_ID";

	// Yandex Metrica API key
	public static String Yandex_Key = "YOUR_YANDEX_KEY";
}
