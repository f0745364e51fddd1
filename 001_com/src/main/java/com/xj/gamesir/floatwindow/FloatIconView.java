/*
 * Shows a small draggable icon in a WindowManager window. Its image reflects
 * FloatWindowManager.isConnected(). setWindowParams must be called before any touch or
 * configuration change, because updatePosition writes into those params. A touch-down records
 * where the view was grabbed and moves update the position. On release, a short tap opens the
 * large panel and hides the icon; otherwise the icon snaps to a screen edge.
 */
package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xj.gamesir.sdk.bluetooth.BluetoothHidConnector;
import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.bluetooth.GamepadDetector;

import java.io.IOException;
import java.io.InputStream;

public final class FloatIconView extends LinearLayout {

	/** 图标宽度 */
	public static int iconWidth;
	/** 图标高度 */
	public static int iconHeight;
	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	private ImageView iconView;
	private float posX;
	private float posY;
	private float touchOffsetX;
	private float touchOffsetY;
	private float touchDownRawX;
	private float touchDownRawY;
	
	private AssetManager assets;

	/** dp转为px */
	private static int dpToPx(Context context) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (scale * 30 + 0.5f);
	}

	public FloatIconView(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		assets = context.getAssets();
		iconView = new ImageView(context);
		// 设置宽高
		iconView.setLayoutParams(new LayoutParams(dpToPx(context), dpToPx(context)));
		loadIcon();
		// 获取属性
		iconWidth = this.iconView.getLayoutParams().width;
		iconHeight = this.iconView.getLayoutParams().height;
		// 显示图片
		this.addView(iconView);
		BluetoothHidConnector hid = new BluetoothHidConnector(context.getApplicationContext());
		hid.loadDeviceList(new IconDeviceScanCallback(this, context));
		// When Bluetooth is off, gamepad detection runs and the icon is reloaded so it matches the
		// state detection leaves.
		if (!BluetoothInstance.getInstance().isOn())
		{

			GamepadDetector.detectGamepad(context);
			loadIcon();
		}
	}

	/** 更新手机屏幕位置 */
	private void updatePosition() {
		// Subtracting the touch offset keeps the grabbed point under the finger. For example, raw
		// x 300 with an offset of 20 places the window at x 280.
		layoutParams.x = (int) (posX - touchOffsetX);
		layoutParams.y = (int) (posY - touchOffsetY);
		windowManager.updateViewLayout(this, layoutParams);
	}

	/**
	 * Loads the icon that matches the current connection state.
	 */
	public final void loadIcon() {
		InputStream conn = null;
		InputStream disconn = null;
		Bitmap bitmap = null;
		
		// Load the icons.
		try {
			conn = assets.open("gamesir_icon_conn.png");
			disconn = assets.open("gamesir_icon_disconn.png");
			// Both assets are opened, but only the one matching the current state is decoded. A
			// failed open or decode leaves bitmap null, and the current image is then kept.
			if (FloatWindowManager.isConnected())
			{
				bitmap = BitmapFactory.decodeStream(conn);
			}
			else 
			{
				bitmap = BitmapFactory.decodeStream(disconn);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (iconView != null && bitmap != null)
		{
			iconView.setImageBitmap(bitmap);
		}
		
		try {
			conn.close();
			disconn.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 设置浮标属性 */
	public final void setWindowParams(WindowManager.LayoutParams params) {
		layoutParams = params;
	}

	protected final void onConfigurationChanged(Configuration newConfig) {
		// Snaps to the nearer horizontal edge using the current display width. For example, with
		// width 1080, posX 600 moves to 1080 and posX 500 moves to 0.
		if (posX >= FloatWindowManager.getWindowManager(getContext())
				.getDefaultDisplay().getWidth() / 2) {
			posX = FloatWindowManager.getWindowManager(getContext())
					.getDefaultDisplay().getWidth();
		} else {
			posX = 0.0F;
		}
		updatePosition();
		super.onConfigurationChanged(newConfig);
	}

	public final boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		// Actions other than down, move and up return without moving the window.
		switch (event.getAction()) {
		default:
			return flag;

		case MotionEvent.ACTION_DOWN:
			touchOffsetX = event.getX();
			touchOffsetY = event.getY();
			touchDownRawX = event.getRawX();
			touchDownRawY = event.getRawY();
			posX = event.getRawX();
			posY = event.getRawY();
			return flag;

		case MotionEvent.ACTION_MOVE:
			posX = event.getRawX();
			posY = event.getRawY();
			break;

		case MotionEvent.ACTION_UP:
			// It counts as a tap when the finger ends less than 15 px from the down point on both
			// axes, compared against the position from the last move.
			if (Math.abs(touchDownRawX - posX) < 15F
					&& Math.abs(touchDownRawY - posY) < 15F) {
				FloatWindowManager.showBigWindow(getContext());
				FloatWindowManager.hideFloatWindow(getContext());
				return flag;
			}
			posX = event.getRawX();
			if (posX >= FloatWindowManager.getWindowManager(getContext())
					.getDefaultDisplay().getWidth() / 2) {
				posX = FloatWindowManager.getWindowManager(getContext())
						.getDefaultDisplay().getWidth();
			} else {
				posX = 0.0F;
			}
			// Near the top or bottom, the icon snaps vertically instead, and x reverts to the raw
			// release x, undoing the side snap. For example, with height 1920 and iconHeight 90, a
			// posY of 1800 or more snaps to 1920.
			if (FloatWindowManager.getWindowManager(getContext())
					.getDefaultDisplay().getHeight() - posY <= (float) (iconHeight + 30)) {
				posX = event.getRawX();
				posY = FloatWindowManager.getWindowManager(getContext())
						.getDefaultDisplay().getHeight();
			} else if (posY <= (float) (iconHeight + 30)) {
				posX = event.getRawX();
				posY = 0.0F;
			}
			break;
		}
		updatePosition();
		return flag;
	}

}
