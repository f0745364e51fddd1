package com.welvaren.sdk;

/**
 * The text to show for a Chinese source text. The SDK carries only its traditional Chinese texts,
 * so each is shown as given.
 */
public class LocaleStrings {

    /**
     * Gives text back unchanged, null included.
     */
    public static String get(String text) {
        return text;
    }
}
