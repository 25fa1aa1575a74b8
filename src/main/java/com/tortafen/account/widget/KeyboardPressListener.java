/*
 * Callbacks for keyboard input: finished text, deleting the last character, and clearing.
 */
package com.tortafen.account.widget;

public abstract class KeyboardPressListener {

	public abstract void OnInputDone(CharSequence text);
	
	public abstract void OnDeleteLastChar();

	public abstract void onPressClear();

}
