package com.tortafen.ui;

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
	 * Refills the list from the screen's data.
	 */
	public abstract void updateMainList();
}
