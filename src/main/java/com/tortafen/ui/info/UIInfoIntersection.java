/*
 * Runs a screen where the user types two road names separated by one space and sees their
 * intersections. Each text change is checked by validateText. Valid input goes to
 * SearchEngine.Intersection, and the result is kept in mQucikPinSearchResult, which fills the
 * suggestion grid inside mViewFlipperSuggest. Otherwise the flipper shows a hint or a no-data text
 * through setActiveGroup. Tapping a grid cell reads that stored result and opens a result list or
 * an address screen. The static isSystemKeyboard flag, set while the activity is created, chooses
 * between the system IME and the custom KeyboardWidget, and every listener reads it later. A city
 * filter picked in UICityFilterActivity is stored in SettingsManager.CityFilter, and its stored
 * prefix is attached to uploads and result lists.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tortafen.FunctionManager;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.navi.SearchEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.search.ListDbConverter;
import com.tortafen.search.SearchResult;
import com.tortafen.search.TitleEditTextHelper;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.ui.UiInfoPoiSearchList;
import com.tortafen.utility.EvvovoCitySelectedHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.IntentHelper;
import com.tortafen.utility.NavikingTracking;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.widget.KEditText;
import com.tortafen.widget.KeyboardPressListener;
import com.tortafen.widget.KeyboardWidget;
import com.tortafen.widget.QuickPinKeyboard;
import com.tortafen.widget.SuggestWordAdapter;
import com.tortafen.widget.SuggestWordGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import kr.co.evvovo.engine.struct.NDB_RESULT;

public class UIInfoIntersection extends BaseActivity implements SwitchActiveGroupInterface
{
	public static final int VALIDATE_SUCCESS = 0;
	public static final int VALIDATE_FAIL = 1;
	/**
	 * Like the other view fields, this is bound in findViews, and the steps after super.onCreate
	 * in onCreate dereference it, so the views must be bound before those steps run.
	 */
	EditText mEditText;
	TextView mTextViewContent;
	Button mBtnCityandTownFilter;
	HashMap<String, ArrayList<NDB_RESULT_MIX>> mResultHashList;
	ArrayList<String> mCityName;

	/**
	 * Filled only from the "CityName" extra of the city filter result, with "" when the extra is
	 * absent; updateFullCityTownName reads it right after.
	 */
	String cityName;
	KeyboardWidget mKeyboardView;

	// Quick Pin keyboard
	SuggestWordGridView mSuggestWordGridView;
	ViewFlipper mViewFlipperSuggest;
	/**
	 * Replaced on every search, even one with no hits, and read by grid clicks; while it is null,
	 * no search has run yet and clicks on the grid are ignored.
	 */
	SearchResult mQucikPinSearchResult;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initSearchEngine();

		// This runs before initSystemOrCustomKeyboard, so the hint text chosen there for the
		// active keyboard is the one shown. A later setActiveGroup(2) shows the hint for the
		// active keyboard again.
		setActiveGroup(2);
		initSystemOrCustomKeyboard();
		initBundleCityName();
		setGridViewColumns();
	}

	/**
	 * The grid column count follows the current orientation, using the portrait or landscape
	 * constant of SuggestWordAdapter.
	 */
	void setGridViewColumns()
	{
		if (isPortrait())
		{
			mSuggestWordGridView.setNumColumns(SuggestWordAdapter.SuggetWordCounter.PORT_RAW_COUNT);
		}
		else
		{
			mSuggestWordGridView.setNumColumns(SuggestWordAdapter.SuggetWordCounter.LAND_RAW_COUNT);
		}
	}

	/*
	 *	判別是要用系統或自訂鍵盤
	 */
	static boolean isSystemKeyboard;	
	/**
	 * Reads the IME preference into the static flag that the click, touch and setActiveGroup code
	 * checks later, then gives the edit text focus so whichever keyboard is chosen targets it.
	 */
	void initSystemOrCustomKeyboard()
	{
		isSystemKeyboard = SettingsManager.SearchIMEInput.getIsSystemIME(this);
		mEditText.requestFocus();		
		// With the system IME the custom KeyboardWidget is removed from the layout; otherwise the
		// system keyboard is suppressed while the field has focus and the custom widget stays as
		// laid out.
		if (isSystemKeyboard==true)
		{
			mTextViewContent.setText(R.string.ui_name_info_intersetion_demo);
			Utility.showSystemSoftKeyboard(this,mEditText);
			showInputMethodOnCreate(mEditText);
			mKeyboardView.setVisibility(View.GONE);
		}
		else
		{
			mTextViewContent.setText(R.string.ui_name_info_intersetion_demo_localking);
			Utility.hiddenSystemKeyboardWhileOnRequestFocus(this);
		}			
	}

	void initBundleCityName()
	{
		mBtnCityandTownFilter.setText(getFilterCityName());
	}

	private String getFilterCityName()
	{
		return SettingsManager.CityFilter.getCityName(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	public int getLayoutId()
	{
		return R.layout.info_intersection;
	}

	protected void onPause()
	{
		super.onPause();
		hideInputMethodOnPause(mEditText);
	}

	@Override
	public String getPageViewName()
	{
		return getString(R.string.ga_page_view_intersection);
	}

	@Override
	public void findViews()
	{
		super.findViews();
		mEditText = (EditText) findViewById(R.id.editText);
		mKeyboardView = (KeyboardWidget) findViewById(R.id.crossRoadKeyboardWidget);
		mBtnCityandTownFilter = (Button) findViewById(R.id.btn_city_switch);
		mBtnCityandTownFilter.setVisibility(View.GONE);
		mTextViewContent = (TextView) findViewById(com.tortafen.ads.R.id.textview_content);

		// Quick Pin keyboard
		mSuggestWordGridView = (SuggestWordGridView) findViewById(R.id.crossroadsuggestWordGridView);
		mViewFlipperSuggest = (ViewFlipper) findViewById(R.id.crossroadviewFlipperSuggest);
	}

	/**
	 *	 Invoke 城市/區域 for User to Choice
	 */
	public void startActivityForGetCityFilterResult()
	{
		Intent locationListIntent = new Intent(this, UICityFilterActivity.class);
		// The result comes back through onActivityResult under the same request code, 999.
		startActivityForResultWithDefaultParams(locationListIntent, 999);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 999:
			if (resultCode == RESULT_OK)
			{
				EvvovoCitySelectedHelper.release();
				Bundle bundle = data.getExtras();
				String cityTownName = bundle.getString("ResultName");
				int selectedFilteCityIndex = bundle.getInt("ResultCityIdx");
				// Bundle.getString with a default returns "" when no string is stored under the
				// key, so cityName is never null after this line.
				cityName = bundle.getString("CityName","");
				updateBtnCityTownName(cityTownName);
				setSelectCityFilterResult(cityTownName, selectedFilteCityIndex);
				// Runs after the filter is saved, so the stored upload prefix matches the city
				// just chosen.
				updateFullCityTownName();
			}
			break;
		}
	}

	private void setSelectCityFilterResult(String slecetedFilterCityName, int selectedFilteCityIndex)
	{

		SettingsManager.CityFilter.setCityFilter(this, slecetedFilterCityName, selectedFilteCityIndex);

	}

	private void updateBtnCityTownName(String selectedCityName)
	{
		mBtnCityandTownFilter.setText(selectedCityName);
	}

	private void updateFullCityTownName()
	{
		// cityTown is always empty here, so uploadName equals cityName. It is blanked when
		// cityName is empty, and the result is stored for getFullSelectedCityTown to return later.
		String cityTown = "";
		String uploadName = cityName + cityTown;
		if(cityTown.equals(getString(R.string.all_city_town)) || cityName.equals(cityTown)){
			uploadName="";
		}
		SettingsManager.CityFilter.setUploadInvaildString(this, uploadName);
	}


	@Override
	public void setListener()
	{
		// 點地重選鍵
		mBtnCityandTownFilter.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivityForGetCityFilterResult();
			}
		});

		mEditText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// With the custom keyboard, focus is dropped on click instead, so the system IME
				// has no focused field to open for.
				if (isSystemKeyboard==true)
				{
					Utility.showSystemSoftKeyboard(UIInfoIntersection.this,mEditText);
				}
				else
				{
					mEditText.clearFocus();
				}
			}				
		});
		mEditText.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean isHandled = false;
				// Enter only hides the system keyboard; returning true consumes the key, so no
				// newline or other default Enter handling reaches the field.
				if (keyCode == KeyEvent.KEYCODE_ENTER)
				{
					Utility.hideSystemKeyboard(UIInfoIntersection.this, mEditText.getWindowToken());
					isHandled = true;
				}
				return isHandled;
			}
		});

		mEditText.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return onEditTextTouch(event);
			}
		});

		mEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				boolean bVaildataSuccess = true;
				KEditText.setCanclableOnAfterTextChanged(UIInfoIntersection.this, mEditText);
				int len = s.toString().length();
				final int searchLenegth = 1;
				// Empty text does nothing here, so clearing the field leaves the flipper as it
				// was; onEditTextTouch resets it to the hint itself.
				if (len >= searchLenegth)
				{
					String inputText = mEditText.getText().toString();
					int resultFlag = validateText(inputText);
					// Example: "A B" passes and triggers a search, while "A" or "A  B" with two
					// spaces fails and shows the error and the input hint.
					if (resultFlag != VALIDATE_SUCCESS)
					{
						bVaildataSuccess = false;
					}

					if (bVaildataSuccess)
					{
						searchAndCheckResultIsExist();
					}
					else
					{
						displayValidateError();						
						setActiveGroup(2);
					}
				}
			}
		});

		// Puts the custom widget into its crossroad quick-pin mode. Its callbacks edit mEditText
		// directly, so the TextWatcher above runs validation and search for widget input too.
		mKeyboardView.switchToInputMethod(KeyboardWidget.QuickInputMethod.QUICK_PING_IN_WITH_CROSSROAD);
		mKeyboardView.setKeyboardPressedListener(new KeyboardPressListener()
		{
			@Override
			public void OnInputDone(CharSequence str)
			{
				QuickPinKeyboard.appendCharOEditText(mEditText, str);
			}

			public void OnDeleteLastChar()
			{
				QuickPinKeyboard.pressBackspaceOnEditText(mEditText);
			};

			@Override
			public void OnPressInputSwitchMethod(int method)
			{
			}

			@Override
			public void OnClearSuggestWords(){}

			@Override
			public void OnPressSpace()
			{
				// The space key is what separates the two road names for validateText.
				QuickPinKeyboard.appendCharOEditText(mEditText, " ");
			}

			@Override
			public void OnSetDefaultActivityTitle()
			{
				TitleEditTextHelper.setTitleToDefault(UIInfoIntersection.this, true);
			}
		});
		
		
		// The adapter holds the grid's data, and updateQuickPinSuggestAdapterAndErrorText
		// refreshes it after each successful search.
		mSuggestWordGridView.setAdapter(new SuggestWordAdapter(this, mSuggestWordGridView));
		mSuggestWordGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				onQuickPinGridViewItemClick(position);
			}
		});
	}

	private void setViewFlipperShowingChild(View view)
	{
		mViewFlipperSuggest.setDisplayedChild(mViewFlipperSuggest.indexOfChild(view));
	}

	void onQuickPinGridViewItemClick(int position)
	{
		if (mQucikPinSearchResult != null)
		{
			String keyName = mQucikPinSearchResult.getGroupNameByIndex(position);
			ArrayList<NDB_RESULT> results = mQucikPinSearchResult.getGroupListByIndex(position);

			boolean isMoreFunction = getSuggetAdapter().isMoreFunctionKey(position);
			// A cell is a group when it holds more than one result; a single-result cell opens its
			// address directly.
			boolean isGroup = results.size() > 1 ? true : false;

			// A fuzzy hit is reported only for a single, non-"more" cell, and this runs before the
			// new screen is started.
			if (!isMoreFunction && !isGroup)
			{
				if (results.get(0).fuzzy_mode == 1)
				{
					DebugHelper.debugLog(DEBUG, "fuzzy result", "fuzzy search result");
					uploadSearchStringWhileFuzzyResult(results.get(0));
				}
			}

			if (isMoreFunction)
			{
				startActivityMoreReslut(position);
			}
			else if (isGroup)
			{
				startActivitySearchList(keyName, getEditTextString(), results);
			}
			else
			{
				startActivtySingleItem(results, keyName);
			}
		}
	}

	public SuggestWordAdapter getSuggetAdapter()
	{
		return (SuggestWordAdapter) mSuggestWordGridView.getAdapter();
	}

	void uploadSearchStringWhileFuzzyResult(NDB_RESULT ndbResult)
	{
		// The upload is skipped when either road name is missing. Otherwise the text is the stored
		// city prefix followed by both names with no separator: prefix "X" with names "A" and "B"
		// gives "XAB".
		if (ndbResult != null)
		{
			if (ndbResult.name1 != null && ndbResult.name2 != null)
			{
				final String cityText = getFullSelectedCityTown();
				String arg = cityText + ndbResult.name1 + ndbResult.name2;
				NavikingTracking.ServerAgent.uploadInvaildAddr(this, arg, true);
			}
		}
	}
	
	public String getFullSelectedCityTown()
	{
		return SettingsManager.CityFilter.getUploadInvaildString(this);
	}
	void startActivityMoreReslut(int position)
	{
		String title = getString(R.string.more);
		// Collects the results not already shown in the grid, grouped by key. The keys are turned
		// into an array that is passed alongside the map to the list screen, titled with the
		// "more" string.
		LinkedHashMap<String, ArrayList<NDB_RESULT>> resultForNext = mQucikPinSearchResult
				.getGroupByResultByRemoveDisplayedItem(position);
		String[] keyArrays = ListDbConverter.convertSetToArray(resultForNext.keySet());
		String hightLightText = getEditTextString();
		final Intent intent = UiInfoPoiSearchList.getIntent(this, title, hightLightText,
				keyArrays, resultForNext, false,getFullSelectedCityTown());		
		// The extra marks the list as coming from a crossroad search, as startActivitySearchList
		// also does.
		intent.putExtra("search_crossroad", true);
		startActivity(intent);
	}

	void startActivtySingleItem(ArrayList<NDB_RESULT> results, String keyName)
	{
		try
		{
			// Any exception from opening the first result, such as an empty list, is printed and
			// swallowed, so the tap then has no effect.
			final NDB_RESULT ndbResult = results.get(0);
			startActivityForSingleAddress(this, ndbResult);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void startActivitySearchList(String keyName, String hightLightText,ArrayList<NDB_RESULT> datas)
	{
		final Intent intent = UiInfoPoiSearchList.getIntent(this, keyName, hightLightText,datas, false,getFullSelectedCityTown());
		intent.putExtra("search_crossroad", true);
		startActivity(intent);
	}




	/**
	 *	Get EditText -> Replace Underline with Space
	 */
	String getEditTextString()
	{
		String result = mEditText.getEditableText().toString();
		return replaceTextForSearch(result);
	}

	String replaceTextForSearch(String source)
	{
		String result = source;
		try
		{
			// Example: "A_B" becomes "A B". A null source throws here and is caught, so null is
			// returned unchanged.
			result = source.replace('_', ' ');
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	public static void startActivityForSingleAddress(BaseActivity activity,NDB_RESULT ndbResult)
	{
		// Static so that other BaseActivity screens can open an address the same way. The icon
		// attached may be null when decoding failed.
		Intent intent = BaseNaviActivity.IntentAgent.getIntentByResultAndType(activity,
				UIInfoAddressInfo.class, ndbResult);
		Bitmap iconBitmap = getSearchAddressIcon(activity);
		IntentHelper.appendIconBitmap(intent, iconBitmap);
		activity.startActivity(intent);
	}

	static Bitmap getSearchAddressIcon(Activity activity)
	{
		Bitmap iconBitmap = null;
		try
		{
			iconBitmap = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.icon_search_cross);
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
			// On OutOfMemoryError a collection is requested and null is returned instead of the
			// icon.
			System.gc();
		}

		return iconBitmap;
	}


	boolean onEditTextTouch(MotionEvent event)
	{
		// When the touch hits the field's clear function, the flipper is reset to the hint before
		// the text is cleared, because afterTextChanged ignores empty text.
		final boolean isPressedClearBtn = KEditText.clearTextIfOnTouchClearFunction(mEditText, event);
		if (isPressedClearBtn)
		{
			setActiveGroup(2);
			mEditText.getEditableText().clear();
		}
		// With the custom keyboard, every touch hides the system IME again, since focusing the
		// field could otherwise bring it up.
		if (!isSystemKeyboard)
		{
			Utility.hideSystemKeyboard(this, mEditText.getWindowToken());
		}
		// Returning false lets the edit text still handle the touch as usual, for example cursor
		// placement and the click listener.
		return false;

	}

	@Override
	public void getBundle(Bundle bundle)
	{
	}
	
	@Override
	public void setActiveGroup(int activeStatus)
	{
		// Group 0 shows the grid, 2 the input hint for the active keyboard, and 3 the no-data
		// text; any other value changes nothing.
		switch (activeStatus)
		{
		case 0: // show suggestions
			setViewFlipperShowingChild(mSuggestWordGridView);
			break;
		case 2: // show input hint
			setViewFlipperShowingChild(mTextViewContent);
			mTextViewContent.setText(getString(isSystemKeyboard ? R.string.ui_name_info_intersetion_demo
					: R.string.ui_name_info_intersetion_demo_localking));
			break;
		case 3: // show "no data"
			setViewFlipperShowingChild(mTextViewContent);
			mTextViewContent.setText(getString(R.string.ui_name_info_intersetion_title_no_data));
			break;
		default:
			break;
		}		
	}
	
	private void displayValidateError()
	{
		// The error popup is shown only when FunctionManager enables the intersection hint;
		// otherwise invalid input only switches back to the hint text.
		if(FunctionManager.isUsingIntersectionHint())			
		{
			try
			{
				mEditText.setError(getString(R.string.ui_input_any_two_cross_road_name));
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}	
		}
	}
	
	public int validateText(String inputText)
	{
		int returnFlag = VALIDATE_FAIL;
		if(inputText != null && inputText.length() != 0)
		{
			final String spaceString = " ";
			// String.split drops trailing empty strings, so "A B " gives two parts and passes,
			// while " B" gives an empty first part and fails.
			String[] result = inputText.split(spaceString);
			boolean bCountNotCorrect = result.length != 2 ? true : false;
			if(!bCountNotCorrect && !(result[0].length() == 0||result[1].length() == 0))
			{
				returnFlag = VALIDATE_SUCCESS;
			}			
		}
		return returnFlag;
	}

	public void searchAndCheckResultIsExist()
	{					
		// Requires text that passed validateText, because getInputAddress splits the same raw text
		// on spaces and fewer than two parts would make queryArgus[1] throw.
		final String[] queryArgus = getInputAddress();
		final String queryAddress1 = queryArgus[0];
		final String queryAddress2 = queryArgus[1];				

		final ArrayList<NDB_RESULT> dbResultList = SearchEngine.Intersection.getIntersectionResult(queryAddress1, queryAddress2);
		// The SearchResult keeps the raw text, while the adapter below receives the text with
		// underscores turned into spaces, used for highlighting.
		mQucikPinSearchResult = new SearchResult(mEditText.getEditableText().toString(), dbResultList, 0, false,true);
		boolean isExistData = dbResultList.size()>0 ? true : false;
		
		if (isExistData)
		{
			updateQuickPinSuggestAdapterAndErrorText();
			setActiveGroup(0);
		}
		else
		{
			setActiveGroup(3);
		}
	}

	void updateQuickPinSuggestAdapterAndErrorText()
	{
		getSuggetAdapter().notifyDataSetChanged(mQucikPinSearchResult, getEditTextString());		
	}

	public String[] getInputAddress()
	{
		// Underscores are not treated as separators here, unlike getEditTextString, so both query
		// names come from the raw text exactly as validateText saw it.
		String[] queryResult = mEditText.getText().toString().split(" ");
		return queryResult;
	}
}
