/*
 * Member-center screen that first shows the cached member name and score, then refreshes them from
 * the server when the network is up. The refresh is a chain of async tasks, each with its own
 * progress dialog, whose onPostExecute starts the next step on the UI thread. An expired pass code
 * is renewed first, then member data is fetched, then on qualifying devices a coupon list, and, on
 * a tap, a coupon code. The two coupon fields hold state shared across these steps and gate which
 * request a tap may start. Logout clears member data and returns to the settings screen.
 */
package com.tortafen.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.api.web.BaseValueAddedWebAsyncTask;
import com.tortafen.model.FacebookData;
import com.tortafen.model.LKUserDataResult;
import com.tortafen.model.LocalkingUserData;
import com.tortafen.model.NKCouponsData;
import com.tortafen.model.NKCouponsListData;
import com.tortafen.model.NKCouponsListResult;
import com.tortafen.model.NKCouponsResult;
import com.tortafen.model.PassCodeResult;
import com.tortafen.model.json.NKCouponsInfo;
import com.tortafen.model.json.NKCouponsListInfo;
import com.tortafen.model.json.RegisterNaviKingInfo;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.demo.UIDemoActivity;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.DialogAgent;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.WebImageLoader;
import com.tortafen.utility.auther.LicenseHelper;
import com.tortafen.web.WebAgent;

public class UIMemberInfo extends BaseActivity{
	protected static String TAG = "UIMemberInfo";
	Button mLogout;
	TextView mScoreLink;
	ImageView mMemberIcon;
	TextView mMemberName;
	TextView mGrade;
	ImageView mScoreLineMgView;
	LinearLayout mlinearLayoutScore;
	
	Button mNKCouponBtn;
	LinearLayout mNKCouponLv;
	TextView mNKCouponHelpTv;
	
