/*
 * Turns each broadcast report of one gamepad's state into SDK events: an AxisEvent every time,
 * then ButtonEvents for buttons whose state changed since the last report. Each instance's
 * keyStates keeps every button's last state per gamepad. The static buttonStates mask, shared by
 * all instances, is matched against compositeNames to raise composite press and release events.
 * The first report of each gamepad slot only primes it, so buttons are compared from the second
 * report on.
 */
package com.xj.gamesir.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;

import com.xj.gamesir.sdk.AxisEvent;
import com.xj.gamesir.sdk.ButtonEvent;
import com.xj.gamesir.sdk.CompositeButtonEvent;
import com.xj.gamesir.sdk.GamesirIndex;
import com.xj.gamesir.sdk.IGameSirEventListener;

public class CodeReceiverHelper extends BroadcastReceiver {
	private IGameSirEventListener listener;
	/**
	 * Maps a gamepad index to a SparseIntArray of button position to last state (1 pressed, 0
	 * released); unseen positions read as 0.
	 */
	private SparseArray keyStates;
	/**
	 * Maps a gamepad index to a SparseArray from an exact held-button mask to a combination name.
	 */
	private SparseArray compositeNames;
	
	/**
	 * Bit masks of held buttons per gamepad, shared across instances; slots are chosen by
	 * (index-1) % 4, one for each of gamepads 1 to 4.
	 */
	private static int[] buttonStates = new int[4];
	/**
	 * Per-slot flag that stays 0 until the first report for that slot arrives; it is static, so
	 * one instance priming a slot primes it for all.
	 */
	private static int[] initFlags = new int[4];
	
	public CodeReceiverHelper(IGameSirEventListener listener) {
		this.listener = listener;
		this.keyStates = new SparseArray();
		this.compositeNames = new SparseArray();
	}
	
	// Maps a button position in the received array to its bit mask
	private static int mapKeyCode(int keyIndex) {
		// Position 0 and any position outside 1 to 15 fall to the default 64, so positions 0 to 15
		// get sixteen distinct single bits; for example, 8 gives 16 and 10 gives 1.
		int keyCode = 64;

		switch (keyIndex) {
		case 1:
			keyCode = 128;
			break;
		case 2:
			keyCode = 256;
			break;
		case 3:
			keyCode = 512;
			break;
		case 4:
			keyCode = 1024;
            break;
        case 5:
        	keyCode = 2048;
            break;
        case 6:
        	keyCode = 4096;
            break;
        case 7:
        	keyCode = 8192;
            break;
        case 8:
        	keyCode = 16;
            break;
        case 9:
        	keyCode = 32;
            break;
        case 10:
        	keyCode = 1;
            break;
        case 11:
        	keyCode = 2;
            break;
        case 12:
        	keyCode = 4;
            break;
        case 13:
        	keyCode = 8;
            break;
        case 14:
        	keyCode = 16384;
            break;
        case 15:
        	keyCode = 32768;
            break;

		default:
			break;
		}

		return keyCode;
	}

