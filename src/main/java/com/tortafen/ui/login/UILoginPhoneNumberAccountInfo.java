/*
 * Form for a phone-number member's account details, with fields for a new password, name, sex,
 * birthday and email. Tapping the sex or birthday field calls showDialog, and onCreateDialog
 * builds the matching dialog by id: 0 is a date picker and 1 is a two-item single-choice list.
 * Each dialog writes the choice straight into the field that was tapped.
 */
package com.tortafen.ui.login;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.settings.UISettingsTotalActivity;

public class UILoginPhoneNumberAccountInfo extends UILoginBaseActivity {

	private EditText mETChangePassWord;
	private EditText mETName;
	private EditText mETSex;
	private EditText mETBirthday;
	private EditText mEmail;
	private TextView mTvAccount;

	public UILoginPhoneNumberAccountInfo() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public int getLayoutId() {

		return R.layout.login_by_fb_phone_number;
	}

	@Override
	public void findViews() {
		super.findViews();
		mTvAccount = (TextView) findViewById(R.id.tv_account);
		mTvAccount.setText("test");
		mETChangePassWord = (EditText) findViewById(R.id.edit_change_password);
		mETName = (EditText) findViewById(R.id.edit_name);
		mETSex = (EditText) findViewById(R.id.edit_sex);
		mETSex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Id 1 maps to the sex list in onCreateDialog.
				showDialog(1);

			}
		});
		mETBirthday = (EditText) findViewById(R.id.edit_birthday);
		mETBirthday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Id 0 maps to the date picker in onCreateDialog.
				showDialog(0);

			}
		});
		mEmail = (EditText) findViewById(R.id.edit_email);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void getBundle(Bundle bundle) {
		// Only the phone number is read; a null or empty bundle, or any exception while reading,
		// leaves mPhoneNumber unchanged.
		if (bundle != null && !bundle.isEmpty()) {
			try {
				mPhoneNumber = bundle
						.getString("phoneNumber");
			} catch (Exception ex) {
			}
		}

	}

	/**
	 * Position 0 does nothing; any other position shows a placeholder toast.
	 */
	protected void clickMenu(int position) {

		switch (position) {
		case 0:
			break;

		case 1:
			Toast.makeText(this, "Coming soon!", Toast.LENGTH_SHORT).show();
			break;

		default:
			Toast.makeText(this, "Coming soon!", Toast.LENGTH_SHORT).show();
			break;

		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case 0:
			// The picker opens at 1 January 2014, because its month argument counts from 0.
			dialog = new DatePickerDialog(this, mDateSetListener, 2014, 0, 1);
			break;
		case 1:
			dialog = listDiloag();
			break;
		}

		// An id other than 0 or 1 returns null.
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// The month is moved back to counting from 1 and nothing is zero-padded, so picking 5
			// March 2014 gives 2014-3-5.
			String strBirthday = "" + year + "-" + (monthOfYear + 1) + "-"
					+ dayOfMonth;
			mETBirthday.setText(strBirthday);
		}

	};

	private AlertDialog listDiloag() {
		final CharSequence[] items = { "男", "女" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Item 0 is preselected, but the field changes only when an item is tapped; OK just closes
		// the dialog.
		builder.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

						mETSex.setText(items[i].toString());
					}

				});
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				});

		return builder.create();
	}

	@Override
	public void setListener() {

	}

	public void Btn_OnAssociateClick(View view) {
		// TODO:關聯連結
		Toast.makeText(this, "Coming soon!", Toast.LENGTH_SHORT).show();
	}

	public void goBackSettingMain() {
		startActivity(new Intent(this, UISettingsTotalActivity.class));

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

}
