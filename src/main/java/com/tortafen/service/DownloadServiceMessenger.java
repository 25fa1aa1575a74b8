package com.tortafen.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.tortafen.OpeningActivity;
import com.tortafen.model.bundle.DownloadFileInfo;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.DownloadServiceCallBack;
import com.tortafen.utility.download.DBVersionResult;

import java.util.ArrayList;

/**
 * The app's side of the DownloadService messenger link. It binds the service, keeps the last
 * status and download list the service sent, and passes status changes to the download screen's
 * callback.
 */
public class DownloadServiceMessenger
{
	private static final String TAG = "DownloadServiceMessenger";

	private static DownloadServiceMessenger mInstance;

	private Context mContext;
	private Messenger mServiceMessenger;
	private final Messenger mClientMessenger;
	private DownloadServiceCallBack mCallBack;
	private boolean mIsBindSuccess = false;
	private boolean mIsSendStartDownload = false;
	private boolean mIsAlreadyFinishDownload = false;
	private Bundle mStatus = new Bundle();
	private ArrayList<ArrayList<DBVersionResult>> mResultList;

	public static synchronized DownloadServiceMessenger getInstance()
	{
		if (mInstance == null)
			mInstance = new DownloadServiceMessenger();
		return mInstance;
	}

	private DownloadServiceMessenger()
	{
		mClientMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg)
			{
				onServiceMessage(msg);
			}
		});
	}

	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			if (service == null) {
				Log.i(TAG, "onServiceConnected(): no binder");
				return;
			}
			mServiceMessenger = new Messenger(service);
			mIsBindSuccess = true;
			Log.i(TAG, "onServiceConnected()");
			send(DownloadService.MSG_SEND_CLIENT_MESSENGER, null);
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			mServiceMessenger = null;
			mIsBindSuccess = false;
			Log.i(TAG, "onServiceDisconnected()");
		}
	};

	void onServiceMessage(Message msg)
	{
		Bundle data = msg.getData();
		switch (msg.what) {
		case DownloadService.MSG_GET_STATUS:
			mStatus = data;
			if (mCallBack != null) {
				int status = data.getInt(DownloadService.BUNDLE_STATUS);
				if (status == DownloadService.NTF_STATUS_STOP)
					mCallBack.onStopDownload(msg.what, data);
				else if (status == DownloadService.NTF_STATUS_ALL_DONE)
					mCallBack.onFinish(msg.what, data);
				else
					mCallBack.onUpdateUI(msg.what, data);
			}
			break;

		case DownloadService.MSG_SEND_DOWNLOAD_RESULT_LIST:
			mResultList = toResultList(data.getSerializable("downloadArray"));
			break;

		case DownloadService.MSG_SEND_TO_CLIENT_ALREADY_FINISH:
			mIsAlreadyFinishDownload = data.getBoolean(DownloadService.BUNDLE_SET_ALREADY_DOWNLOAD_FALG);
			break;

		case DownloadService.MSG_SEND_TO_CLIENT_CLEAN_NEW_VERSION_FLAG:
			ClientUpdateHelper.clearVersionFlag();
			break;

		case DownloadService.MSG_CLOSE_APP:
			// Without an open download screen the app restarts from its start screen itself.
			if (mCallBack != null)
				mCallBack.onRestartApp(msg.what, data);
			else if (mContext != null)
				OpeningActivity.restartFromStartup(mContext);
			break;

		default:
			break;
		}
	}

	/**
	 * The service sends its queue of DownloadFileInfo lists; DownloadFileInfo is a
	 * DBVersionResult, so the lists are taken over as they are.
	 */
	@SuppressWarnings("unchecked")
	static ArrayList<ArrayList<DBVersionResult>> toResultList(Object downloadArray)
	{
		if (!(downloadArray instanceof ArrayList))
			return null;
		return (ArrayList<ArrayList<DBVersionResult>>) downloadArray;
	}

	private boolean send(int what, Bundle data)
	{
		if (mServiceMessenger == null) {
			Log.i(TAG, "send(" + what + "): service not bound");
			return false;
		}
		Message message = Message.obtain(null, what);
		message.replyTo = mClientMessenger;
		if (data != null)
			message.setData(data);
		try {
			mServiceMessenger.send(message);
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void startService(Context context)
	{
		context.startService(new Intent(context, DownloadService.class));
	}

	public void bindService(Context context)
	{
		mContext = context.getApplicationContext();
		if (!mIsBindSuccess)
			mContext.bindService(new Intent(mContext, DownloadService.class), mConnection, Context.BIND_AUTO_CREATE);
	}

	public boolean isBindSuccess()
	{
		return mIsBindSuccess;
	}

	/**
	 * As the service's last status said; false before any status arrived.
	 */
	public boolean isServiceDownloading()
	{
		return mStatus.getBoolean(DownloadService.BUNDLE_IS_DOWNLOADING, false);
	}

	public int getDownloadingItemIndex()
	{
		return mStatus.getInt(DownloadService.BUNDLE_DONWLOADINIG_ITEM_INDEX, 0);
	}

	public boolean isAlreadyFinishDownload()
	{
		return mIsAlreadyFinishDownload;
	}

	public void setDownloadCallBack(DownloadServiceCallBack callBack)
	{
		mCallBack = callBack;
	}

	/**
	 * The download list the service last sent; null until it answered getServiceResultList.
	 */
	public ArrayList<ArrayList<DBVersionResult>> getResultList()
	{
		return mResultList;
	}

	public void getServiceResultList()
	{
		send(DownloadService.MSG_GET_DOWNLOAD_RESULT_LIST, null);
	}

	/**
	 * Hands the queue to the service and marks the start as sent.
	 */
	public void startDownload(Context context, ArrayList<ArrayList<DownloadFileInfo>> downloadArray)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("downloadArray", downloadArray);
		mIsSendStartDownload = send(DownloadService.MSG_START_DOWNLOAD, bundle);
	}

	public boolean getIsSendStartDownloadFlagEnable()
	{
		return mIsSendStartDownload;
	}

	public void clearSendStartDownloadFlag()
	{
		mIsSendStartDownload = false;
	}

	public void stopDownloadService()
	{
		send(DownloadService.MSG_STOP, null);
	}

	/**
	 * Asks the service to download again after a failed unzip.
	 */
	public void sendRestartDownload()
	{
		send(DownloadService.MSG_SEND_TO_RESTART, null);
	}

	/**
	 * Asks the service to restart the app so the downloaded data is used.
	 */
	public void sendRestartAppToServer()
	{
		send(DownloadService.MSG_SEND_RESTART, null);
	}
}
