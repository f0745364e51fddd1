/*
 * Forwards gamepad input from the pad service to an AndroidCallback. OnInit stores the activity
 * and callback, onResume registers this object as the pad listener, and onPause removes it. OnInit
 * must come first because both lifecycle methods use the stored activity. Button events are turned
 * into names by CastKeyCode and sent with a down or up action. Stick movements are sent as
 * "vertical,horizontal" strings with a left or right move action.
 */
package com.velreno;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.ngds.pad.ControllerListener;
import com.ngds.pad.PadKeyEvent;
import com.ngds.pad.PadMotionEvent;
import com.ngds.pad.PadServiceBinder;
import com.ngds.pad.PadStateEvent;
import com.garrevex.ssjj.AndroidCallback;
import com.garrevex.ssjj.utils.ACTION_BACK;

public class VelreNo implements ControllerListener {
	Activity mActivity;
	AndroidCallback mCallback;
	public void OnInit(Activity activity, AndroidCallback callback) {
		mActivity = activity;
		mCallback = callback;
	}
	
	private void ActionToUnity(String contens, ACTION_BACK act)
	{
        // With no callback set, events are dropped without error.
        if(mCallback!=null)mCallback.Response(contens, act);
	}

	/**
	 * 游戏回到前台时，重新注册事件监听器
	 */	
	public void onResume() {
		// 设置事件监听器，并指定接收事件回调的Handler对象。
		PadServiceBinder.getInstance(mActivity).setListener(this, new Handler());
	}

	/**
	 * 游戏放置到后台时，移除事件监听器
	 */	
	public void onPause() {
		PadServiceBinder.getInstance(mActivity).removeListener();
	}

	
	/**
	 * Maps a key code to the name the callback receives. Thumbstick buttons and code 199 are
	 * passed as their decimal code, for example "106". Any code not listed returns an empty
	 * string, and that empty string is still forwarded.
	 */
	private String CastKeyCode(int keycode)
	{
		String ret = "";
		switch(keycode){
    		case KeyEvent.KEYCODE_BUTTON_START:      // 开始按钮
    			ret ="ButtonStart";
    			break;
    		case KeyEvent.KEYCODE_BUTTON_A:             // A按钮
    			ret ="ButtonA";
    			break;
    		case KeyEvent.KEYCODE_BUTTON_B:             // B按钮
    			ret ="ButtonB";
    			break;
    		case KeyEvent.KEYCODE_BUTTON_X:             // X按钮
    			ret ="ButtonX";
    			break;
    		case KeyEvent.KEYCODE_BUTTON_Y:             // Y按钮
    			ret ="ButtonY";
    			break;
    		case KeyEvent.KEYCODE_BACK:       // 返回按钮
    			ret ="ButtonBack";
    			break;
    		case KeyEvent.KEYCODE_BUTTON_L1:         // LEFT肩部后按钮
    			ret ="ButtonL1";
    			break;
    		case KeyEvent.KEYCODE_BUTTON_R1:         // RIGHT肩部后按钮
    			ret ="ButtonR1";
    			break;
    		case KeyEvent.KEYCODE_BUTTON_L2:         // LEFT肩部前按钮
    			ret ="ButtonL2";
    			break;
    		case KeyEvent.KEYCODE_BUTTON_R2:         // RIGHT肩部前按钮
    			ret ="ButtonR2";
    			break;
    		case 198:       // HELP帮助按钮
    			ret ="ButtonHelp";
    			break;
    		case KeyEvent.KEYCODE_DPAD_UP:           // 方向按钮上
    			ret ="ButtonHatYU";
    			break;
    		case KeyEvent.KEYCODE_DPAD_DOWN:         // 方向按钮下
    			ret ="ButtonHatYD";
    			break;
    		case KeyEvent.KEYCODE_DPAD_LEFT:         // 方向按钮左
    			ret ="ButtonHatXL";
    			break;
    		case KeyEvent.KEYCODE_DPAD_RIGHT:        // 方向按钮右
    			ret ="ButtonHatXR";
    			break;
    		case KeyEvent.KEYCODE_BUTTON_THUMBL:       // LEFTAnalog按钮
    			ret =String.valueOf(keycode);
    			break;
    		case KeyEvent.KEYCODE_BUTTON_THUMBR:      // RIGHTAnalog按钮
    			ret =String.valueOf(keycode);
    			break;
    		case 199:
    			ret =String.valueOf(keycode);
    			break;
		}
		
		return ret;
		
	}
	
	@Override
	public void onKeyDown(int keyCode, PadKeyEvent padKeyEvent) {
		Log.d("onKeyDown",String.valueOf(keyCode));
		// Every key-down is forwarded, including unmapped keys, which arrive as an empty name.
		ActionToUnity(CastKeyCode(keyCode), ACTION_BACK.ACT_VELRENO_DOWN);
	}

	@Override
	public void onKeyPressure(int keyCode, float pressure,
			PadKeyEvent padKeyEvent) {
		Log.d("onKeyPressure",String.valueOf(keyCode+" "+pressure));
		// A positive pressure counts as pressed. Zero or negative pressure is sent as a release,
		// so an analog trigger let go to 0 produces an up action.
		if(pressure>0)
			ActionToUnity(CastKeyCode(keyCode), ACTION_BACK.ACT_VELRENO_DOWN);
		else
			ActionToUnity(CastKeyCode(keyCode), ACTION_BACK.ACT_VELRENO_UP);
	}

	@Override
	public void onKeyUp(int keyCode, PadKeyEvent padKeyEvent) {
		Log.d("onKeyUp",String.valueOf(keyCode));
		ActionToUnity(CastKeyCode(keyCode), ACTION_BACK.ACT_VELRENO_UP);
	}

	@Override
	public void onLeftStick(float verticalThumb, float horizontalThumb,
			PadMotionEvent padMotionEvent) {
		Log.d("onLeftStick",String.valueOf(verticalThumb+","+horizontalThumb));
		// Floats are joined with a comma, so vertical 0.5 and horizontal -1.0 are sent as
		// "0.5,-1.0". The vertical value comes first.
		ActionToUnity(verticalThumb+","+horizontalThumb, ACTION_BACK.ACT_VELRENO_LMOVE);
		
	}

	@Override
	public void onRightStick(float verticalThumb, float horizontalThumb,
			PadMotionEvent padMotionEvent) {
		Log.d("onRightStick",String.valueOf(verticalThumb+","+horizontalThumb));
		// Same "vertical,horizontal" format as the left stick, sent with the right-move action.
		ActionToUnity(verticalThumb+","+horizontalThumb, ACTION_BACK.ACT_VELRENO_RMOVE);
	}

	@Override
	public void onStateEvent(PadStateEvent padStateEvent) {
		Log.d("onStateEvent","ControllerId: " + padStateEvent.getControllerId() + " state: " + padStateEvent.getState());
		padStateEvent.getState();
		padStateEvent.getState();
	}
}
