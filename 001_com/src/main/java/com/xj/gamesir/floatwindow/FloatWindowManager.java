/*
 * Keeps one floating icon window and one panel window over other apps, plus static connection
 * flags that the Bluetooth callbacks write and `isConnected` reads. `showFloatWindow` and
 * `showBigWindow` each add a view only while its static field is null, so repeated calls do
 * nothing until the matching hide method removes the view and clears the field. Both windows are
 * placed from the top-left corner and cannot take key focus. The three text setters and
 * `refreshFloatWindow` act only while their window exists, so calls made before a show are
 * dropped.
 */
package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

public final class FloatWindowManager {
    /**
     * Shared state written by `InputInterceptor` and `IconDeviceScanCallback`; `deviceName` keeps
     * the last matching device name, even after a disconnect.
     */
    public static String deviceName = "";
    public static boolean sppConnected = false;
    public static boolean hidConnected = false;
    public static boolean autoShow = true;
    public static boolean forceConnected = false;
    /**
     * Set when a view is created and cleared by the matching hide method, so a non-null value is
     * what `isWindowShowing` reports as showing.
     */
    private static FloatIconView floatView;
    private static BluetoothPanelView bigWindow;
    /**
     * Built only on the first icon show and reused after that, so changing `iconLocation` after
     * the first show does not move the icon.
     */
    private static WindowManager.LayoutParams floatLayoutParams;
    /**
     * Rebuilt each time the panel is created, so each new panel is centred on the screen size at
     * that moment.
     */
    private static WindowManager.LayoutParams bigLayoutParams;
    private static WindowManager windowManager;

    /**
     * Caches the manager from the first context it is given; later contexts are not used for the
     * lookup.
     */
    public static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public static void showFloatWindow(Context context) {
        WindowManager windowManager = FloatWindowManager.getWindowManager(context);
        // The screen size is read on every call but used only when `floatLayoutParams` is first
        // built.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        if (floatView == null) {
            floatView = new FloatIconView(context);
            if (floatLayoutParams == null) {
                floatLayoutParams = new WindowManager.LayoutParams();
                // 设置window type
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    floatLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    floatLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
// 设置图片格式，效果为背景透明
                floatLayoutParams.format = PixelFormat.RGBA_8888;
// 设置Window flag
                floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                // 以屏幕左上角为原点，设置x、y初始值
                floatLayoutParams.width = FloatIconView.iconWidth;
                floatLayoutParams.height = FloatIconView.iconHeight;
                // Each case sets the window's top-left point. For example, on a 1080x1920 screen,
                // case 7 gives (540, 1920), and 5 or any value outside 1..8 gives (1080, 960).
                switch (FloatIconConfig.iconLocation) {
                    case 1:
                        floatLayoutParams.x = 0;
                        floatLayoutParams.y = 0;
                        break;
                    case 2:
                        floatLayoutParams.x = screenWidth / 2;
                        floatLayoutParams.y = 0;
                        break;
                    case 3:
                        floatLayoutParams.x = screenWidth;
                        floatLayoutParams.y = 0;
                        break;
                    case 4:
                        floatLayoutParams.x = 0;
                        floatLayoutParams.y = screenHeight / 2;
                        break;
                    case 5:
                        floatLayoutParams.x = screenWidth;
                        floatLayoutParams.y = screenHeight / 2;
                        break;
                    case 6:
                        floatLayoutParams.x = 0;
                        floatLayoutParams.y = screenHeight;
                        break;
                    case 7:
                        floatLayoutParams.x = screenWidth / 2;
                        floatLayoutParams.y = screenHeight;
                        break;
                    case 8:
                        floatLayoutParams.x = screenWidth;
                        floatLayoutParams.y = screenHeight;
                        break;
                    default:
                        floatLayoutParams.x = screenWidth;
                        floatLayoutParams.y = screenHeight / 2;
                        break;
                }
            }
            // The view gets the same params object that is added to the window manager, so both
            // refer to one instance.
            floatView.setWindowParams(floatLayoutParams);
            windowManager.addView(floatView, floatLayoutParams);
        }


    }

    public static boolean isWindowShowing() {
        return FloatWindowManager.floatView != null || bigWindow !=null;
    }

    /**
     * Does nothing when no icon is shown, so it can be called more than once.
     */
    public static void hideFloatWindow(Context context) {
        if (floatView != null) {
            WindowManager windowManager = FloatWindowManager.getWindowManager(context);
            windowManager.removeView(floatView);
            floatView = null;
        }

    }

    public static void showBigWindow(Context context) {
        try {
            WindowManager windowManager = FloatWindowManager.getWindowManager(context);
            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            int screenHeight = windowManager.getDefaultDisplay().getHeight();
            if (bigWindow == null) {
                bigWindow = new BluetoothPanelView(context);
                bigLayoutParams = new WindowManager.LayoutParams();
                // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
                bigLayoutParams.x = screenWidth / 2 - BluetoothPanelView.panelWidth / 2;
                bigLayoutParams.y = screenHeight / 2 - BluetoothPanelView.panelHeight / 2;
                // 设置window type
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    bigLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    bigLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
// 设置图片格式，效果为背景透明
                bigLayoutParams.format = PixelFormat.RGBA_8888;
// 设置Window flag
                bigLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                bigLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                bigLayoutParams.width = BluetoothPanelView.panelWidth;
                bigLayoutParams.height = BluetoothPanelView.panelHeight;
                // `addView` runs inside the try, so any failure here reaches the catch below.
                windowManager.addView(bigWindow, bigLayoutParams);
            }

        } catch (Exception e) {
            new StringBuilder("createBigWindow error  ").append(e.toString());
            e.printStackTrace();
            // not shown: the next showBigWindow tries again, and hideBigWindow has nothing to remove
            bigWindow = null;
        }

    }

    /**
     * 设置 连接\断开
     *
     * @param str
     */
    public static void setConnectText(String str) {
        // a panel whose assets failed to open has no texts (the same for the two setters below)
        if (bigWindow != null && bigWindow.findViewById(10002) != null) {
            ((TextView) bigWindow.findViewById(10002)).setText(str);
        }
    }

    /**
     * Same pattern as `setConnectText`, but it writes the view with id 10001.
     */
    public static void setTitleText(String str) {
        if (bigWindow != null && bigWindow.findViewById(10001) != null) {
            ((TextView) bigWindow.findViewById(10001)).setText(str);
        }
    }

    /**
     * Writes the view with id 10003. The Bluetooth callbacks use it for progress messages.
     */
    public static void setStatusText(String str) {
        if (bigWindow != null && bigWindow.findViewById(10003) != null) {
            ((TextView) bigWindow.findViewById(10003)).setText(str);
        }
    }

    /**
     * Reloads the icon so it reflects the current connection flags; it does nothing while the icon
     * is hidden.
     */
    public static void refreshFloatWindow() {
        if (floatView != null) {
            floatView.loadIcon();
        }
    }

    public static void hideBigWindow(Context context) {
        if (bigWindow != null) {
            WindowManager windowManager = FloatWindowManager.getWindowManager(context);
            windowManager.removeView(bigWindow);
            bigWindow = null;
        }
    }

    /**
     * Any one of the three flags counts as connected.
     */
    public static boolean isConnected() {
        return hidConnected || sppConnected || forceConnected;
    }

}
