/*
 * An on-screen keyboard that keeps one key layout at a time inside its shell layout and swaps it
 * whenever the input method changes. switchToInputMethod removes the old layout, inflates the one
 * mapped from the QuickInputMethod, wires each key's click to onButtonClick, re-finds the
 * switch-row buttons and lets setView highlight the active one from the saved input setting.
 * onButtonClick tells keys apart by String tags compared with string resources: switch keys change
 * the layout or ask the KeyboardPressListener to change method, while space, delete and untagged
 * character keys go to that listener. Both listeners must be set before they are needed.
 */
package com.tortafen.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.SettingsManager;

public class KeyboardWidget extends AbsoluteLayout {

	/**
	 * Chooses the layout inflated by getInputMethodLayoutResId and which switch key setView
	 * lights; ADDRESS_NUMBER_ONLY also greys out the whole switch row.
	 */
	public enum QuickInputMethod {
		QUICK_PING_IN, QUICK_PING_IN_WITH_NUMBER, QUICK_PING_IN_WITH_CROSSROAD, ENGLISH, ADDRESS_NUMBER, ADDRESS_NUMBER_ONLY, SYMBOL, HAND_WRITE, ZHUN_IN
	}

	static final int MAX_GET_HANDWRITE_DATA = 10;

	Context mContext;

	LinearLayout mCurrentLayout;

	LinearLayout inputLinearlayoutBtn;	// 第一排switch鍵盤
	LinearLayout inputLinearlayoutBtn2; // 第二排switch鍵盤
	AutofitButton btnSwitchQuickpininput, btnSwitchZhuininput, btnSwitchHandwriteinput, btnSwitchEngMathinput; // switch鍵盤
	
	/**
	 * Null until the first switchToInputMethod assigns it; it is set before the new layout's keys
	 * are wired because setButtonClickEvent and castButtonAndSetListener read it.
	 */
	QuickInputMethod mCurrentQuickInputMethod;
	boolean isSearchAddressType = false; // if false quick pin with number is
											// switch to from default layout
	boolean initHandWriting = false;
	Button mTipBtn;
	private HwrHandwriteView mFingerPaint;
	/**
	 * Handed to the handwriting view only when a HAND_WRITE layout is wired, so setting it later
	 * does not reach a view already shown.
	 */
	FingerPaintListener mFingerPaintListener;
	
	/**
	 * Read only by setView, so disadleQPBtn takes effect at the next layout switch.
	 */
	boolean m_disableQPBtn =false;

	public KeyboardWidget(Context context) {
		super(context);
		setup(context);
	}

