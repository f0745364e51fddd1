/*
 * Static screen helpers: init stores the context and the display's pixel size and density, which
 * dp and loadDrawable then rely on; stateDrawable pairs two images so that one shows while
 * pressed.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Screen size in pixels, design units (dp) to pixels, and the SDK's images from the app's assets.
 * init must run before any of them.
 */
public class UiHelper {

    public static int screenWidth = 0;
    public static int screenHeight = 0;
    static float density = 1f;
    static Context context;

    public static void init(Context c) {
        context = c;
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static int dp(float value) {
        // Rounds to the nearest pixel, so at density 1.5, dp(15) is 22.5 + 0.5 = 23; before init,
        // density 1 leaves values unchanged.
        return (int) (value * density + 0.5f);
    }

    /**
     * 读取assets中的图片, 没有该图片时为null
     */
    public static Drawable loadDrawable(String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            try {
                return new BitmapDrawable(context.getResources(), in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset returns null instead of throwing an exception.
            return null;
        }
    }

    /**
     * 按下时显示pressed的背景
     */
    public static Drawable stateDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state must be added first because the first matching state wins, and the
        // empty set matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
