/*
 * Shows a full-screen translucent dialog holding one borderless EditText placed at caller-given
 * pixel coordinates and font size, and passes the editing to Unity. The constructor stores the
 * layout and keyboard settings. onCreate builds the view and turns the integer mode, flag and
 * return-type codes into an Android input type and IME options. It then focuses the field and
 * opens the soft keyboard after a short delay. Each text change is sent to the Unity object "Main
 * Camera" as "message". An editor action commits the text as "CommitInput" and dismisses the
 * dialog, while a touch reaching the dialog outside the field dismisses it and reports its
 * position as "OnInputClick".
 */
package com.garrevex.ssjj.tool;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class Cocos2dxEditBoxDialog extends Dialog {
	
	/**
	 * Codes for the caller's input mode, matched against mInputMode in onCreate; a value outside 0
	 * to 6 leaves the mode bits at 0.
	 */
	private final int kEditBoxInputModeAny = 0;
	private final int kEditBoxInputModeEmailAddr = 1;
	private final int kEditBoxInputModeNumeric = 2;
	private final int kEditBoxInputModePhoneNumber = 3;
	private final int kEditBoxInputModeUrl = 4;
	private final int kEditBoxInputModeDecimal = 5;
	private final int kEditBoxInputModeSingleLine = 6;
	
	/**
	 * Codes for mInputFlag; each code adds one group of InputType bits, and any other value adds
	 * none.
	 */
	private final int kEditBoxInputFlagPassword = 0;
	private final int kEditBoxInputFlagSensitive = 1;
	private final int kEditBoxInputFlagInitialCapsWord = 2;
	private final int kEditBoxInputFlagInitialCapsSentence = 3;
	private final int kEditBoxInputFlagInitialCapsAllCharacters = 4;
	
	/**
	 * Codes for mReturnType; 0 and 2 both pick the Send action, and any value outside 0 to 4 gets
	 * IME_ACTION_NONE.
	 */
	private final int kKeyboardReturnTypeDefault = 0;
	private final int kKeyboardReturnTypeDone = 1;
	private final int kKeyboardReturnTypeSend = 2;
	private final int kKeyboardReturnTypeSearch = 3;
	private final int kKeyboardReturnTypeGo = 4;
	
	private final String mTitle;
	private final String mMessage;
	private final int mInputMode;
	private final int mInputFlag;
	private final int mReturnType;
	private final int mMaxLength;
	private final int mPosx;
	private final int mPosy;
	private final int mFontsize;
	private final int mWidth;
	private final int mHeight;
	private EditText mInputEditText;
	private boolean mIsMultiline;
	private int mInputModeContraints;
	private int mInputFlagConstraints;

	public Cocos2dxEditBoxDialog(Context pContext, final String pTitle, final String pMessage,
			final int pInputMode, final int pInputFlag, final int pReturnType, final int pMaxLength,
			final int x, final int y, final int fontsize, final int width, final int height) {
		// The translucent full-screen theme covers the game with a see-through window, so only the
		// EditText is drawn over it.
		super(pContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		int adjustedHeight = height;
		// Raises the height to at least five font sizes, e.g. height 60 with fontsize 20 becomes
		// 100.
		if(height <= 5 * fontsize) adjustedHeight = 5 * fontsize;
		this.mTitle = pTitle;
		this.mMessage = pMessage;
		this.mInputMode = pInputMode;
		this.mInputFlag = pInputFlag;
		this.mReturnType = pReturnType;
		this.mMaxLength = pMaxLength;
		this.mPosx = x;
		this.mPosy = y;
		this.mFontsize = fontsize;
		this.mWidth = width;
		this.mHeight = adjustedHeight;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		/* Setup the LinearLayout. */
		LinearLayout layout = new LinearLayout(this.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		/* Add EditText which holds the initial message. */
		this.mInputEditText = new EditText(this.getContext());
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(this.mWidth, this.mHeight);
		// Left margin is posx minus one font size and top is posy minus 3.5 font sizes, e.g. posx
		// 200, posy 300, fontsize 20 give left 180 and top 230; fontsize*7/2 truncates as integer
		// division.
		lp1.setMargins(this.mPosx-this.mFontsize/1, this.mPosy-this.mFontsize*7/2, this.mPosx+this.mWidth, this.mPosy+this.mHeight);
		this.mInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mFontsize);
		this.mInputEditText.setSingleLine();

		this.mInputEditText.setSingleLine();
		
		layout.addView(this.mInputEditText, lp1);
		
		this.mInputEditText.setBackgroundColor(Color.TRANSPARENT);
		this.mInputEditText.setTextColor(Color.BLACK);

		this.setContentView(layout, lp);
		this.mInputEditText.setText(this.mMessage);
		int imeOptions = this.mInputEditText.getImeOptions();
		// IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen extracted editor;
		// imeOptions is read back so each action set below keeps this flag.
		this.mInputEditText.setImeOptions(imeOptions|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		imeOptions = this.mInputEditText.getImeOptions();
		
		switch(this.mInputMode) {
			case kEditBoxInputModeAny : mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE ;break;
			case kEditBoxInputModeEmailAddr : mInputModeContraints = InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ;break;
			case kEditBoxInputModeNumeric : mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED ;break;
			case kEditBoxInputModePhoneNumber : mInputModeContraints = InputType.TYPE_CLASS_PHONE ;break;
			case kEditBoxInputModeUrl : mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI ;break;
			case kEditBoxInputModeDecimal : mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED ; break;
			case kEditBoxInputModeSingleLine : mInputModeContraints = InputType.TYPE_CLASS_TEXT; break;
		}
		// mInputFlagConstraints is still 0 here, so this applies only the mode bits; the second
		// setInputType below applies mode and flag together.
		this.mInputEditText.setInputType(this.mInputModeContraints|this.mInputFlagConstraints);
		switch(this.mInputFlag) {
			case kEditBoxInputFlagPassword : this.mInputFlagConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD ; break;
			case kEditBoxInputFlagSensitive : this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;break;
			case kEditBoxInputFlagInitialCapsWord : this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS;break;
			case kEditBoxInputFlagInitialCapsSentence : this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;break;
			case kEditBoxInputFlagInitialCapsAllCharacters : this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS; break;
		}
		this.mInputEditText.setInputType(this.mInputFlagConstraints|this.mInputModeContraints);
		switch(this.mReturnType) {
			case kKeyboardReturnTypeDefault : this.mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEND);break;
			case kKeyboardReturnTypeDone : this.mInputEditText.setImeOptions(imeOptions|EditorInfo.IME_ACTION_DONE);break;
			case kKeyboardReturnTypeSend : this.mInputEditText.setImeOptions(imeOptions|EditorInfo.IME_ACTION_SEND);break; 
			case kKeyboardReturnTypeSearch : this.mInputEditText.setImeOptions(imeOptions|EditorInfo.IME_ACTION_SEARCH);break;
			case kKeyboardReturnTypeGo : this.mInputEditText.setImeOptions(imeOptions| EditorInfo.IME_ACTION_GO);break;

			default : 	this.mInputEditText.setImeOptions(imeOptions|EditorInfo.IME_ACTION_NONE);
		}
		// Set after setText, so an initial message longer than the cap is kept; later edits are
		// cut to mMaxLength characters. 0 or a negative value leaves the length unlimited.
		if(this.mMaxLength > 0) {	
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(this.mMaxLength);
			this.mInputEditText.setFilters(FilterArray);
		}
		// The Handler uses this thread's looper, so the Runnable runs 200 ms after onCreate
		// returns; it focuses the field, puts the caret after the last character, then shows the
		// keyboard.
		Handler handler = new Handler();
		
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
					mInputEditText.requestFocus();
					mInputEditText.setSelection(mInputEditText.length());
					openKeyboard();
			}
			
		},200L);
		

		
		// Added after setText, so the initial message sends no update.
		this.mInputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Sends the whole current text, not just the changed span.
					UnityPlayer.UnitySendMessage("Main Camera", "message", s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		});
		

		
		this.mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				Log.i("key", actionId+" ");
				// Any action id other than IME_NULL commits at once; IME_NULL, as sent for a
				// hardware Enter, commits only with its ACTION_DOWN event, so the matching
				// ACTION_UP returns false.
				if (actionId != EditorInfo.IME_NULL || (event != null
	                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
	                 //the user is done typing.
					UnityPlayer.UnitySendMessage("Main Camera", "CommitInput", mInputEditText.getText().toString());
					// Hidden before dismiss, while the field is still attached to the window whose
					// token closeKeyboard uses.
					closeKeyboard();
					dismiss();
					return true;
				}	
				return false;	
			}
		});
		

	}

	/**
	 * Dialog gets here only touches no child view consumed, so typing in the field does not close
	 * it; any other touch hides the keyboard, dismisses the dialog and sends the position as
	 * "x_y", e.g. "120_340".
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		int x = (int)event.getX();
		int y = (int)event.getY();	
		Log.i("pos", x+" "+y);
		closeKeyboard();
		dismiss();
		
		UnityPlayer.UnitySendMessage("Main Camera", "OnInputClick", x+"_"+y);
		
		return super.onTouchEvent(event);
	}

	/**
	 * Multiplies by the display density and rounds, e.g. 12 dp at density 2.0 gives 24 px.
	 */
	private int convertDipsToPixels(final float pDIPs) {
		float scale =this.getContext().getResources().getDisplayMetrics().density;
		return Math.round(pDIPs * scale);
		
	}

    private void openKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.mInputEditText, 0);
	}
	
	private void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.mInputEditText.getWindowToken(), 0);
	}
	
	/**
	 * Holds the same edit box settings as the dialog constructor, without a title; size carries
	 * the font size.
	 */
	public static class EditBoxMessage {
		public int inputMode;
		public int inputFlag;
		public int returnType;
		public String content;
		public int maxLength;
		public int posx;
		public int posy;
		public int size;
		public int width;
		public int height;
		
		public EditBoxMessage (final String content,
				final int inputMode, final int inputFlag, final int returnType,
				final int maxLength, final int x, final int y, final int fontsize,
				final int width, final int height) {
			this.content = content;
			this.inputMode = inputMode;
			this.inputFlag = inputFlag;
			this.returnType = returnType;
			this.maxLength = maxLength;
			this.posx = x;
			this.posy = y;
			this.size = fontsize;
			this.width = width;
			this.height = height;
		}
		
	}
}
