/*
 * Attaches click handlers to every button in two keyboard layouts, quick-pin and English, both
 * found inside the given AbsoluteLayout, and forwards presses to a KeyboardPressListener. A button
 * tagged "del" calls OnDeleteLastChar, one tagged "switch" swaps which inner layout is visible,
 * and any other button sends its text through OnInputDone. show, hide and isShow act only on the
 * outer layout. Static helpers edit an EditText directly, inserting at the cursor or sending a
 * backspace key.
 */
package com.tortafen.widget;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tortafen.FunctionManager;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.Utility;

public class QuickPinKeyboard {
	
	private static final String TAG = "QuickPinKeyboard";
	
	Context mCtx;
	
	AbsoluteLayout mAbsoluteTopLayout;
	
	LinearLayout mInnerQuickLayout;
	LinearLayout mInnerEnglishLayout;
	Button mTipBtn;
	
	KeyboardPressListener mQuickPinImpl;
	
	public QuickPinKeyboard(Context ctx, AbsoluteLayout absoluteTopLayout, KeyboardPressListener quickpin) {
		Log.i(TAG, "QuickPinKeyboard init");
		
		mCtx = ctx;
		
		mAbsoluteTopLayout = absoluteTopLayout;
		// Both inner layouts are looked up once here; setButtonClickEvent calls getChildCount on
		// them, so they must exist in absoluteTopLayout.
		mInnerQuickLayout = (LinearLayout) mAbsoluteTopLayout.findViewById(R.id.keyboard_layout_quickpin);
		mInnerEnglishLayout = (LinearLayout) mAbsoluteTopLayout.findViewById(R.id.keyboard_layout_english);
		mTipBtn = (Button) mAbsoluteTopLayout.findViewById(R.id.tips);
		
		mQuickPinImpl = quickpin;
		
		init();
	}
	
	void init(){		
		setAllButtonOnClickEvent();
	}
	
	public void show(){
		if (this.mAbsoluteTopLayout != null) {
			this.mAbsoluteTopLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void hide(){
		if (this.mAbsoluteTopLayout != null) {
			this.mAbsoluteTopLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * find the button, and set OnClickListener
	 */

	void setAllButtonOnClickEvent(){
		setButtonClickEvent(mInnerQuickLayout);
		setButtonClickEvent(mInnerEnglishLayout);
	}
	
	/**
	 * Walks exactly two levels: each direct child is cast to ViewGroup as a row, and only Buttons
	 * directly inside a row get listeners. A direct child that is not a ViewGroup throws
	 * ClassCastException, and deeper buttons are skipped.
	 */
	void setButtonClickEvent(ViewGroup topViewGroup){
		int layoutCount = topViewGroup.getChildCount();
		for(int i=0; i<layoutCount; i++){
			ViewGroup LinearLayout = (ViewGroup) topViewGroup.getChildAt(i);
			int childCount = LinearLayout.getChildCount();
			for(int j=0; j<childCount; j++){
				View v = LinearLayout.getChildAt(j);
				
				boolean isButton = (v instanceof Button)?true:false;
				if(isButton){
					final Button btn = (Button)v;
				
					btn.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Button _btn = (Button) v;
							
							boolean isBtnDel = false;
							boolean isBtnSwitch = false;
							
							// The tag decides the key's role; a missing tag or one that is not a
							// String falls through to plain character input.
							Object tagObj = _btn.getTag();
							if(tagObj!=null){
								String tag = getCastObjectString(tagObj);
								if(tag!=null){
									if(QuickPinKeyboard.this.isDeleteKey(tag)){
										isBtnDel = true;
									} else if(QuickPinKeyboard.this.isSwitchKey(tag)){
										isBtnSwitch = true;
									}									
								}
							}
							
							if(isBtnDel==true){
								mQuickPinImpl.OnDeleteLastChar();
							} else if(isBtnSwitch==true){
								QuickPinKeyboard.this.switchLayout();
							} else{
								// Input is sent only when the button text object is a String
								// instance; getCastObjectString returns null for any other
								// CharSequence, and then nothing is sent.
								String clickedChar = getCastObjectString(btn.getText());
								if(clickedChar!=null){
									mQuickPinImpl.OnInputDone(clickedChar);
								}
							}
							
						}					
					});
					
					// Returning false lets the touch continue to the button's own handling, which
					// is what makes the click listener above fire.
					btn.setOnTouchListener(new View.OnTouchListener(){
						@Override
						public boolean onTouch(View v, MotionEvent event) {							
							// Touch events are not consumed here; only the click event is handled.
							return false;	
						}
					});					
				}
				
			}
		}
	}
	
	/**
	 * Returns objStr as a String only when it is one; null and every other type give null, because
	 * instanceof is false for them.
	 */
	String getCastObjectString(Object objStr){
		String result = null;
		
		boolean isString = (objStr instanceof String)?true:false;
		if(isString==true){
			result = (String) objStr;
		}
		
		return result;
	}
	
	boolean isDeleteKey(String tagName){
		return tagName.equals("del");
	}
	
	boolean isSwitchKey(String tagName){
		return tagName.equals("switch");
	}
	
	/**
	 * Exactly one layout is left visible: if English is visible it becomes GONE and quick-pin
	 * VISIBLE, otherwise quick-pin becomes GONE and English VISIBLE.
	 */
	void switchLayout(){		
		int quickpinVisibility = View.VISIBLE;
		int englishVivibility = View.VISIBLE;
		
		if(mInnerEnglishLayout.getVisibility()==View.VISIBLE){
			englishVivibility = View.GONE;
		} else {
			quickpinVisibility = View.GONE;
		}
		
		mInnerEnglishLayout.setVisibility(englishVivibility);
		mInnerQuickLayout.setVisibility(quickpinVisibility);			
	}

	/**
	 * Simulates pressing the Backspace key on the given EditText.
	 * 
	 * @param editText
	 */
	public static void pressBackspaceOnEditText(EditText editText){
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}
	
	public boolean isShow(){
		return (this.mAbsoluteTopLayout.getVisibility()==View.VISIBLE);
	}

	/**
	 * use insert(int, sequence) for inserting a String in EditText at the cursor
	 * @param mEditText
	 * @param str
	 */
	public static void appendCharOEditText(EditText mEditText ,CharSequence str) {
		// getSelectionStart is the cursor offset, or the start of a selection; str is inserted
		// there and any selected text stays in place.
		int pos = mEditText.getSelectionStart();
		mEditText.getEditableText().insert(pos, str);
	}
	
	
	void vibratorOnKeyboardClick(){
		// Vibrates only when the global FunctionManager flag is on, using the keyboard vibration
		// mode.
		if (FunctionManager.IS_USING_VIBRATOR) {
			Utility.doVibrator(mCtx, new Utility.VibratorMode(Utility.VibratorMode.VIBRATOR_MODE_KEYBOARD));
		}
	}
	
}
