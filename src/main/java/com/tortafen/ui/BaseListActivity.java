package com.tortafen.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

/**
 * Base of the list screens. The layout holds the list as @android:id/list and, on screens that
 * filter it, the input field as editText; both are found before the subclass's findViews runs.
 */
public abstract class BaseListActivity extends BaseActivity {

	protected ListView mListView;
	/** The filter input; null on screens without one. */
	protected EditText mEditText;

	@Override
	public void findViews() {
		mListView = (ListView) findViewById(android.R.id.list);
		mEditText = (EditText) findViewById(com.tortafen.naviking3d.R.id.editText);
	}

	/**
	 * Hides the soft keyboard as soon as the list starts scrolling, so it does not cover the
	 * rows.
	 */
	protected void setScrollToHideKeyboard(ListView listView) {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState != SCROLL_STATE_IDLE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Refills the list from the screen's data.
	 */
	public abstract void updateMainList();
}
