/*
 * A ListView that builds its adapter in init, checks every row, and after the first layout pass
 * collects each on-screen row's ViewHolderDBN5 before calling the caller back. Later calls change
 * one row, chosen by setCurrentItem, updating its progress bar and text, version, size and file
 * index. checkHoldersSize guards most of them. init has to run first, because until its posted
 * task runs mViewHolders is null and the guarded methods do nothing.
 */
package com.tortafen.n5.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.tortafen.naviking3d.R;
import com.tortafen.utility.Utility;
import com.tortafen.utility.download.DBVersionResult;
import com.tortafen.utility.download.ViewHolderDBN5;

import java.util.ArrayList;

public class DBListViewWidget extends ListView {

	int mCurrentItem; // 目前畫面上停留的item
	/**
	 * Indexed by adapter position but filled through getChildAt, which counts on-screen children.
	 * Entries line up with positions only while the list is scrolled to the top, and rows outside
	 * the visible area stay null.
	 */
	ViewHolderDBN5[] mViewHolders;
	/**
	 * Read by setDownloadingIndex as the file count, so it must be set before indexes are shown.
	 */
	int mTotalSize;
	
	public DBListViewWidget(Context context) {
		super(context);
	}
	
	public DBListViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DBListViewWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void init(ArrayList<ArrayList<DBVersionResult>> dBVersionResultList, initCallBack callback) {
		
		BaseAdapterDownloadItem adapter = new BaseAdapterDownloadItem(getContext(), dBVersionResultList);
		setAdapter(adapter);
		setCurrentItem(0);
		getHolders(callback);
		// Choice mode comes before checking, because ListView's setItemChecked records nothing
		// while the choice mode is none.
		setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		setAllItemChecked();
	}
	
	
	public void setItemsEnabled(boolean itemsEnabled) {
		
		// Does nothing before init. The adapter's flag takes effect only when rows are bound
		// again.
		if (getAdapter() != null){
			
			((BaseAdapterDownloadItem) getAdapter()).setItemsEnabled(itemsEnabled); 
		}
	}

