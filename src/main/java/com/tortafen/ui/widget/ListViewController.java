package com.tortafen.ui.widget;

import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Several list views (a screen's portrait and landscape lists) that show one adapter and move
 * together: the same adapter and selection.
 */
public class ListViewController {

	final ArrayList<ListView> mListViews = new ArrayList<ListView>();

	public void addListView(ListView listView) {
		if (listView == null)
			return;
		mListViews.add(listView);
	}

	public void setAdapter(ListAdapter adapter) {
		for (ListView listView : mListViews)
			listView.setAdapter(adapter);
	}

	public ListAdapter getAdapter() {
		return mListViews.isEmpty() ? null : mListViews.get(0).getAdapter();
	}

	public void setSelection(int position) {
		for (ListView listView : mListViews)
			listView.setSelection(position);
	}
}
