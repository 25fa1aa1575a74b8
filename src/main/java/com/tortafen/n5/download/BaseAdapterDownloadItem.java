/*
 * Backs a list in which each row is a group of DBVersionResult entries. getView inflates a row or
 * reuses one, caches its child views in a ViewHolderDBN5 stored as the view tag, then draws the
 * group's first entry and shows the summed size of every entry. The category picks the icon, name,
 * intro title and layout, and categories 10 and 11 become rows whose only content is a message in
 * the intro button. The flag set by setItemsEnabled is read by isEnabled and by updateViews, so a
 * change appears only when rows are bound again.
 */
package com.tortafen.n5.download;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortafen.api.utility.DialogAgent;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.Utility;
import com.tortafen.utility.download.DBVersionResult;
import com.tortafen.utility.download.ViewHolderDBN5;
import com.tortafen.widget.SettingsButtonWidget;

import java.util.ArrayList;

public class BaseAdapterDownloadItem extends BaseAdapter {

	Context mContext;
	/**
	 * Each outer element is one row. Only the first inner result supplies category, name, version
	 * and intro, while every inner result adds to the size.
	 */
	ArrayList<ArrayList<DBVersionResult>> mResultList;
	/**
	 * Applies to every position at once through isEnabled, and decides whether updateViews shows
	 * checkboxes.
	 */
	boolean mItemsEnabled = true;

	public BaseAdapterDownloadItem(Context context, ArrayList<ArrayList<DBVersionResult>> list) {

		mContext = context;
		mResultList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row arrives with its holder already in the tag, so findViews runs once per
		// inflated row. DBListViewWidget later reads the same tag to reach these views.
		View view = convertView;
		ViewHolderDBN5 holder;
		ArrayList<DBVersionResult>childList;

		if (view == null) {

			view = LayoutInflater.from(mContext).inflate(R.layout.inflate_download_list, null);
			holder = new ViewHolderDBN5();
			findViews(view, holder);
			view.setTag(holder);

		} else {

			holder = (ViewHolderDBN5) view.getTag();

		}
		childList = mResultList.get(position);
		// An empty group leaves the row as inflated or as it was last bound, because neither its
		// views nor its click listener are refreshed.
		if(childList.size()>0){
			updateViews(view, holder, childList);
			// The listener is bound again on every bind, so a reused button does not keep the
			// previous row's data.
			setListener(holder, childList.get(0));
		}

		return view;
	}

	private void findViews(View view, ViewHolderDBN5 holder) {

		holder.mImageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
		holder.mTextViewName = (TextView) view.findViewById(R.id.textViewName);
		holder.mTextViewSize = (TextView) view.findViewById(R.id.textViewSize);
		holder.mTextViewVersion = (TextView) view.findViewById(R.id.textViewVersion);
		holder.mPrgressValueText = (TextView) view.findViewById(R.id.textViewProgressValue);
		holder.mCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
		holder.mProgressBar = (ProgressBar) view.findViewById(com.kingwyatek.api.R.id.progressBar);
		holder.mSettingsButtonIntro = (SettingsButtonWidget) view.findViewById(R.id.btn_intro);
		holder.mTextViewIndex = (TextView)view.findViewById(R.id.TextView_index);
		holder.mImageViewDivider = (ImageView) view.findViewById(R.id.imageView_divider);
		holder.mTextViewWifiHint = (TextView) view.findViewById(R.id.textViewWifiHint);
	}

