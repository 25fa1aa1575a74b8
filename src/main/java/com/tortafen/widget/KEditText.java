/*
 * Static helpers for an EditText whose clear button is its right compound drawable. One helper
 * shows or hides the button by text length. Another clears the text when a touch lands near the
 * right edge. A third trims a string and lets null through. The touch helper acts only once the
 * button is present, so the show/hide helper must run on text changes first.
 */
package com.tortafen.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.tortafen.naviking3d.R;

public class KEditText extends EditText {

	public KEditText(Context context) {
		super(context);
	}

	public KEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public static boolean clearTextIfOnTouchClearFunction(EditText editText, MotionEvent event)
	{
		Drawable[] clearDrawables = editText.getCompoundDrawables();
		boolean hasAlreadyAdded = KEditText.isContainRightCompoundDrawables(editText);
		if (hasAlreadyAdded)
		{
			Rect rect = clearDrawables[2].copyBounds();
			int buttonWidht = rect.right;
			int editWidth = editText.getWidth();
			// The hit zone is one and a half drawable widths from the right edge; for a 400 px
			// wide field and a 40 px drawable, a touch with x above 340 clears the text.
			int touchRange = editWidth - (int)((float)buttonWidht * 1.5f);
			if (event.getX() > touchRange)
			{
				editText.getEditableText().clear();
				return true;
			}			
		}
		return false;
	}
	
	public static void setCanclableOnAfterTextChanged(Activity act, EditText editText) {
		// clear text button will be added if text length > 0, vice versa
		if (editText != null) {
			boolean bAddCanclableIcon = editText.getText().toString().length() > 0;
			if(bAddCanclableIcon)
			{
				Drawable drawable = act.getResources().getDrawable(R.drawable.text_field_clear_btn);
				// Intrinsic bounds start the drawable's rect at 0, so copyBounds().right in the
				// touch helper equals its width.
				editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			}
			else
			{
				editText.setCompoundDrawables(null, null, null, null);
			}					
		}
	}
	
	public static boolean isContainRightCompoundDrawables(EditText editText)
	{
		// Index 2 is the right slot in the left, top, right, bottom array.
		return editText.getCompoundDrawables()[2] != null;
	}
	
	public static String trimString(String _searchText)
	{
		// A null input comes back as null rather than throwing.
		if (_searchText != null)
			return _searchText.trim();
		else
			return _searchText;

	}
}