	/**
	 * Set once a coupon code arrives; while it is null, a tap on the coupon button may request
	 * one, and after that taps do nothing.
	 */
	NKCouponsData mNKCouponsData;
	/**
	 * Set only after the coupon list request succeeds; onClickCouponId needs it before it can ask
	 * for a code.
	 */
	NKCouponsListData mNKCouponsListData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view fields must already be bound once this returns, since refreshUserInfo uses them
		// next.
		super.onCreate(savedInstanceState);
		setActionMenuMode(0);
		// Cached values are drawn before any network call, so the screen is filled even offline;
		// getUserInfo redraws them when fresh data arrives.
		refreshUserInfo();
		updateMemberInfo();
		setScoreLink();
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_member_info;
	}

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_view_member_center);
	}

	@Override
	public void findViews() {
		super.findViews();
		mScoreLink = (TextView) findViewById(R.id.score_link);
		mMemberIcon = (ImageView)findViewById(R.id.member_icon);
		mLogout = (Button) findViewById(R.id.logout);
		mMemberName = (TextView) findViewById(R.id.member_name);
		mGrade = (TextView)findViewById(R.id.score);
		mScoreLineMgView = (ImageView)findViewById(R.id.div_line_score);
		mlinearLayoutScore = (LinearLayout)findViewById(R.id.linearLayout_score);
		
		mNKCouponLv = (LinearLayout) findViewById(R.id.linearLayout_naviking_coupons);
		mNKCouponBtn = (Button) findViewById(R.id.naviking_coupons_btn);
		mNKCouponHelpTv = (TextView) findViewById(R.id.naviking_coupons_link);
	}

	@Override
	protected void getBundle(Bundle savedInstanceState) {
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int itemId = item.getItemId();
		
		switch(itemId){	
		    case android.R.id.home :
				Intent intent = new Intent(this, UISettingsTotalActivity.class);
				// CLEAR_TOP makes the settings screen come back as the top activity instead of
				// being stacked above this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			default : return super.onOptionsItemSelected(item);	
		}
	}
	
	@Override
	public void setListener() {
		mLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDialog();
			}
		});
	}
	
	private void setScoreLink(){
		String strScoreLink = getResources().getString(R.string.score_rule);
		SpannableString underLineString = new SpannableString(strScoreLink);
		// The underline spans the whole string, from 0 to its length.
		underLineString.setSpan(new UnderlineSpan(), 0, underLineString.length(), 0);
		
		mScoreLink.setText(underLineString);
		mScoreLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//link to score rule page
				Utility.openBrowserWithScoreRuleLink(UIMemberInfo.this);
				// Recolours the link after the browser is opened so it reads as visited.
				mScoreLink.setTextColor(getResources().getColor(R.color.text_dark_green));
			}
		});
	}
	
	/**
	 * Loads the Facebook icon only when Facebook data is stored, then picks the network path: an
	 * expired pass code is renewed before member data is fetched, a valid one goes straight to
	 * getUserInfo.
	 */
	private void updateMemberInfo(){
		FacebookData mFbData = SettingsManager.Member.getFbUserData(this);
		// load fb icon
		if(mFbData != null){
			new WebImageLoader(this, mMemberIcon, mFbData.getImageUrl()).execute();
		} 
		
		// Fetch fresh member data when online; otherwise the cached data stays shown
		boolean isNetworkAvaliable = UtilityApi.isNetworkWorking(this);
		if(isNetworkAvaliable) {
			if (MemberHelper.isGetPassExpired(this)) {
				getPassThenUpdateMemberInfo(this);
			} else {
				getUserInfo(this);
			}
		} else {
			Utility.showToast(this, R.string.not_connect_internet);
		}
	}

	private void refreshUserInfo() {
		
		mMemberName.setText(MemberHelper.getCacheUserName(this));
		
		int cacheScore = SettingsManager.Member.getCacheUserScore(this);
		// A negative cached score hides the score row, its link and divider; for example -1 hides
		// all three, while 0 shows "0".
		if(cacheScore >= 0){
			mGrade.setText(cacheScore+"");
			mlinearLayoutScore.setVisibility(View.VISIBLE);
			mScoreLink.setVisibility(View.VISIBLE);
			mScoreLineMgView.setVisibility(View.VISIBLE);	
		}else{
			mlinearLayoutScore.setVisibility(View.GONE);
			mScoreLink.setVisibility(View.GONE);
			mScoreLineMgView.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Renews the pass code in the background, logging in by phone id and password when a local id
	 * is stored and by Facebook id otherwise.
	 */
	public void getPassThenUpdateMemberInfo(final Context ctx) {
		new BaseValueAddedWebAsyncTask<Void, Void, PassCodeResult>(ctx){

			ProgressDialog mProgressDialog;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(ctx, 
						R.string.refresh_member_info, R.string.ui_dialog_body_msg_wait, this);
				mProgressDialog.show();
			}

			@Override
			protected PassCodeResult doInBackground(Void... params) {
				final LocalkingUserData lkData = SettingsManager.Member.getLocalkingUserData(ctx);
				final FacebookData fbData = SettingsManager.Member.getFbUserData(ctx);
				return Utility.checkStringNotEmpty(lkData.getId()) ? 
						WebAgent.PassCode.getPassFromPhone(ctx, lkData.getId(), lkData.getPassword()) : 
							WebAgent.PassCode.getPassFromFB(ctx, fbData.getId());
			}
			
			@Override
			protected void onPostExecute(PassCodeResult result) {
				hideProgressDlg();
				if(result != null) {
					final int resultCode = result.getErrorCode();
					switch (resultCode) {
					// Code 1 is success: the new pass code and the update time are saved before
					// getUserInfo runs, so that request uses the fresh pass code.
					case 1:
						SettingsManager.Member.setGetPass(ctx, result.getPassCode());
						SettingsManager.Member.setUserInfoLastUpdata(ctx, Utility.getTimeMillis());
						getUserInfo(ctx);
						break;
					// Any other code shows the account or password mismatch message; a null result
					// only closes the dialog.
					default:
						result.getMsg();
						String msg = getString(R.string.warning_account_not_match_pw);
						Utility.showToast((Activity)ctx, msg);
						break;
					}
					
				}
			}
			// dismiss can throw IllegalArgumentException when the dialog's window is no longer
			// attached, for example after the activity has gone, so that case is caught and only
			// logged.
			private void hideProgressDlg() {
	            try {
	                if(mProgressDialog != null && mProgressDialog.isShowing()) {
	                    mProgressDialog.dismiss();
	                }
	            } catch(IllegalArgumentException e) {
	                e.printStackTrace();
	            }
	        }
		}.execute();
	}

	/**
	 * Confirming clears member data, returns to settings and finishes this activity so Back does
	 * not reopen a logged-out member page; Cancel just closes the dialog.
	 */
	private void showConfirmDialog() {
		AlertDialog.Builder editDialog = new AlertDialog.Builder(this);
		editDialog.setTitle("");
		editDialog.setMessage(getResources().getString(R.string.ui_dialog_body_logout_comfirm));
		editDialog.setPositiveButton(getResources().getString(R.string.dilog_btn_confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MemberHelper.clearMemberData(UIMemberInfo.this);
				Intent i = new Intent(UIMemberInfo.this, UISettingsTotalActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		
		editDialog.setNegativeButton(getResources().getString(R.string.dilog_btn_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		editDialog.show();
		
	}
	
	public void btnOnClickDeclare(View view) {
		// With the debug check on, this opens the demo screen instead of the declaration page and
		// returns early.
		if(DebugHelper.checkOpen()) {
			Intent intent = UIDemoActivity.getIntentByDeveloperMode(this);
			startActivity(intent);
			return;
		}
	
		startActivity(new Intent(this, UIAboutNaviKingDeclare.class)); 
	}
	
	/**
	 * Fetches member data with the stored pass code; it must run after any pass code renewal,
	 * which is why getPassThenUpdateMemberInfo calls it from its own onPostExecute.
	 */
	public void getUserInfo(final Context ctx) {
		new BaseValueAddedWebAsyncTask<Void, Void, LKUserDataResult>(ctx){

			ProgressDialog mProgressDialog;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(ctx, 
						R.string.refresh_member_info, R.string.ui_dialog_body_msg_wait, this);
				mProgressDialog.show();
			}
			@Override
			protected LKUserDataResult doInBackground(Void... params) {
				final String[] paras = new String[]{};
				// The request carries the pass code, the fixed value 9 and an empty parameter
				// array.
				final RegisterNaviKingInfo info = new RegisterNaviKingInfo(SettingsManager.Member.getGetPass(ctx),
						9,
						paras);

				return WebAgent.Register.getLKUserData(ctx, info);
			}

			@Override
			protected void onPostExecute(LKUserDataResult result) {
				final int resultCode = result.getErrorCode();
				hideProgressDlg();
				switch (resultCode) {
				// Only on success is the data saved and the coupon check started, so coupons are
				// never requested for a failed member fetch.
				case 1:
					MemberHelper.saveMemberInfo(ctx, result);
					checkShowCouponInfo(ctx);
					break;
				default:
					// Failures show a toast only while the debug check is on; otherwise they stay
					// silent.
					if(DebugHelper.checkOpen()) Utility.showToast((Activity)ctx, "無法取得會員資料");
					break;
				}
				
				// Runs for every result code, so the cached values are redrawn even when the fetch
				// fails.
				refreshUserInfo();
			}
			private void hideProgressDlg() {
	            try {
	                if(mProgressDialog != null && mProgressDialog.isShowing()) {
	                    mProgressDialog.dismiss();
	                }
	            } catch(IllegalArgumentException e) {
	                e.printStackTrace();
	            }
	        }
		}.execute();
	}
	
	public void onClickCouponId(View view) {
		// A code is requested only once the list is loaded, its coupon id passes checkCouponId,
		// and no code has been fetched yet.
		if (mNKCouponsListData != null && mNKCouponsListData.checkCouponId() && mNKCouponsData == null) {
			getNKCoupons(this, mNKCouponsListData);
		}
	}
	
	public void onClickCouponLink(View view) {
		DialogAgent.getNavikingCouponHeplDialog(this).show();
	}
	
	
	/**
	 * Coupons are offered only on N5 devices: app version 1000 also needs a license, 1002, 1003,
	 * 1005 and 1006 always qualify, and any other version, such as 1004, gets no request.
	 */
	private void checkShowCouponInfo(Context ctx) {
		if (DeviceHelper.N5.isNaviKingN5(ctx)) {
			switch(DeviceHelper.getAppVerion(ctx)) {
			case 1000:
				if (LicenseHelper.isLicensed()) {
					getNKCouponsList(ctx);
				}
				break;
			case 1002:
			case 1003:
			case 1005:
			case 1006:
				getNKCouponsList(ctx);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Stores the list so onClickCouponId can use it, then shows the button with the list's
	 * message, the underlined help link and their container.
	 */
	private void refreshNKCouponInfo(NKCouponsListData nkCouponsListData) {
		mNKCouponsListData = nkCouponsListData;
		mNKCouponBtn.setText(mNKCouponsListData.getBtnMsg());
		mNKCouponBtn.setVisibility(View.VISIBLE);
		
		mNKCouponHelpTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // set to underline format
		mNKCouponHelpTv.setVisibility(View.VISIBLE);
		
		mNKCouponLv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Storing the code blocks further code requests, and the button now shows the code's message
	 * instead of the list's; the help link keeps whatever visibility it had.
	 */
	private void refreshNKCodeInfo(NKCouponsData nkCouponsData) {
		mNKCouponsData = nkCouponsData;
		mNKCouponBtn.setText(mNKCouponsData.getBtnMsg());
		mNKCouponBtn.setVisibility(View.VISIBLE);
		mNKCouponLv.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Requests the coupon list with a default NKCouponsListInfo; unlike the member requests,
	 * success is read from getResultCode.
	 */
	public void getNKCouponsList(final Context ctx) {
		new BaseValueAddedWebAsyncTask<Void, Void, NKCouponsListResult>(ctx){

			ProgressDialog mProgressDialog;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(ctx, 
						R.string.refresh_check_nkcoupon_id, R.string.ui_dialog_body_msg_wait, this);
				mProgressDialog.show();
			}
			@Override
			protected NKCouponsListResult doInBackground(Void... params) {
				final NKCouponsListInfo nkCouponsListInfo = new NKCouponsListInfo();
				return WebAgent.getNKCouponsList(ctx, nkCouponsListInfo);
			}

			@Override
			protected void onPostExecute(NKCouponsListResult result) {
				final int resultCode = result.getResultCode();
				hideProgressDlg();
				switch (resultCode) {
				case 1:
					// Result code 1 fills the coupon section; any other code leaves it as it was.
					refreshNKCouponInfo(result.getNKCouponData());
					break;
				default:
					if(DebugHelper.checkOpen()) Utility.showToast((Activity)ctx, "無法取得優惠資料");
					break;
				}
				
			}
			private void hideProgressDlg() {
	            try {
	                if(mProgressDialog != null && mProgressDialog.isShowing()) {
	                    mProgressDialog.dismiss();
	                }
	            } catch(IllegalArgumentException e) {
	                e.printStackTrace();
	            }
	        }
		}.execute();
	}
	
	/**
	 * Requests a coupon code for the coupon id held by the given list data.
	 */
	public void getNKCoupons(final Context ctx, final NKCouponsListData nkCouponsListData) {
		new BaseValueAddedWebAsyncTask<Void, Void, NKCouponsResult>(ctx){

			ProgressDialog mProgressDialog;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(ctx, 
						R.string.refresh_nkcoupon_id, R.string.ui_dialog_body_msg_wait, this);
				mProgressDialog.show();
			}
			
			@Override
			protected NKCouponsResult doInBackground(Void... params) {
				// The request pairs an empty string with the list's coupon id string.
				final NKCouponsInfo nkCouponsInfo = new NKCouponsInfo("", nkCouponsListData.getCouponIdStr());
				return WebAgent.getNKCoupons(ctx, nkCouponsInfo);
			}

			@Override
			protected void onPostExecute(NKCouponsResult result) {
				final int resultCode = result.getResultCode();
				hideProgressDlg();
				switch (resultCode) {
				case 1:
					// On success the code replaces the button text, and later taps on the button
					// no longer send a request.
					refreshNKCodeInfo(result.getNKCouponsData());
					break;
				default:
					if(DebugHelper.checkOpen()) Utility.showToast((Activity)ctx, "無法取得優惠資料");
					break;
				}
			}
			
			private void hideProgressDlg() {
	            try {
	                if(mProgressDialog != null && mProgressDialog.isShowing()) {
	                    mProgressDialog.dismiss();
	                }
	            } catch(IllegalArgumentException e) {
	                e.printStackTrace();
	            }
	        }
		}.execute();
	}
}
