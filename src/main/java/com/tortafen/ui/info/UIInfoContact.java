package com.tortafen.ui.info;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.tortafen.model.ContactItem;
import com.tortafen.naviking3d.R;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.ui.BaseListActivity;
import com.tortafen.utility.Utility;
import com.tortafen.utility.adapter.ContactsListAdatper;

import java.util.ArrayList;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * The phone's contacts that have a postal address. A contact whose address the map finds opens
 * the address screen at it, under the contact's name; otherwise the user is told no result.
 */
public class UIInfoContact extends BaseListActivity {
	private static final String TAG = "UIInfoContact";

	ArrayList<ContactItem> mContacts = new ArrayList<ContactItem>();

	@Override
	public int getLayoutId() {
		return R.layout.info_list_screen;
	}

	@Override
	protected void getBundle(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.ui_name_info_contact);
		updateMainList();
	}

	@Override
	public void setListener() {
		mListView.setEmptyView(findViewById(android.R.id.empty));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openContact(mContacts.get(position).getName(), mContacts.get(position).getAddress(0));
			}
		});
	}

	void openContact(String name, String address) {
		NDB_RESULT result = SearchEngine.getNdbResultByAddress(address);
		if (result == null) {
			Utility.showToast(this, R.string.no_search_list_result);
			return;
		}
		startActivity(BaseNaviActivity.IntentAgent.getIntentByContact(this, UIInfoAddressInfo.class,
				EvvovoApi.PROJ_MaptoWGS84(result.x, result.y), name, address, ""));
	}

	@Override
	public void updateMainList() {
		mContacts.clear();
		try {
			Cursor cursor = getContentResolver().query(StructuredPostal.CONTENT_URI,
					new String[] { StructuredPostal.CONTACT_ID, StructuredPostal.DISPLAY_NAME, StructuredPostal.FORMATTED_ADDRESS }, null, null,
					StructuredPostal.DISPLAY_NAME);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String name = cursor.getString(1);
					String address = cursor.getString(2);
					if (address != null && address.length() > 0) {
						ContactItem contact = new ContactItem(cursor.getLong(0), name == null ? "" : name);
						contact.addAddress(address);
						mContacts.add(contact);
					}
				}
				cursor.close();
			}
		} catch (SecurityException e) {
			Log.w(TAG, "no permission to read contacts", e);
		}
		mListView.setAdapter(new ContactsListAdatper(this, mContacts));
	}
}