	public KeyboardWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public KeyboardWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}

	/**
	 * Called by every constructor; builds the shell layout and then the default quick-pin keys. No
	 * listeners exist yet, so if the saved setting redirects to handwriting here, the handwriting
	 * view gets a null FingerPaintListener.
	 */
	public void setup(Context context) {
		mContext = context;
		View.inflate(context, R.layout.keyboard_for_poi, this);
		mTipBtn = (Button) findViewById(R.id.tips);
		switchToInputMethod(QuickInputMethod.QUICK_PING_IN);
	}

	public void switchToDefaultInputMethod() {
		switchToInputMethod(QuickInputMethod.QUICK_PING_IN);
	}

	public void switchToAddressQuickMethod() {
		switchToInputMethod(QuickInputMethod.QUICK_PING_IN_WITH_NUMBER);
	}

	public void switchToInputMethod (QuickInputMethod quickInputMethod) {

		// Only the inflated key layout is removed; the shell from setup stays.
		if (mCurrentLayout != null) {
			this.removeView(mCurrentLayout);
		}

		// Reads the method being left, before mCurrentQuickInputMethod is overwritten below. Once
		// the address quick-pin layout has been left, the flag latches true and nothing in this
		// class resets it, so later quick-pin and handwriting layouts use their address variants.
		QuickInputMethod Method = getCurrentInputMethod();
		if (Method == QuickInputMethod.QUICK_PING_IN_WITH_NUMBER && !isSearchAddressType) {
			isSearchAddressType = true;
		}
		

		int inputMethodLayoutResId = getInputMethodLayoutResId(quickInputMethod);

		mCurrentQuickInputMethod = quickInputMethod;

		mCurrentLayout = getCurrentInputMethodLayout(quickInputMethod, inputMethodLayoutResId);
		// The layout was inflated without a parent, so its root layout attributes were not
		// applied; these params make it fill the widget from the top-left corner.
		mCurrentLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
		this.addView(mCurrentLayout);
		setButtonClickEvent(mCurrentLayout);
		// findViewById searches this widget's whole tree, so the lookups run after the new layout
		// is added and the fields refer to the current views.
		findView();
		setView(quickInputMethod);

	}

	public void findView() {
		//鍵盤第一排的左右半部
		inputLinearlayoutBtn = (LinearLayout) findViewById(R.id.input_linearlayout);
		btnSwitchQuickpininput = (AutofitButton) findViewById(R.id.btn_switch_quickpininput); //速拼輸入
		btnSwitchZhuininput = (AutofitButton) findViewById(R.id.btn_switch_zhuininput); //注音輸入
		//鍵盤第二排
		inputLinearlayoutBtn2 = (LinearLayout) findViewById(R.id.input_linearlayout2);
		btnSwitchHandwriteinput = (AutofitButton) findViewById(R.id.btn_switch_handwriteinput); //手寫輸入
		btnSwitchEngMathinput = (AutofitButton) findViewById(R.id.btn_switch_eng_mathinput); //英數輸入
	}


	public void setView(QuickInputMethod quickInputMethod) {
		if(!quickInputMethod.equals(QuickInputMethod.QUICK_PING_IN_WITH_CROSSROAD)) //Avoid Custom Keyboard Set And Searched Crossroad btn Turn Light.
		{
			if (quickInputMethod.equals(QuickInputMethod.ADDRESS_NUMBER_ONLY)) {  //disable all button.
				inputLinearlayoutBtn.setClickable(false);
				inputLinearlayoutBtn.setBackgroundResource(R.drawable.button_disable_1);
				btnSwitchQuickpininput.setTextColor(mContext.getResources().getColor(R.color.keyboard_switch_off_color));
				btnSwitchZhuininput.setTextColor(mContext.getResources().getColor(R.color.keyboard_switch_off_color));
				btnSwitchQuickpininput.setClickable(false);
				btnSwitchZhuininput.setClickable(false);
				inputLinearlayoutBtn2.setClickable(false);
				inputLinearlayoutBtn2.setBackgroundResource(R.drawable.button_disable_1);
				btnSwitchHandwriteinput.setTextColor(mContext.getResources().getColor(R.color.keyboard_switch_off_color));
				btnSwitchEngMathinput.setTextColor(mContext.getResources().getColor(R.color.keyboard_switch_off_color));
				btnSwitchQuickpininput.setClickable(false);
				btnSwitchZhuininput.setClickable(false);
				btnSwitchHandwriteinput.setClickable(false);
				btnSwitchEngMathinput.setClickable(false);
			} else {
				
				// Every other method starts with all four switch keys off, with the quick-pin key
				// greyed when disabled, and then lights one key below.
				if(m_disableQPBtn)
				{
					btnSwitchQuickpininput.setBackgroundResource(R.drawable.button_disable_1);
				}
				else
				{
					btnSwitchQuickpininput.setBackgroundResource(R.drawable.button_blue_off); //set default to blue_off.
				}
				
				btnSwitchZhuininput.setBackgroundResource(R.drawable.button_blue_off);
				btnSwitchHandwriteinput.setBackgroundResource(R.drawable.button_blue_off);
				btnSwitchEngMathinput.setBackgroundResource(R.drawable.button_blue_off);
				
				btnSwitchQuickpininput.setTextColor(mContext.getResources().getColor(R.color.keyboard_switch_off_color));
				btnSwitchZhuininput.setTextColor(mContext.getResources().getColor(R.color.keyboard_switch_off_color));
				btnSwitchHandwriteinput.setTextColor(mContext.getResources().getColor(R.color.keyboard_switch_off_color));
				btnSwitchEngMathinput.setTextColor(mContext.getResources().getColor(R.color.keyboard_switch_off_color));

				switch(quickInputMethod)
				{
					case QUICK_PING_IN:
					case QUICK_PING_IN_WITH_NUMBER:
					case ZHUN_IN:
						// Saved setting 0 lights quick pin unless that key is disabled; 3
						// redirects to handwriting; any other value, including 0 with quick pin
						// disabled, lights zhuyin.
						int method = SettingsManager.SearchIMEInput.getCustomKBInputMethod(mContext);
						if (method == 0 && !m_disableQPBtn) { // quick_pin
							btnSwitchQuickpininput.setBackgroundResource(R.drawable.button_blue_on);
							btnSwitchQuickpininput.setTextColor(mContext.getResources().getColor(R.color.keyboard_switch_on_color));
						} else if(method == 3){
							btnSwitchHandwriteinput.setBackgroundResource(R.drawable.button_blue_on); //set default to blue_on.
							btnSwitchHandwriteinput.setTextColor(mContext.getResources().getColor(R.color.keyboard_switch_on_color));
							// Re-enters switchToInputMethod and replaces the quick-pin layout just
							// chosen; the nested setView lights the handwriting key on the
							// re-found buttons, so a quick-pin request under setting 3 ends in the
							// handwriting layout.
							this.switchToInputMethod(QuickInputMethod.HAND_WRITE);
							initHandWriting();
						}else {
							btnSwitchZhuininput.setBackgroundResource(R.drawable.button_blue_on); //set default to blue_on.
							btnSwitchZhuininput.setTextColor(mContext.getResources().getColor(R.color.keyboard_switch_on_color));
						}
						break;
		
					case ENGLISH:
					case SYMBOL:
					case ADDRESS_NUMBER:
						btnSwitchEngMathinput.setBackgroundResource(R.drawable.button_blue_on); //set default to blue_on.
						btnSwitchEngMathinput.setTextColor(mContext.getResources().getColor(R.color.keyboard_switch_on_color));
						break;
		
					case HAND_WRITE:
						btnSwitchHandwriteinput.setBackgroundResource(R.drawable.button_blue_on);
						btnSwitchHandwriteinput.setTextColor(mContext.getResources().getColor(R.color.keyboard_switch_on_color));
						break;
				}
			}
		}				
	}

	public QuickInputMethod getCurrentInputMethod() {
		return mCurrentQuickInputMethod;
	}

	/**
	 * A null method gets the default quick-pin layout. ADDRESS_NUMBER_ONLY reuses the
	 * ADDRESS_NUMBER keys and differs only through the switch row setView disables and the larger
	 * back icon.
	 */
	private int getInputMethodLayoutResId(QuickInputMethod quickInputMethod) {
		int resId = 0;

		if (quickInputMethod == null)// get default input method
		{
			resId = R.layout.keyboard_layout_quickpin2;
		}
		else
		{
			switch (quickInputMethod) {

			case QUICK_PING_IN:
				resId = R.layout.keyboard_layout_quickpin2;
				break;

			case QUICK_PING_IN_WITH_NUMBER:
				resId = R.layout.keyboard_layout_address_quickpin;
				break;

			case ENGLISH:
				resId = R.layout.keyboard_layout_english2;
				break;

			case SYMBOL:
				resId = R.layout.keyboard_layout_symbol;
				break;

			case ADDRESS_NUMBER:
				resId = R.layout.keyboard_layout_address_number;
				break;

			case HAND_WRITE:
				// Depends on the latched address flag, not on the method currently being left.
				resId = (isSearchAddressType ? R.layout.keyboard_layout_hand_write_mathbtn : R.layout.keyboard_layout_hand_write_engbtn);
				break;

			case QUICK_PING_IN_WITH_CROSSROAD:
				resId = R.layout.keyboard_layout_crossroad_quickpin;
				break;
			case ADDRESS_NUMBER_ONLY:
				resId = R.layout.keyboard_layout_address_number;
				break;
			}
		}
		return resId;
	}

	private LinearLayout getCurrentInputMethodLayout(QuickInputMethod quickInputMethod, int inputMethodLayoutResId) {
		// The layout's root must be a LinearLayout or this cast throws.
		LinearLayout ll = (LinearLayout) View.inflate(getContext(), inputMethodLayoutResId, null);
		return ll;
	}

	/**
	 * Handles two layout shapes. In handwriting mode the keys are children of the handwrite row,
	 * found by id. Otherwise every direct child is treated as a row ViewGroup whose children are
	 * keys, so a direct child that is not a ViewGroup throws ClassCastException.
	 */
	void setButtonClickEvent(ViewGroup topViewGroup) {

		if (topViewGroup != null) {
			int count = topViewGroup.getChildCount();

			if (mCurrentQuickInputMethod == QuickInputMethod.HAND_WRITE) { // set button click event when qinput is on hand writing mode
				LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_handwrite);

				mFingerPaint = (HwrHandwriteView) findViewById(R.id.fingerPaint);
				// The listener is passed at wiring time, so setHandWriteListener must be called
				// before switching to HAND_WRITE.
				mFingerPaint.setFingerPaintListener(mFingerPaintListener);
				int cnt = mLinearLayout.getChildCount();

				for (int i = 0; i < cnt; i++) {
					View view = mLinearLayout.getChildAt(i);
					boolean isButton = (view instanceof Button);
					boolean isLinearLayout = (view instanceof LinearLayout);

					if (isButton) {
						castButtonAndSetListener(view);
					} else if (isLinearLayout) {
						castLinearLayoutAndSetListener(view);
					}
				}
			} else { // set button click event when not on hand writing mode

				for (int i = 0; i < count; ++i) {// row
					ViewGroup viewGroup = (ViewGroup) topViewGroup.getChildAt(i);
					int subCount = viewGroup.getChildCount();
					setRowButton(viewGroup, subCount);
				}
			}

		}

	}

	void setRowButton(ViewGroup viewGroup, int subCount) {

		for (int j = 0; j < subCount; ++j) {// button
			View view = viewGroup.getChildAt(j);
			boolean isButton = (view instanceof Button);
			if (isButton) {
				castButtonAndSetListener(view);
			}
			boolean isLinearLayout = (view instanceof LinearLayout);
			if (isLinearLayout) {
				castLinearLayoutAndSetListener(view);
			}
		}
	}

	/**
	 * Only nested layouts that carry a tag get wired, and each child of such a layout must be a
	 * Button.
	 */
	void castLinearLayoutAndSetListener(View view) {
		LinearLayout mLinearLayout = (LinearLayout) view;
		if (mLinearLayout.getTag() != null) {

			for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
				Button btn = (Button) mLinearLayout.getChildAt(i);
				btn.setOnClickListener(new OnClickListener() {

					public void onClick(View btn) {
						onButtonClick(btn);
					}
				});
			}
		}
	}

	/**
	 * A non-null tag must be a String. Delete and space keys get an icon in place of their label,
	 * and every button, tagged or not, gets the click handler.
	 */
	void castButtonAndSetListener(View view) {
		Button btn = (Button) view;
		Object tagObj = btn.getTag();

		boolean isTagObjNotNull = tagObj != null;
		if (isTagObjNotNull) {

			boolean isDeleteKeyMain = isDeleteKey((String) tagObj);
			if (isDeleteKeyMain) {
				// back button is always added default icon.
				int mBounds = getResources().getInteger(R.integer.keyboard_icon_back_bound);
				Resources resource = getResources();
				// The bound is a dp count from resources converted to pixels; 24 dp at density 2.0
				// gives a 48 px square icon.
				float mBounds_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBounds, resource.getDisplayMetrics());
				// 顯示十都icon size改為font_text_size_xxl
				if (mCurrentQuickInputMethod == QuickInputMethod.ADDRESS_NUMBER_ONLY)
					mBounds_px = getResources().getDimension(R.dimen.font_text_size_xxl);
				Drawable mDrawable = getResources().getDrawable(R.drawable.icon_back);
				mDrawable.setBounds(0, 0, (int) mBounds_px, (int) mBounds_px);

				insertDrawableToButton(btn, mDrawable);
			}

			boolean isSpaceKey = isSpaceKey((String) tagObj);
			if (isSpaceKey) {
				int mBounds = getResources().getInteger(R.integer.keyboard_icon_back_bound);
				Resources resource = getResources();
				float mBounds_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBounds, resource.getDisplayMetrics());

				Drawable mDrawable = getResources().getDrawable(R.drawable.keyboard_space);
				mDrawable.setBounds(0, 0, (int) mBounds_px, (int) mBounds_px);

				insertDrawableToButton(btn, mDrawable);
			}

		}

		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onButtonClick(view);
			}
		});
	}

	void insertDrawableToButton(Button btn, int drawableResId) {
		Spannable buttonLabel = new SpannableString(" ");
		buttonLabel.setSpan(new ImageSpan(mContext, drawableResId, DynamicDrawableSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		btn.setText(buttonLabel);
	}

	/**
	 * The label becomes a single space carrying the image, so the icon is drawn where the text
	 * would be.
	 */
	void insertDrawableToButton(Button btn, Drawable drawable) {
		Spannable buttonLabel = new SpannableString(" ");
		buttonLabel.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		btn.setText(buttonLabel);
	}

	/**
	 * Any value that is not a String, including null or a styled CharSequence, gives null.
	 */
	String getCastObjectString(Object objStr) {
		String result = null;

		if (objStr instanceof String) {
			result = (String) objStr;
		}

		return result;
	}

	/**
	 * Untagged keys are character keys. Tagged keys are checked in a fixed order: space, delete,
	 * English, quick pin, address, symbol, quick pin with number, crossroad, zhuyin, handwriting.
	 * A tag that matches none, or a tag that is not a String, does nothing.
	 */
	void onButtonClick(View view) {
		Button _btn = (Button) view;
		AutofitHelper.create(_btn);
		Object tagObj = _btn.getTag();
		if (tagObj == null) {// case: select member is null
			// normally callback function in quick pin class.
			pressOnOther(_btn);
		} else {// case: select member is not null
			String tag = getCastObjectString(tagObj);
			if (tag != null) {

				boolean isSpaceKey = isSpaceKey(tag);
				if (isSpaceKey)// case: space key
				{
					// Space, delete and the method changes handled by the listener all need
					// setKeyboardPressedListener to have been called first.
					mQuickPinImpl.OnPressSpace();
				} else {

					boolean isDeleteKey = isDeleteKey(tag);
					if (isDeleteKey)// case : back space key, normally callback function in quick pin class.
					{
						mQuickPinImpl.OnDeleteLastChar();
						
					} else {// keyboard switch

						// Both the English key and the symbol layout's back-to-letters key lead to
						// ENGLISH.
						boolean isSwitchEngKey = isSwitchEngKey(tag) || isSwitchToEnglish(tag);
						if (isSwitchEngKey) {
							switchToInputMethod(QuickInputMethod.ENGLISH);
						} else {

							boolean isSwitchQuickPinIn = isSwitchQuickPinIn(tag);
							if (isSwitchQuickPinIn) {
								
								// Setting 0 means quick pin is already the saved method, so only
								// the local layout changes; otherwise the listener is asked to
								// change the method with 0.
								if(SettingsManager.SearchIMEInput.getCustomKBInputMethod(mContext) == 0){
									if(isSearchAddressType)
										switchToInputMethod(QuickInputMethod.QUICK_PING_IN_WITH_NUMBER);
									else
									{
										switchToInputMethod(QuickInputMethod.QUICK_PING_IN);
									}
								}
								else
								{
									mQuickPinImpl.OnPressInputSwitchMethod(0);
								}									

							} else {

								boolean isSwitchAddress = isSwitchAddress(tag);
								if (isSwitchAddress) {
									switchToInputMethod(QuickInputMethod.ADDRESS_NUMBER);
								} else {

									if (isSwitchAddress(tag)) {
										switchToInputMethod(QuickInputMethod.ADDRESS_NUMBER_ONLY);
									} else {

										if (isSwitchToSymbol(tag)) {
											switchToInputMethod(QuickInputMethod.SYMBOL);
										} else {

											boolean isQuickPinInNumber = isSwitchQuickPinInNumber(tag);
											if (isQuickPinInNumber) {
												switchToInputMethod(QuickInputMethod.QUICK_PING_IN_WITH_NUMBER);
											} else {
												boolean isSwitchToCrossRoad = isSwitchToCrossRoadQuickPin(tag);
												if (isSwitchToCrossRoad) {
													switchToInputMethod(QuickInputMethod.QUICK_PING_IN_WITH_CROSSROAD);

												} else {

													boolean isSwitchZhunIn = isSwitchZhunIn(tag);
													if (isSwitchZhunIn) {
														
														// With setting 1 the quick-pin layout is reused for
														// zhuyin, and setView lights the zhuyin key because
														// the setting is neither 0 nor 3. When the saved
														// setting is handwriting (3), suggestion words are
														// cleared before the listener is asked for method 1.
														if(SettingsManager.SearchIMEInput.getCustomKBInputMethod(mContext) == 1){
															if(isSearchAddressType)
																switchToInputMethod(QuickInputMethod.QUICK_PING_IN_WITH_NUMBER);
															else
																switchToInputMethod(QuickInputMethod.QUICK_PING_IN);
														}
														else {
															if (SettingsManager.SearchIMEInput.getCustomKBInputMethod(mContext) == 3){
																mQuickPinImpl.OnClearSuggestWords();
																mQuickPinImpl.OnPressInputSwitchMethod(1);
															}
															else
																mQuickPinImpl.OnPressInputSwitchMethod(1);
															
														}
													} else {

														boolean isSwitchHandWrite = isSwitchHandWrite(tag);
														if (isSwitchHandWrite) {
															
															// With setting 3, switching to quick pin already
															// redirects to HAND_WRITE in setView. Every path
															// then switches to HAND_WRITE once more below, so
															// handwriting is always the result.
															if(SettingsManager.SearchIMEInput.getCustomKBInputMethod(mContext) == 3){
																
																	if(isSearchAddressType)
																		switchToInputMethod(QuickInputMethod.QUICK_PING_IN_WITH_NUMBER);
																	else
																		switchToInputMethod(QuickInputMethod.QUICK_PING_IN);
															}
															else {
																if (SettingsManager.SearchIMEInput.getCustomKBInputMethod(mContext) == 0){
																	mQuickPinImpl.OnPressInputSwitchMethod(2);
																}else if(mQuickPinImpl != null){
																	mQuickPinImpl.OnClearSuggestWords();
																	mQuickPinImpl.OnPressInputSwitchMethod(2);
																}
																	
															}
															
															
															switchToInputMethod(QuickInputMethod.HAND_WRITE);

															initHandWriting();

														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}

			}
		}

	}

	boolean isDeleteKey(String tagName) {
		return isTagEqual(tagName, R.string.switch_back);
	}

	private boolean isSpaceKey(String tagName) {
		return isTagEqual(tagName, R.string.keyboard_function_space);
	}

	boolean isSwitchInput(String tagName) {
		return isTagEqual(tagName, R.string.switch_input_tag);
	}

	boolean isSwitchEngKey(String tagName) {
		
		return isTagEqual(tagName, R.string.switch_to_english_tag);
	}
	
	boolean isSwitchQuickPinIn(String tagName) {
		return isTagEqual(tagName, R.string.switch_to_quick_pin_tag);
	}
	
	boolean isSwitchZhunIn(String tagName) {
		return isTagEqual(tagName, R.string.switch_to_zhun_in_tag);
	}

	boolean isSwitchHandWrite(String tagName) {
		return isTagEqual(tagName, R.string.switch_to_hand_write_tag);
	}

	boolean isSwitchAddress(String tagName) {
		return isTagEqual(tagName, R.string.switch_to_address_tag);
	}

	boolean isSwitchToEnglish(String tagName) {
		return isTagEqual(tagName, R.string.switch_symbol_to_abc_tag);
	}

	boolean isSwitchToSymbol(String tagName) {
		return isTagEqual(tagName, R.string.switch_abc_to_symbol_tag);
	}

	private boolean isSwitchQuickPinInNumber(String tagName) {
		return isTagEqual(tagName, R.string.switch_to_quick_pin_with_number_tag);
	}

	boolean isSwitchToCrossRoadQuickPin(String tagName) {
		return isTagEqual(tagName, R.string.switch_to_crossroad_quick_pin_tag);
	}

	/**
	 * tagName must be non-null; the comparison is exact and case-sensitive against the resolved
	 * string.
	 */
	boolean isTagEqual(String tagName, int tagStringResId) {
		boolean result = false;
		String tagStringValue = getContext().getString(tagStringResId);
		result = tagName.equals(tagStringValue);

		return result;
	}

	public void pressOnOther(Button btn) {
		// btn.getText().tostring() is the text on the button.
		String clickedChar = getCastObjectString(btn.getText());
		if (clickedChar != null)
			mQuickPinImpl.OnInputDone(clickedChar);

	}

	// static function
	public static void pressBackspaceOnEditText(EditText editText) {
		// Only the key-down event is dispatched, and an EditText deletes the character before the
		// cursor, or the selection, on it.
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}

	public static void appendCharOEditText(EditText editText, CharSequence str) {
		// Inserts at the cursor, or at the start of a selection, not at the end, and leaves any
		// selected text in place. getSelectionStart returns -1 when the field has no cursor, and
		// insert then throws.
		int selectedStart = editText.getSelectionStart();
		Editable editable = editText.getEditableText();
		editable.insert(selectedStart, str);
	}

	KeyboardPressListener mQuickPinImpl;

	public void setKeyboardPressedListener(KeyboardPressListener quickPinImpl) {
		mQuickPinImpl = quickPinImpl;
	}

	/**
	 * Returns 0 in the layout editor preview. Otherwise the screen height is scaled and divided by
	 * 4 and the width is divided by 11, and the smaller of the two is scaled by textsize_scale;
	 * with both scale factors at 0.0f the result is 0 for every screen.
	 */
	public int getTextSize() {
		int textSize = 0;
		if (isInEditMode())
			return 0;
		DisplayMetrics dm = UtilityApi.getDisplayMetrics((Activity) mContext);
		int screen_height = dm.heightPixels;
		int screen_width = dm.widthPixels;
		float keyboard_height_scale = 0.0f;// easy to adjust here
		float keyboard_columns_number = 4.0f;
		float keyboard_rows_number = 11.0f;// including keyboard part and adding top_part
		float textsize_scale = 0.0f;// easy to adjust here
		screen_height = (int) (screen_height * keyboard_height_scale / keyboard_columns_number);
		screen_width = (int) (screen_width / keyboard_rows_number);

		textSize = (int) (((screen_height < screen_width) ? screen_height : screen_width) * textsize_scale);
		return textSize;
	}

	/**
	 * ADDRESS_NUMBER_ONLY uses the same keys but does not count here.
	 */
	public boolean isCurrentKeyboardLayoutEqualNumber() {
		return this.mCurrentQuickInputMethod == QuickInputMethod.ADDRESS_NUMBER;
	}

	public boolean isCurrentKeyboardLayoutEqualSymbolOrEnglish() {
		return this.mCurrentQuickInputMethod == QuickInputMethod.ENGLISH || this.mCurrentQuickInputMethod == QuickInputMethod.SYMBOL;
	}

	public void setHandWriteListener(FingerPaintListener handWriteListener) {
		mFingerPaintListener = handWriteListener;
	}
	
	private void initHandWriting(){
		if (!initHandWriting) {
		}
	}
	
	
	/**
	 * Affects only the quick-pin key's background and highlight, and only from the next setView.
	 */
	public void disadleQPBtn(boolean disable)
	{
		m_disableQPBtn = disable;
	}
	
	

}
