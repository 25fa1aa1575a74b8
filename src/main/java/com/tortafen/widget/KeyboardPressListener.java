package com.tortafen.widget;

/**
 * Callbacks of the search keyboards (KeyboardWidget, QuickPinKeyboard) to the screen that hosts
 * them: typed text, backspace, space, title reset, input method switch and clearing the
 * suggested words.
 */
public abstract class KeyboardPressListener {

	public abstract void OnInputDone(CharSequence text);

	public abstract void OnDeleteLastChar();

	public abstract void OnPressSpace();

	public abstract void OnSetDefaultActivityTitle();

	/** method: 0 quick pin, 1 zhuyin, 2 handwriting. */
	public abstract void OnPressInputSwitchMethod(int method);

	public abstract void OnClearSuggestWords();
}
