/*
 * Builds the connection panel in code as a vertical 400×150 dp layout. The top is a 100 dp row of
 * four equal buttons (HID connect, SPP connect, help, hide), then a 1 dp divider, then a 50 dp
 * status row with a settings button. Button images are decoded from asset streams, and the streams
 * are closed after the layout is built. Click listeners and a device scan callback get this panel
 * and the context. The callback updates the three text views through refreshButtons, which reads
 * static connection flags in FloatWindowManager.
 */
package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.bluetooth.BluetoothHidConnector;

import java.io.InputStream;

public final class BluetoothPanelView extends LinearLayout{

	/** 面板宽度 */
	public static int panelWidth;
	/** 面板高度 */
	public static int panelHeight;
	
	private AssetManager assets;
	
	/**
	 * Sizes are converted to pixels before use. For example, at density 2.0 the panel is 800×300
	 * px, and panelWidth and panelHeight later read back those pixel values.
	 */
	public BluetoothPanelView(Context context) {
		super(context);
		// The streams are declared outside the try so the close calls after the catch can reach
		// them. Any stream that was never opened stays null, and the empty catch around its close
		// absorbs the resulting exception.
		InputStream floatHid = null;
		InputStream floatSpp = null;
		InputStream floatHelp = null;
		InputStream floatHide = null;
		InputStream settings = null;
		assets = context.getAssets();
		this.setOrientation(LinearLayout.VERTICAL);
		
		LayoutParams pp = new LayoutParams(dpToPx(context, 400), dpToPx(context, 150));
		// Set before the try, because panelWidth and panelHeight are read from getLayoutParams()
		// after it, also when an asset fails to open.
		this.setLayoutParams(pp);
		
		// An exception anywhere in this block is logged and the panel keeps only the children
		// added before it. Listeners and the device scan after the failing step are never set up.
		try
		{
			floatHid = assets.open("gamesir_conn_hid.png");
			floatSpp = assets.open("gamesir_conn_spp.png"); 
			floatHelp = assets.open("gamesir_conn_help.png");
			floatHide = assets.open("gamesir_conn_hide.png");
			settings = assets.open("gamesir_bluetoothsetting.png");;
			
			GradientDrawable gd = new GradientDrawable();
			gd.setShape(GradientDrawable.RECTANGLE);
			// An eight-digit colour is read as AARRGGBB, so the C0 alpha makes the background
			// about 75% opaque.
			gd.setColor(Color.parseColor("#C0211b1a"));
			gd.setCornerRadius(20);
			gd.setStroke(dpToPx(context, 1), Color.parseColor("#FFEBEBEB"));
			this.setBackground(gd);
		
			LinearLayout ll = new LinearLayout(context);
			LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, 100));
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER);
			
			//1.创建圆角 背景
			
			GradientDrawable left = new GradientDrawable();
			left.setShape(GradientDrawable.RECTANGLE); 
			// setCornerRadii takes x,y pairs for top-left, top-right, bottom-right and
			// bottom-left. Only the top-left corner is rounded here, and the right drawable rounds
			// only top-right, matching the panel's rounded top corners. These radii are in pixels,
			// not dp.
			left.setCornerRadii(new float[]{20,20,0,0,0,0,0,0});
			left.setColor(Color.parseColor("#FFFD8900"));
			GradientDrawable middle = new GradientDrawable();
			middle.setShape(GradientDrawable.RECTANGLE); 
			middle.setColor(Color.parseColor("#FFFD8900"));
			GradientDrawable right = new GradientDrawable();
			right.setShape(GradientDrawable.RECTANGLE); 
			right.setCornerRadii(new float[]{0,0,20,20,0,0,0,0});
			right.setColor(Color.parseColor("#FFFD8900"));
			
			//创建 drawable
			StateListDrawable leftBg = new StateListDrawable();
			//添加各种指定的图片
			leftBg.addState(View.PRESSED_STATE_SET, left);
			leftBg.addState(View.FOCUSED_STATE_SET, left);
			leftBg.addState(View.SELECTED_STATE_SET, left);
			StateListDrawable middleBg = new StateListDrawable();
			//添加各种指定的图片
			middleBg.addState(View.PRESSED_STATE_SET, middle);
			middleBg.addState(View.FOCUSED_STATE_SET, middle);
			middleBg.addState(View.SELECTED_STATE_SET, middle);
			// midBg repeats middleBg's states as a separate instance, so the SPP and help buttons
			// each get their own drawable.
			StateListDrawable midBg = new StateListDrawable();
			//添加各种指定的图片
			midBg.addState(View.PRESSED_STATE_SET, middle);
			midBg.addState(View.FOCUSED_STATE_SET, middle);
			midBg.addState(View.SELECTED_STATE_SET, middle);
			StateListDrawable rightBg = new StateListDrawable();
			//添加各种指定的图片
			rightBg.addState(View.PRESSED_STATE_SET, right);
			rightBg.addState(View.FOCUSED_STATE_SET, right);
			rightBg.addState(View.SELECTED_STATE_SET, right);
			
			//1.创建HID 按钮
			LinearLayout hid = new LinearLayout(context);
			// Zero width with weight 1 splits the row equally among the four buttons. For example,
			// 400 dp minus three 1 dp dividers leaves about 99 dp each.
			LayoutParams hd = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		    hd.weight = 1;
			// The same condition decides below whether the badge is added. With the badge on top,
			// CENTER_HORIZONTAL keeps the content stacked from the top instead of centred
			// vertically.
			if (FloatIconConfig.isRecommended() && FloatWindowManager.autoShow)
			{
				hid.setGravity(Gravity.CENTER_HORIZONTAL);
			}else
			{
				hid.setGravity(Gravity.CENTER);
			}
			hid.setClickable(true);
			
			// 子控件从上到下排列
			hid.setOrientation(LinearLayout.VERTICAL);
			// 设置状态背景（焦点改变、点击状态）
			hid.setBackground( leftBg);
			TextView wordHid = new TextView(context);
			LayoutParams wordHidLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			wordHid.setTextColor(Color.WHITE);
			// The ids 10001 to 10003 are set on the three status texts. The views themselves are
			// also handed straight to DeviceScanCallback.
			wordHid.setId(10001);
			wordHid.setText("连接");
			wordHid.setGravity(Gravity.CENTER);
			
			ImageView imageHid = new ImageView(context);
			LayoutParams imageHidLp = new LayoutParams( dpToPx(context, 60), dpToPx(context, 40));
			imageHid.setBackground(decodeDrawable(floatHid));
			
			if (FloatIconConfig.isRecommended() && FloatWindowManager.autoShow)
			{
				//推荐view 
				GradientDrawable recomm = new GradientDrawable();
				recomm.setShape(GradientDrawable.RECTANGLE); 
				recomm.setColor(Color.parseColor("#C0FF0000"));
				recomm.setCornerRadius(20);
				TextView hidRe = new TextView(context);
				// Reassigning pp only changes the local variable. The panel keeps the params it
				// was given before the try, so panelWidth and panelHeight stay at 400×150 dp.
				pp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				pp.gravity = Gravity.TOP | Gravity.RIGHT;
				pp.rightMargin = dpToPx(context, 8);
				pp.topMargin = dpToPx(context, 8);
				// The -5 dp bottom margin pulls the image up slightly under the badge. The badge
				// padding of 15 and 3 is in pixels, not dp.
				pp.bottomMargin = dpToPx(context, -5);
				hidRe.setTextColor(Color.WHITE);
				hidRe.setText("推荐");
				hidRe.setTextSize(10);
				hidRe.setPadding(15, 3, 15, 3);
				hidRe.setBackground(recomm);
				hid.addView(hidRe, pp);
			}
			
			hid.addView(imageHid, imageHidLp);
			hid.addView(wordHid, wordHidLp);
			
			
			//2.创建spp 按钮
			LinearLayout spp = new LinearLayout(context);
			LayoutParams sp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			sp.weight = 1;
			// SPP gets the badge exactly when autoShow is false, while HID gets it only when
			// autoShow is true and the config is recommended. So at most one button is badged, and
			// none is when autoShow is true but the config is not recommended.
			if (!FloatWindowManager.autoShow)
			{
				spp.setGravity(Gravity.CENTER_HORIZONTAL);
			}else
			{
				spp.setGravity(Gravity.CENTER);
			}
			
			spp.setClickable(true);
			
			// 子控件从上到下排列
			spp.setOrientation(LinearLayout.VERTICAL);
			// 设置状态背景（焦点改变、点击状态）
			spp.setBackground( middleBg);
			TextView wordSpp = new TextView(context);
			LayoutParams wordSppLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			wordSpp.setTextColor(Color.WHITE);
			wordSpp.setId(10002);
			wordSpp.setText("连接");
			wordSpp.setGravity(Gravity.CENTER);
			
			ImageView imageSpp = new ImageView(context);
			LayoutParams imageSppLp = new LayoutParams( dpToPx(context, 60), dpToPx(context, 40));
			imageSpp.setBackground(decodeDrawable(floatSpp));
			
			if (!FloatWindowManager.autoShow)
			{
				//推荐view 
				GradientDrawable recomm = new GradientDrawable();
				recomm.setShape(GradientDrawable.RECTANGLE); 
				recomm.setColor(Color.parseColor("#C0FF0000"));
				recomm.setCornerRadius(20);
				TextView sppRe = new TextView(context);
				pp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				pp.gravity = Gravity.TOP | Gravity.RIGHT;
				pp.rightMargin = dpToPx(context, 8);
				pp.topMargin = dpToPx(context, 8);
				pp.bottomMargin = dpToPx(context, -5);
				sppRe.setTextColor(Color.WHITE);
				sppRe.setText("推荐");
				sppRe.setTextSize(10);
				sppRe.setPadding(15, 3, 15, 3);
				sppRe.setBackground(recomm);
				spp.addView(sppRe, pp);
			}
			
			spp.addView(imageSpp, imageSppLp);
			spp.addView(wordSpp, wordSppLp);
			
			
			//3.帮助按钮
			LinearLayout helper = new LinearLayout(context);
			LayoutParams hp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			hp.weight = 1;
			helper.setGravity(Gravity.CENTER);
			helper.setClickable(true);
			
			// 子控件从上到下排列
			helper.setOrientation(LinearLayout.VERTICAL);
			// 设置状态背景（焦点改变、点击状态）
			helper.setBackground( midBg);
			TextView wordHelp = new TextView(context);
			LayoutParams wordHelpLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			wordHelp.setTextColor(Color.WHITE);
			wordHelp.setText("帮助");
			wordHelp.setGravity(Gravity.CENTER);
			
			ImageView imageHelp = new ImageView(context);
			LayoutParams imageHelpLp = new LayoutParams( dpToPx(context, 60), dpToPx(context, 40));
			imageHelp.setBackground(decodeDrawable(floatHelp));
			helper.addView(imageHelp, imageHelpLp);
			helper.addView(wordHelp, wordHelpLp);
			
			//4.隐藏按钮
			LinearLayout hide = new LinearLayout(context);
			LayoutParams hip = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			hip.weight = 1;
			hide.setGravity(Gravity.CENTER);
			hide.setClickable(true);
			
			// 子控件从上到下排列
			hide.setOrientation(LinearLayout.VERTICAL);
			// 设置状态背景（焦点改变、点击状态）
			hide.setBackground( rightBg);
			TextView wordHide = new TextView(context);
			LayoutParams wordHideLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			wordHide.setTextColor(Color.WHITE);
			wordHide.setText("隐藏");
			wordHide.setGravity(Gravity.CENTER);
			
			ImageView imageHide = new ImageView(context);
			LayoutParams imageHideLp = new LayoutParams( dpToPx(context, 60), dpToPx(context, 40));
			imageHide.setBackground(decodeDrawable(floatHide));
			hide.addView(imageHide, imageHideLp);
			hide.addView(wordHide, wordHideLp);
			
			
			RelativeLayout rl = new RelativeLayout(context);
			LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, 50));
			
			//5.蓝牙设置按钮
			ImageButton settingsButton = new ImageButton(context);
			// The settings icon is 16 dp square, pinned to the right edge of the status row,
			// centred vertically, 10 dp from the edge.
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(dpToPx(context, 16), dpToPx(context, 16));
			rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rp.addRule(RelativeLayout.CENTER_VERTICAL);
			rp.rightMargin = dpToPx(context, 10);
			settingsButton.setBackground(decodeDrawable(settings));
			settingsButton.setOnClickListener(new SettingsClickListener(this, context));			
			rl.addView(settingsButton, rp);
			
			TextView wordStatus = new TextView(context);
			// The status text spans the whole status row with centred gravity, so the message
			// centres on the full panel width rather than the space left of the icon.
			rp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rp.addRule(RelativeLayout.CENTER_IN_PARENT);
			wordStatus.setId(10003);
			wordStatus.setText("请在上方选择手柄连接模式");
			wordStatus.setTextColor(Color.WHITE);


			wordStatus.setGravity(Gravity.CENTER);
			rl.addView(wordStatus, rp);
			
			
			View vline1 = new View(context);
			// vline1, vline2 and vline3 share this one LayoutParams object (1 dp wide, full
			// height), so changing it changes all three.
			pp = new LayoutParams(dpToPx(context, 1), LayoutParams.MATCH_PARENT);
			vline1.setBackgroundColor(Color.parseColor("#38D9DED9"));
			vline1.setLayoutParams(pp);
			
			View vline2 = new View(context);
			vline2.setBackgroundColor(Color.parseColor("#38D9DED9"));
			vline2.setLayoutParams(pp);
			
			
			View vline3 = new View(context);
			vline3.setBackgroundColor(Color.parseColor("#38D9DED9"));
			vline3.setLayoutParams(pp);
			
			
			View tline = new View(context);
			pp = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, 1));
			tline.setBackgroundColor(Color.parseColor("#38D9DED9"));
			tline.setLayoutParams(pp);
			
			// Children alternate as button, divider, button, divider, button, divider, button,
			// giving HID, SPP, help and hide from left to right.
			ll.addView(hid, hd);
			ll.addView(vline1);
			ll.addView(spp, sp);
			ll.addView(vline2);
			
			ll.addView(helper, hp);
			ll.addView(vline3);
			ll.addView(hide, hip);
			this.addView(ll, llp);
			
			this.addView(tline);
			
			this.addView(rl, rlp);
			hid.setOnClickListener(new HidConnectClickListener(this, context));
			
		spp.setOnClickListener(new SppToggleClickListener(this, context));

		helper.setOnClickListener(new HelpClickListener(this, context));	  
		hide.setOnClickListener(new HideClickListener(this, context));
		// The connector is built on the application context, while the callback keeps the panel's
		// own context for GamepadDetector. The callback fills wordStatus, wordHid and wordSpp when
		// the device list arrives.
		new BluetoothHidConnector(context.getApplicationContext()).loadDeviceList(new DeviceScanCallback(this, wordStatus, wordHid, wordSpp, context));
		
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("error", e.toString());
		}
		// These values are read after the try, so they are set even when building failed. Each new
		// panel overwrites the static values.
		panelWidth = this.getLayoutParams().width;
		panelHeight = this.getLayoutParams().height;
		
		
		try {
			floatHid.close();
		}catch(Exception e) {
		}
		
		try {
			floatSpp.close();
		}catch(Exception e) {
		}
		
		try {
			floatHelp.close();
		}catch(Exception e) {
		}
		
		try {
			floatHide.close();
		}catch(Exception e) {
		}
		
		try {
			settings.close();
		}catch(Exception e) {
		}
		
		// This runs on every construction, after the streams are closed, including when the layout
		// failed part way.
		BluetoothInstance.getInstance().initBluetooth();
	}
	
	/** dp转为px */
    private static int dpToPx(Context context, float dpValue) {
        // Multiplies dp by display density and adds 0.5 before the int cast, rounding positive
        // values to nearest. For example, 1 dp at 1.5 gives 2. The cast truncates toward zero, so
        // -5 dp at density 2 gives -9.5, which becomes -9.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    private static Drawable decodeDrawable(InputStream in) {
        // Reads the stream to its end but does not close it; the constructor closes each stream
        // afterwards.
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        return new BitmapDrawable(bitmap);
    }

    /** 按连接状态刷新按钮与提示文字 */
    static void refreshButtons(TextView connectView, TextView hidView, TextView sppView) {
        // Button labels follow each flag on its own, but the status line is written in order HID,
        // then SPP, then forced. The last true flag wins, so forceConnected outranks SPP, which
        // outranks HID. If no flag is set, the status text is left unchanged.
        if (FloatWindowManager.hidConnected) {
            hidView.setText("连接成功");
        } else {
            hidView.setText("连接");
        }
        if (FloatWindowManager.sppConnected) {
            sppView.setText("断开");
        } else {
            sppView.setText("连接");
        }
        if (FloatWindowManager.hidConnected) {
            connectView.setText(FloatWindowManager.deviceName + " HID模式已连接");
        }
        if (FloatWindowManager.sppConnected) {
            connectView.setText(FloatWindowManager.deviceName + " SPP模式已连接");
        }
        if (FloatWindowManager.forceConnected) {
            connectView.setText(FloatWindowManager.deviceName + " 已连接");
        }
    }
}