	private void updateViews(View view, ViewHolderDBN5 holder, ArrayList<DBVersionResult> dataList) {
		DBVersionResult data;
		if(dataList !=null && dataList.size()>0){
			data = dataList.get(0);
			// Unlisted categories fall back to the avatar drawable in getIconId.
			holder.mImageViewIcon.setImageResource(getIconId(data.getCategory()));
			holder.mTextViewName.setText(getName(data.getCategory()));
			holder.mTextViewName.setVisibility(View.VISIBLE);
			holder.mTextViewSize.setVisibility(View.VISIBLE);
			// A row reused from a text-only row gets its checkbox back, checked as inflated, while
			// rows can be checked; during a download the checkboxes stay hidden.
			if (mItemsEnabled && holder.mCheckBox.getVisibility() != View.VISIBLE)
				holder.mCheckBox.setChecked(true);
			holder.mCheckBox.setVisibility(mItemsEnabled ? View.VISIBLE : View.INVISIBLE);
			holder.mImageViewIcon.setVisibility(View.VISIBLE);
			holder.mImageViewDivider.setVisibility(View.VISIBLE);
			if (data.mCatogory == 7) {

				holder.mTextViewVersion.setVisibility(View.INVISIBLE);

			} else if(data.mCatogory == 10 || data.getCategory() == 11){// 只顯示說明文字的 item

				holder.mTextViewName.setVisibility(View.GONE);
				holder.mTextViewSize.setVisibility(View.GONE);
				holder.mTextViewVersion.setVisibility(View.GONE);
				holder.mPrgressValueText.setVisibility(View.GONE);
				// Unchecking and hiding the box here is what the visibility test above relies on
				// to check it again when this view is reused for a normal row.
				holder.mCheckBox.setChecked(false);
				holder.mCheckBox.setVisibility(View.INVISIBLE);
				holder.mProgressBar.setVisibility(View.GONE);
				holder.mSettingsButtonIntro.setVisibility(View.VISIBLE);
				// The message itself comes from getName, which returns literal text for categories
				// 10 and 11.
				holder.mSettingsButtonIntro.setTitle(getName(data.getCategory()));
				holder.mSettingsButtonIntro.hideRightIcon();
				holder.mImageViewIcon.setVisibility(View.GONE);
				holder.mTextViewIndex.setVisibility(View.GONE);
				holder.mImageViewDivider.setVisibility(View.GONE);
			} else {

				holder.mTextViewVersion.setVisibility(View.VISIBLE);
				holder.mTextViewVersion.setText(data.mVersion);
			}
			// The size covers the whole group. For example, entries of 1,000,000 and 2,500,000
			// bytes pass 3,500,000 to the converter. Text-only rows also get this text, but on a
			// hidden view.
			holder.mTextViewSize.setText(Utility.convertByteToGbOrMbString(getTotalFilesSize(dataList)));
			// When an intro exists, the button's title is replaced with getIntroTitle's result,
			// and the divider is redrawn flush left at 40% opacity. For categories 10 or 11 this
			// title is empty, which overwrites their message.
			if (UtilityApi.checkStringNotEmpty(data.getIntro())) {
				holder.mSettingsButtonIntro.setBackgroundResource(R.drawable.selector_preference_item_n5_download);
				holder.mSettingsButtonIntro.setTitle(getIntroTitle(data.getCategory()));
				holder.mSettingsButtonIntro.setVisibility(View.VISIBLE);
				setDivierStyle(holder, R.drawable.divide_line_parent, 0, 0.4f);
			} else if (data.mCatogory != 10 && data.getCategory() != 11) {
				holder.mSettingsButtonIntro.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Adds raw byte sizes as a long, and an empty list gives 0.
	 */
	private long getTotalFilesSize(ArrayList<DBVersionResult> dataList){
		long totalFileSize = 0L;
		for (DBVersionResult result : dataList) {
			totalFileSize +=result.getSize();
		}
		return totalFileSize;
	}

	private void setListener(ViewHolderDBN5 holder, final DBVersionResult data) {

		holder.mSettingsButtonIntro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text-only rows ignore clicks. Other rows open a dialog titled per category with
				// the intro as the message, and its button only dismisses it.
				if(data.getCategory() != 10 && data.getCategory() != 11){
					DialogAgent.getBaseDialog(mContext, getIntroTitle(data.getCategory()), data.getIntro(),
							new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					}).create().show();

				}

			}
		});
	}

	/**
	 * Categories 0, 1 and 7 map to string resources, and any other value yields an empty string.
	 */
	private String getName(int category) {

		String name = "";

		switch (category) {

		case 0:

			name = mContext.getString(R.string.ui_tv_map_data);
			break;

		case 1:

			name = mContext.getString(R.string.ui_tv_app);
			break;

		case 7:

			name = mContext.getString(R.string.ui_tv_vr);
			break;
		case 10:
			name = "＊即日起「高速下載」由廣告商贊助，只要您看完廣告，即可幫助導航王提供更穩定快速的圖資下載服務。\n＊開始下載後，您可自由切換至其他程式，並利用「通知中心」檢視目前下載進度。";
			break;
		case 11:
			name = "已購買聲控導航\n請下載資料庫，以啟動聲控功能";
			break;
		default:
			break;

		}
		return name;
	}

	private int getIconId(int category) {

		int id;

		switch (category) {

		case 0:

			id = R.drawable.arrow01_00;
			break;

		case 1:

			id = R.drawable.arrow01_01;
			break;

		case 7:

			id = R.drawable.arrow01_02;
			break;

		default:

			id = R.drawable.avatar;
			break;
		}

		return id;
	}

	/**
	 * Only categories 0, 1 and 7 have a title. Any other value, including 10 and 11, returns an
	 * empty string.
	 */
	private String getIntroTitle(int category) {

		String title = "";
		switch (category) {

		case 0:

			title = "圖資更新公告";
			break;

		case 1:

			title = "主程式更新公告";
			break;

		case 7:

			title = "聲控更新公告";
			break;
		default:
			break;
		}

		return title;
	}

	@Override
	public int getCount() {

		return mResultList.size();
	}

	@Override
	public Object getItem(int position) {

		return mResultList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public boolean isEnabled(int position) {

		// Every position returns the same value, so the whole list is enabled or disabled
		// together.
		return mItemsEnabled;
	}

	public void setItemsEnabled(boolean itemsEnabled) {

		this.mItemsEnabled = itemsEnabled;
	}

	/**
	 * 重新設定item底下分隔線的Style
	 * @param viewHolder
	 */
	private void setDivierStyle(ViewHolderDBN5 viewHolder, int drawerResId, int leftMarginValue, float alphaValue) {

		// The cast requires the divider's parent to be a LinearLayout, or it throws
		// ClassCastException. setMargins replaces all four margins, leaving only the left one.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.mImageViewDivider.getLayoutParams();
		lp.setMargins(leftMarginValue, 0, 0, 0);
		viewHolder.mImageViewDivider.setBackgroundResource(drawerResId);
		viewHolder.mImageViewDivider.setLayoutParams(lp);
		viewHolder.mImageViewDivider.setAlpha(alphaValue);
	}

}
