package com.tortafen.ui;

/**
 * Screens made of view groups of which one is shown at a time (list, keyboard, loading, no
 * result...). The state values are each screen's own.
 */
public interface SwitchActiveGroupInterface {

	void setActiveGroup(int groupState);
}
