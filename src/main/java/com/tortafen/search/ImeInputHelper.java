package com.tortafen.search;

/**
 * The custom keyboard's input method on a search page: quick pin (303), Zhuyin (304) or
 * handwriting (305), with the time of the last key and the last text searched.
 */
public class ImeInputHelper {

	public static final int INPUT_QUICK_PIN = 303;
	public static final int INPUT_ZHU_IN = 304;
	public static final int INPUT_HANDWRITE = 305;

	public int mCurrentInputMethod = INPUT_QUICK_PIN;
	public String mLastSearchText = "";
	/** When the user last typed, in ms since the epoch; 0 before any key. */
	public long mLastInputTime = 0;

	/**
	 * Takes the stored keyboard setting: 0 quick pin, 1 Zhuyin, 2 handwriting; any other value
	 * keeps quick pin.
	 */
	public void setToCurrentInputMethod(int inputMethodSetting) {
		switch (inputMethodSetting) {
			case 1:
				mCurrentInputMethod = INPUT_ZHU_IN;
				break;
			case 2:
				mCurrentInputMethod = INPUT_HANDWRITE;
				break;
			default:
				mCurrentInputMethod = INPUT_QUICK_PIN;
				break;
		}
	}

	public boolean isQuickPinInputMethod() {
		return mCurrentInputMethod == INPUT_QUICK_PIN;
	}

	public boolean isZhuInInputMethod() {
		return mCurrentInputMethod == INPUT_ZHU_IN;
	}

	public boolean isHandWriteInputMethod() {
		return mCurrentInputMethod == INPUT_HANDWRITE;
	}

	public void setLastInputTime() {
		mLastInputTime = System.currentTimeMillis();
	}
}
