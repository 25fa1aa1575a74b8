package com.tortafen.ui;

import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

/**
 * The list page base of another version (the favourite tag pages), under its own hook names:
 * initViews finds the views (the list is @android:id/list), initListeners wires them,
 * restoreState reads the extras, initDataManager sets up the page's data and getPageName names
 * the page for analytics.
 */
public abstract class BaseActivity2 extends BaseActivity {

	/** The first options menu the page got. */
	protected Menu optionsMenu;
	protected ListView listView;
	/** The page's input field, when it has one. */
	protected EditText editText;

	public void initViews() {
		listView = (ListView) findViewById(android.R.id.list);
	}

	public void initListeners() {
	}

	public void restoreState(Bundle savedInstanceState) {
	}

	public void initDataManager() {
	}

	/**
	 * Analytics name of the page; the class name unless the page names itself.
	 */
	public String getPageName() {
		return super.getPageViewName();
	}

	@Override
	public void findViews() {
		initViews();
	}

	@Override
	public void setListener() {
		initListeners();
	}

	@Override
	protected void getBundle(Bundle bundle) {
		restoreState(bundle);
	}

	@Override
	public String getPageViewName() {
		return getPageName();
	}
}
