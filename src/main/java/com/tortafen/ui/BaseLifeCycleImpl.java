package com.tortafen.ui;

/**
 * Setup steps that BaseActivity runs in onCreate, after setContentView: findViews looks up the
 * views of the inflated layout, setListener then wires them.
 */
public interface BaseLifeCycleImpl {

	/**
	 * Looks up the views of the layout set by setContentView.
	 */
	void findViews();

	/**
	 * Wires the listeners of the views found in findViews. Screens without listeners keep this
	 * empty default; screens that override it may still call super.setListener().
	 */
	default void setListener() {
	}
}
