/*
 * Rebuilds a private SQLite table from the postal addresses in the phone's contacts, on a
 * background thread once the contacts permission is granted. Each run deletes the old rows and
 * inserts the new ones inside one transaction, so a failure part-way leaves the earlier table.
 */
package com.tortafen.utility;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.util.Log;

/**
 * Copies the phone's contacts that have a postal address into the app's contact database
 * (contact.db, table contact: contact id, name, address), so they can be searched as
 * destinations.
 */
public class ContactHelper
{
	private static final String TAG = "ContactHelper";
	static final String DB_NAME = "contact.db";
	static final String TABLE_CONTACT = "contact";

	/**
	 * Replaces the stored contacts on a background thread. Without the contacts permission the
	 * database is left as it is.
	 */
	public static void initContactToDb(final Context context)
	{
		// Checked before the thread starts, so no thread is made when the contacts cannot be read.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
				!= PackageManager.PERMISSION_GRANTED) {
			Log.i(TAG, "initContactToDb(): no contacts permission");
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run()
			{
				// The application context is used so the thread keeps no activity alive.
				copyContacts(context.getApplicationContext());
			}
		}, TAG).start();
	}

	static void copyContacts(Context context)
	{
		SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		Cursor cursor = null;
		int count = 0;
		try {
			// Made on first use; later runs keep the table and only replace its rows.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CONTACT
					+ " (contact_id INTEGER, name TEXT, address TEXT)");
			// Each postal address is one row, so a contact with two addresses is stored twice.
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
					new String[] {
							ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID,
							ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS },
					null, null, null);

			db.beginTransaction();
			try {
				db.delete(TABLE_CONTACT, null, null);
				// A null cursor inserts nothing; the delete still commits and the table ends
				// empty.
				while (cursor != null && cursor.moveToNext()) {
					ContentValues values = new ContentValues();
					values.put("contact_id", cursor.getLong(0));
					values.put("name", cursor.getString(1));
					values.put("address", cursor.getString(2));
					db.insert(TABLE_CONTACT, null, values);
					count++;
				}
				db.setTransactionSuccessful();
			} finally {
				// Without setTransactionSuccessful the delete and inserts are rolled back.
				db.endTransaction();
			}
		} catch (Exception e) {
			Log.e(TAG, "copyContacts() failed", e);
		} finally {
			if (cursor != null)
				cursor.close();
			// Closed whether the copy succeeded or failed.
			db.close();
		}
		Log.i(TAG, "copyContacts(): " + count + " contacts");
	}
}