	public void showProgressBarAndText(int position) {
		try{

		 // position is an adapter index. An out-of-range index is caught and printed, and a null
		 // holder's NullPointerException is caught by the outer block.
		 if(mViewHolders != null && mViewHolders.length>0){

			try{
				mViewHolders[position].mProgressBar.setVisibility(View.VISIBLE);
				mViewHolders[position].mPrgressValueText.setVisibility(View.VISIBLE);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		 }

		}catch(NullPointerException e){

			e.printStackTrace();
		}
	}

	private void setAllItemChecked(){
		// getCount comes from the adapter set in init, so text-only rows are checked too.
		for (int i = 0;i < getCount();i++){
			setItemChecked(i, true);
		}
	}
	
	private void getHolders(final initCallBack callback) {

			// 等清單畫出後再收集各 item 的 ViewHolder
			post(new Runnable() {
				
				@Override
				public void run() {
					
					// The array is sized to the full count, but only rows laid out as children get
					// a holder.
					mViewHolders = new ViewHolderDBN5[getCount()];
					for (int i = 0; i < mViewHolders.length; i++) {
						
						View view = getChildAt(i);
						if (view != null) {
							
							mViewHolders[i] = (ViewHolderDBN5) view.getTag();
						}
					}
					
					// Runs on the UI thread once holders are captured, and a null callback throws
					// here.
					callback.onfinish();
				}
			});
	}
	
	public void setActiveGroup(int GROUP_STATE) {

		int showVersionNameTextView = View.VISIBLE;

		// States 1, 2, 3, 5 and 6 return at once. 4, 9 and unlisted values end by making the name
		// visible.
		switch (GROUP_STATE) {

		case 1:
		case 2:
		case 3:
		case 5:
		case 6:
			return;

		case 4: // 顯示已是最新版本

			if (checkHoldersSize()) {
				
				mViewHolders[mCurrentItem].mPrgressValueText.setText(R.string.download_db_now_is_new_version);
			}
			break;
		case 9:

			if (checkHoldersSize()) {

				mViewHolders[mCurrentItem].mPrgressValueText.setVisibility(View.GONE);
			}
			break;
			
		default:
			break;
		}

		if (checkHoldersSize()) {
			mViewHolders[mCurrentItem].mTextViewName.setVisibility(showVersionNameTextView);
		}
	}

	/**
	 * 隱藏所有checkbox
	 */
	public void invisibleAllCheckBox() {

		try {

			if(mViewHolders !=null && mViewHolders.length>0){

				for (ViewHolderDBN5 holder:mViewHolders) {
					holder.mCheckBox.setVisibility(View.INVISIBLE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopProgressIndeterminate() {
		
		if (checkHoldersSize()) {
			mViewHolders[mCurrentItem].mProgressBar.setIndeterminate(false);			
		}
	}

	/**
	 * 將進度文字顯示為警告色
	 */
	public void setProgressTextToWarningColor() {

		if (checkHoldersSize()) {
			mViewHolders[mCurrentItem].mPrgressValueText.setTextColor(getResources().getColor(R.color.text_wranning));
		}
	}

	/**
	 * 將進度文字顯示為預設色
	 */
	public void setProgressTextToDefault() {

		if (checkHoldersSize()) {
			mViewHolders[mCurrentItem].mPrgressValueText.setTextColor(getResources().getColor(R.color.text_context));
		}
	}

	/**
	 * 停止不確定進度並顯示版本資訊
	 */
	void setDownloadInfoStatus(final DBVersionResult result, final boolean isDataBase) {
		stopProgressIndeterminate();
		showVersion(result, isDataBase);
	}

	/**
	 * 判斷沒有Checked的items
	 * 
	 * @return 如果全部item都沒有被Checked就return true。 否則回false。
	 */
	public boolean isAllItemUnChecked() {
		// Null holders and holders without a checkbox count as unchecked. The holders must already
		// be captured before this runs.
		for (ViewHolderDBN5 holder : mViewHolders) {
			if (holder !=null&&holder.mCheckBox != null && holder.mCheckBox.isChecked()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 顯示已是最新版本
	 */
	public void showNoNewVersion() {

		setActiveGroup(4);
		stopProgressIndeterminate();
	}

	/**
	 * 隱藏item旁的提示文字(建議WIFI)
	 */
	public void setTextViewWifiHintGone() {
		
		if (checkHoldersSize()) {
			
			mViewHolders[mCurrentItem].mTextViewWifiHint.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 更新下載進度
	 * @param preHintText    進度文字前綴
	 * @param percent		目前下載百分比
	 */
	public void updateDownloadProgress(String preHintText,float percent) {
		
		if (checkHoldersSize()) {
			
			stopProgressIndeterminate();
			// For example, 42.37 formats as "42.4", giving "prefix:42.4%", while the cast sets the
			// bar to 42.
			String result =	String.format("%3.1f", percent);
			mViewHolders[mCurrentItem].mPrgressValueText.setText(preHintText +":"+ result + "%");
			mViewHolders[mCurrentItem].mProgressBar.setProgress((int) percent);
		}
	}

	/**
	 * 顯示目前下載Index(只適用於聲控!)
	 * @param remainSize
	 */
	public void setDownloadingIndex(int category, int remainSize) {
		
		if (checkHoldersSize() && category == 7) {
			
			// For example, a total of 5 with 5 remaining shows file 1 of 5, and with 1 remaining
			// shows 5 of 5.
			String indexStr = String.format(getContext().getString(R.string.db_download_vr_index), (mTotalSize - remainSize + 1), mTotalSize);
			mViewHolders[mCurrentItem].mTextViewIndex.setVisibility(View.VISIBLE);
			mViewHolders[mCurrentItem].mTextViewIndex.setText(indexStr);
		}
	}
	
	public void setCurrentItem(int item) {
		
		mCurrentItem = item;
	}
	
	public void setTotalSize(int size) {
		
		mTotalSize = size;
	}
	
	private void showVersion(DBVersionResult data, boolean isDataBase) {
		
		if (data != null && checkHoldersSize()) {
			
			// Category 1 also shows the intro button, titled with its intro through a formatted
			// resource.
			if (data.mCatogory == 1) {
				
				mViewHolders[mCurrentItem].mSettingsButtonIntro.setVisibility(View.VISIBLE);
				String intro = String.format(getContext().getString(R.string.download_update_item), data.mIntro); 
				mViewHolders[mCurrentItem].mSettingsButtonIntro.setTitle(intro);
			}
			
			mViewHolders[mCurrentItem].mTextViewName.setText(getTitleTextResIdByClass(isDataBase));
			mViewHolders[mCurrentItem].mTextViewVersion.setText( data.mVersion);
			// Unlike updateVersionInfos, this uses converByteToGbString rather than
			// convertByteToGbOrMbString.
			mViewHolders[mCurrentItem].mTextViewSize.setText(Utility.converByteToGbString(data.mSize));
		}
	}
	
	private int getTitleTextResIdByClass(boolean isDataBase){
		return isDataBase ? R.string.ui_tv_map_data : R.string.ui_tv_app ;
	}

	/**
	 * 用於提示text
	 * @param resId 字串資源 id
	 */
	public void setProgressValueText(int resId) {
		
		if (checkHoldersSize()) {
			
			mViewHolders[mCurrentItem].mPrgressValueText.setText(getContext().getString(resId));
		}
	}
	
	/**
	 * 用於提示text
	 * @param res 文字
	 */
	public void setProgressValueText(String res) {
		
		if (checkHoldersSize()) {
			
			mViewHolders[mCurrentItem].mPrgressValueText.setText(res);
		}
	}
	
	
	/**
	 * 更新下載大小與版本
	 * @param data
	 */
	public void updateVersionInfos(DBVersionResult data) {
		
		if (checkHoldersSize()) {
			
			mViewHolders[mCurrentItem].mTextViewSize.setText(Utility.convertByteToGbOrMbString(data.mSize));
			mViewHolders[mCurrentItem].mTextViewVersion.setVisibility(View.VISIBLE);
			mViewHolders[mCurrentItem].mTextViewVersion.setText( data.mVersion);
		}
	}
	
	/**
	 * 檢查目前item的ViewHolder是否存在
	 * @return whether the current holder is available.
	 */
	private boolean checkHoldersSize() {
		// True only when holders were captured, the index is below the array length, and the row
		// had a view to capture.
		boolean isNormarl = mViewHolders !=null && mCurrentItem < mViewHolders.length && mViewHolders[mCurrentItem] != null;
		
		return isNormarl;
	}
	
	/**
	 * Passed to init, and onfinish signals that the holders are ready for the per-row methods.
	 */
	public interface initCallBack {
		
		public void onfinish();
	}
}
