/*
 * Reads contacts from the contacts provider in two passes. The first pass reads postal addresses
 * and creates one item per address row; the second reads every phone number and matches it to
 * those items by contact id. Each item's first address is then looked up by the search engine.
 * When it is found, the map point is converted to WGS84 and used for the distance and bearing from
 * the last known position. A tap repeats the same address lookup and opens the address screen at
 * the result.
 */
package com.tortafen.ui.info;

import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.tortafen.model.ContactItem;
import com.tortafen.model.KwPosition;
import com.tortafen.naviking3d.R;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.ui.BaseListActivity;
import com.tortafen.utility.FormalString;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.adapter.ContactsListAdatper;

import java.util.ArrayList;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * The phone's contacts that have a postal address, with their phone numbers and, where the map
 * finds the address, its distance and direction from the last known position. A contact whose
 * address the map finds opens the address screen at it, under the contact's name; otherwise the
 * user is told no result.
 */
public class UIInfoContact extends BaseListActivity {
	private static final String TAG = "UIInfoContact";

	/**
	 * Filled by updateMainList in the order of the address query, which sorts by display name; the
	 * row position indexes it.
	 */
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
				// Only the contact's first address is used, the one stored when the item was
				// created.
				openContact(mContacts.get(position).getName(), mContacts.get(position).getAddress(0));
			}
		});
	}

	/**
	 * Looks the address up again rather than reusing the result from updateMainList; the last
	 * argument passed on is an empty string.
	 */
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
						// A contact with several postal addresses gives one item per address. A
						// null name becomes an empty string, so the row still has text.
						ContactItem contact = new ContactItem(cursor.getLong(0), name == null ? "" : name);
						contact.addAddress(address);
						mContacts.add(contact);
					}
				}
				cursor.close();
			}
			// All phone rows are read with no selection and compared against every item, so the
			// work is rows times contacts. A contact with two addresses gets its numbers on both
			// items.
			cursor = getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.CONTACT_ID, Phone.NUMBER }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					for (ContactItem contact : mContacts) {
						// Null numbers are skipped; the id is compared with the contact id read in
						// the first query.
						if (contact.getId() == cursor.getLong(0) && cursor.getString(1) != null) {
							contact.addPhone(cursor.getString(1));
						}
					}
				}
				cursor.close();
			}
		} catch (SecurityException e) {
			Log.w(TAG, "no permission to read contacts", e);
		}
		// Items whose address is not found get no distance or angle.
		KwPosition here = MyLocationManager.getLastKnowKwPositionLocation(this);
		for (ContactItem contact : mContacts) {
			NDB_RESULT result = SearchEngine.getNdbResultByAddress(contact.getAddress(0));
			if (result != null) {
				KwPosition position = EvvovoApi.PROJ_MaptoWGS84(result.x, result.y);
				// The distance comes from the engine's WGS84 calculation; only the bearing element
				// of distanceBetween is used below.
				contact.setDistant(FormalString.convertEngineDistanceToKwDistance(EvvovoApi.calcDistanceByWGS84(here, position)));
				float[] distanceAndBearing = new float[2];
				Location.distanceBetween(here.getLat(), here.getLon(), position.getLat(), position.getLon(), distanceAndBearing);
				// distanceBetween gives the initial bearing in degrees from -180 to 180. Adding
				// 360 and taking the remainder maps it to 0..359: -90 becomes 270, and 45 stays
				// 45.
				contact.setAngle((Math.round(distanceAndBearing[1]) + 360) % 360);
			}
		}
		mListView.setAdapter(new ContactsListAdatper(this, mContacts));
	}
}
