package com.tortafen.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.naviking3d.R;
import com.tortafen.utility.MySignalManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Custom action bar of the A5i3DPlus edition: the date and time, the network signal and the
 * Bluetooth state, shown in the platform action bar's custom view. The owning screen registers
 * timeReceiver (ACTION_TIME_TICK), bluetoothReceiver and the wifi receiver while it is resumed.
 */
public class MyActionBar {
	private static final String TAG = "MyActionBar";

	/** True when the device has a Bluetooth adapter, so the Bluetooth icon and receiver apply. */
	public static boolean IS_BLUETOOTH_EXIST = BluetoothAdapter.getDefaultAdapter() != null;

	/** Signal icon of the bar built last; MySignalManager sets its image through setSignalImage. */
	private static ImageView sSignalImage;

	private final Activity mActivity;
	private final MySignalManager mSignalManager;
	private View mCustomView;
	private TextView mTextTime;
	private TextView mTextDate;
	private ImageView mImageBluetooth;

	/** Refreshes the clock once a minute. */
	public final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateDateAndTime();
		}
	};

	/** Shows or hides the Bluetooth icon as the adapter turns on or off. */
	public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
			updateBluetooth(state == BluetoothAdapter.STATE_ON);
		}
	};

	public MyActionBar(Activity activity) {
		mActivity = activity;
		mSignalManager = new MySignalManager(activity);
	}

	/**
	 * Puts the custom view into the activity's action bar. Without a platform action bar the view
	 * is only inflated, so the update calls still have their views.
	 */
	public void init() {
		mCustomView = LayoutInflater.from(mActivity).inflate(R.layout.my_action_bar, null);
		mTextTime = (TextView) mCustomView.findViewById(R.id.my_action_bar_time);
		mTextDate = (TextView) mCustomView.findViewById(R.id.my_action_bar_date);
		mImageBluetooth = (ImageView) mCustomView.findViewById(R.id.my_action_bar_bluetooth);
		sSignalImage = (ImageView) mCustomView.findViewById(R.id.my_action_bar_signal);

		ActionBar ab = mActivity.getActionBar();
		if (ab != null) {
			ab.setDisplayShowCustomEnabled(true);
			ab.setCustomView(mCustomView);
		}

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		updateBluetooth(adapter != null && adapter.isEnabled());
		updateDateAndTime();
	}

	public void updateDateAndTime() {
		if (mTextTime == null) {
			return;
		}
		Date now = new Date();
		mTextTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now));
		mTextDate.setText(new SimpleDateFormat("MM/dd", Locale.getDefault()).format(now));
	}

	public void setDateTimeVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		if (mTextTime != null) {
			mTextTime.setVisibility(visibility);
			mTextDate.setVisibility(visibility);
		}
	}

	void updateBluetooth(boolean isOn) {
		if (mImageBluetooth != null) {
			mImageBluetooth.setVisibility(IS_BLUETOOTH_EXIST && isOn ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Reads the current network signal; MySignalManager then calls setSignalImage.
	 */
	public void updateSignal() {
		mSignalManager.signalUpdate();
	}

	public BroadcastReceiver getWifiStateReceiver() {
		return mSignalManager.wifiStateReceiver;
	}

	/**
	 * Shows the signal icon resId. The level is what MySignalManager derived it from and is kept
	 * as the icon's level.
	 */
	public static void setSignalImage(int resId, int level) {
		if (sSignalImage != null) {
			sSignalImage.setImageResource(resId);
			sSignalImage.setImageLevel(level);
		}
	}
}