	/**
	 * evt is one object shared by all buttons of a report, so each call overwrites its action and
	 * key code before handing it to the listener.
	 */
	private void dispatchButtonEvent(int action, int keyCode, ButtonEvent evt) {
		evt.setAction(action);
		evt.setKeyCode(keyCode);
		
		if (action == KeyEvent.ACTION_DOWN) {
			int index = evt.getGamepadIndex();
			// The slot is (index-1) % 4, so gamepads 1 and 5 share slot 0; an index below 1 gives
			// a negative remainder and an out-of-bounds access.
			buttonStates[(index-1) % 4] |= keyCode;
			
			String compositeName = null;
			if (compositeNames.get(index) != null) {
				SparseArray namesByMask = (SparseArray) compositeNames.get(index);
				// The whole held mask must match exactly: holding positions 10 and 8 gives 1|16 =
				// 17, which raises a composite only if 17 is registered.
				compositeName = (String) (namesByMask.get(buttonStates[(index-1) % 4]));
			}
			
			if (compositeName != null) {
				CompositeButtonEvent comEvt = new CompositeButtonEvent();
				comEvt.setCompositeName(compositeName);
				comEvt.setEventTime(System.currentTimeMillis());
				comEvt.setAction(KeyEvent.ACTION_DOWN);
				comEvt.setGamepadIndex(evt.getGamepadIndex());
				this.listener.onGamesirCompositeButtonEvent(comEvt);
			} 
		}else {
			String compositeName = null;
			
			int index = evt.getGamepadIndex();
			
			if (compositeNames.get(index) != null) {
				// the combination is looked up with the state before this release
				int[] backup = buttonStates.clone();
				// XOR clears the bit because an up is dispatched only for a position recorded as
				// pressed, whose down call set that bit.
				buttonStates[(index-1) % 4] ^= keyCode;
				SparseArray namesByMask = (SparseArray) compositeNames.get(index);
				compositeName = (String) (namesByMask.get(backup[(index-1) % 4]));
			} else {
				buttonStates[(index-1) % 4] ^= keyCode;
			}
			
			if (compositeName != null) {
				CompositeButtonEvent comEvt = new CompositeButtonEvent();
				comEvt.setCompositeName(compositeName);
				comEvt.setEventTime(System.currentTimeMillis());
				comEvt.setAction(KeyEvent.ACTION_UP);
				comEvt.setGamepadIndex(evt.getGamepadIndex());
				this.listener.onGamesirCompositeButtonEvent(comEvt);
			}
		}
		// The plain button event always comes after any composite event, for both presses and
		// releases.
		this.listener.onGamesirButtonEvent(evt);
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		
		int[] buttons = intent.getIntArrayExtra("KEY_CODE");
		float[] axisValues = intent.getFloatArrayExtra("KEY_3D");
		// A missing index defaults to 10000 before GamesirIndex maps it.
		int index = intent.getIntExtra("KEY_INDEX", 10000);
		
		AxisEvent axis = new AxisEvent();
		axis.setEventTime(System.currentTimeMillis());
		axis.setGamepadIndex(GamesirIndex.getGamapadIndex(index));
		// The axis array needs at least eight values, read in this fixed order.
		axis.setLeft3DX(axisValues[0]);
		axis.setLeft3DY(axisValues[1]);
		axis.setRight3DZ(axisValues[2]);
		axis.setRight3DRZ(axisValues[3]);
		axis.setL2(axisValues[4]);
		axis.setR2(axisValues[5]);
		axis.setHatX(axisValues[6]);
		axis.setHatY(axisValues[7]);
		
		// Sent even for a gamepad's first, priming report.
		this.listener.onGamesirAxisEvent(axis);
		
		ButtonEvent evt = new ButtonEvent();
		evt.setEventTime(System.currentTimeMillis());
		evt.setGamepadIndex(GamesirIndex.getGamapadIndex(index));
		
		
		if (keyStates.get(evt.getGamepadIndex()) == null) {
			this.keyStates.put(evt.getGamepadIndex(), new SparseIntArray());
		}
		
		// the first report of each gamepad only marks it as initialised
		if (initFlags[(evt.getGamepadIndex() - 1) % 4] == 0) {
			initFlags[(evt.getGamepadIndex() - 1) % 4] = 1;
			return ;
		}
		
		// Only changes fire events. With a previous state of [0,1] and a report of [1,0], position
		// 0 fires a down with mask 64 and position 1 an up with mask 128; any value other than 1
		// counts as released.
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] == 1) {
				if (((SparseIntArray) this.keyStates.get(evt.getGamepadIndex())).get(i) != 1) {
					dispatchButtonEvent(KeyEvent.ACTION_DOWN, mapKeyCode(i), evt);
					((SparseIntArray) keyStates.get(evt.getGamepadIndex())).put(i, 1);
				}
			} else {
				if (((SparseIntArray) this.keyStates.get(evt.getGamepadIndex())).get(i) != 0) {
					dispatchButtonEvent(KeyEvent.ACTION_UP, mapKeyCode(i), evt);
					((SparseIntArray) keyStates.get(evt.getGamepadIndex())).put(i, 0);
				}
			}
		}
	}

}
