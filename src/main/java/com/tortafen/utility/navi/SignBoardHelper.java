/*
 * Fills a sign board panel with up to two engine signpost records. updateSignBoard decides whether
 * the panel shows from the road-sign setting and the engine's signpost count, with 300 passed to
 * the engine. It then fetches the record for each side into a new SIGNPOST_GUIDEINFO, wraps it in
 * a SignBoardHelper and applies the text, colour, arrow image, alpha and arrow visibility that the
 * instance derives. The instance methods only read the wrapped record, except
 * changeToDebugInfoIfOpen, which overwrites exit_num and info when
 * MapViewFakeInfo.IS_SIGN_BOARD_OPEN is set.
 */
package com.tortafen.utility.navi;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.fake.MapViewFakeInfo;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;

import kr.co.evvovo.engine.struct.SIGNPOST_GUIDEINFO;

public class SignBoardHelper {

	public static final int SIGN_BOARD_MAX_COUNT = 2;
	public static final int SIGN_BOARD_AT_LEAST_MIN_COUNT = 2;
	public static final int NO_TURN = 0;

	public static final int SIGN_POST_INFO_DISPLAY_MIN_DISTANCE = 300;

	/**
	 * Record this instance reads; it is shared with the caller, not copied, so
	 * changeToDebugInfoIfOpen alters the caller's object.
	 */
	SIGNPOST_GUIDEINFO signPostGuideInfo;

	public SignBoardHelper(SIGNPOST_GUIDEINFO _signPostGuideInfo) {
		signPostGuideInfo = _signPostGuideInfo;
	}

	public boolean needToHideTurnView() {
		return (signPostGuideInfo.turn_type == SignBoardHelper.NO_TURN);
	}

	public int getTurnTypeResId(){
		// Types 1 to 9 map to arrows 01 to 09; anything else, including 0 and negative values,
		// gets arrow 10. For type 0 the arrow is still set, but updateSignBoard hides it.
		int signBoardDir = signPostGuideInfo.turn_type;
		int turnResId;
		switch (signBoardDir) {
		case 1:
			turnResId = R.drawable.exit_panel_arrow_01;
			break;
		case 2:
			turnResId = R.drawable.exit_panel_arrow_02;
			break;
		case 3:
			turnResId = R.drawable.exit_panel_arrow_03;
			break;
		case 4:
			turnResId = R.drawable.exit_panel_arrow_04;
			break;
		case 5:
			turnResId = R.drawable.exit_panel_arrow_05;
			break;
		case 6:
			turnResId = R.drawable.exit_panel_arrow_06;
			break;
		case 7:
			turnResId = R.drawable.exit_panel_arrow_07;
			break;
		case 8:
			turnResId = R.drawable.exit_panel_arrow_08;
			break;
		case 9:
			turnResId = R.drawable.exit_panel_arrow_09;
			break;

		default:
			turnResId = R.drawable.exit_panel_arrow_10;
		}
		return turnResId;
	}

	public int getActiveColorResId() {
		return (signPostGuideInfo.is_active) ? R.color.navi_signborad_is_active
				: R.color.navi_signborad_is_not_active;
	}

	public String getDisplayFilterText() {
		String displayInfo = signPostGuideInfo.info;
		// Each of the characters & | space / \ becomes a line break, so "A&B C" shows as three
		// lines; a null info yields the text "null".
		return String
				.valueOf(displayInfo).replace("&", "\n").replace("|", "\n")
				.replace(" ", "\n").replace("/", "\n").replace("\\", "\n");
	}

	public void changeToDebugInfoIfOpen() {
		if (MapViewFakeInfo.IS_SIGN_BOARD_OPEN) {
			signPostGuideInfo.exit_num = "2";
			signPostGuideInfo.info = "高雄&岡山交流道";
		}
	}

	/*
	 * Fills the left and right sign boards of the panel with the current
	 * signpost guide info.
	 */
	public static void updateSignBoard(Context ctx, FrameLayout mSignBoardPanel) {

		TextView mSignPostLeft = (TextView) mSignBoardPanel
				.findViewById(R.id.signboard_left_text);
		TextView mSignPostRight = (TextView) mSignBoardPanel
				.findViewById(R.id.signboard_right_text);

		ImageView mSignBoardLeftTurnView = (ImageView) mSignBoardPanel
				.findViewById(R.id.signboard_left_direct);
		ImageView mSignBoardRightTurnView = (ImageView) mSignBoardPanel
				.findViewById(R.id.signboard_right_direct);

		int signPostInfoCount = EngineApi
				.GUIDE_GetCurrSignpostInfoCount(SIGN_POST_INFO_DISPLAY_MIN_DISTANCE);

		// At least SIGN_BOARD_AT_LEAST_MIN_COUNT signposts must be reported, so a single signpost
		// keeps the panel hidden.
		boolean bUsingSignBoard = EngineApi.SYS_GetUsingRoadSign()
				&& (signPostInfoCount >= SIGN_BOARD_AT_LEAST_MIN_COUNT);

		if (MapViewFakeInfo.IS_SIGN_BOARD_OPEN) {
			signPostInfoCount = SIGN_BOARD_MAX_COUNT;
			bUsingSignBoard = true;
		}

		if (bUsingSignBoard) {
			// Visibility is set only when it changes between GONE and VISIBLE; a panel that is
			// INVISIBLE is left as it is.
			if (mSignBoardPanel.getVisibility() == View.GONE) {
				mSignBoardPanel.setVisibility(View.VISIBLE);
			}
		} else {
			if (mSignBoardPanel.getVisibility() == View.VISIBLE) {
				mSignBoardPanel.setVisibility(View.GONE);
			}
		}

		if (bUsingSignBoard) {
			// index 0 , index 1, index 2 ...
			int index;
			// A panel that shows has a count of at least 2, so the loop fills index 0 (left) and
			// then index 1 (right), and the SIGN_BOARD_MAX_COUNT bound stops it there.
			for (index = 0; index <= signPostInfoCount
					&& index < SIGN_BOARD_MAX_COUNT; index++) {
				boolean isLeftView = (index == 0);

				// A new record for each index, filled in place by the engine.
				SIGNPOST_GUIDEINFO signPostGuideInfo = new SIGNPOST_GUIDEINFO();
				EngineApi.GUIDE_GetCurrSignpostInfoAt(index,
						signPostGuideInfo);

				// Read before changeToDebugInfoIfOpen, which touches only exit_num and info, so
				// the flag is the engine's value.
				boolean isActive = signPostGuideInfo.is_active;

				TextView signTextView = (isLeftView) ? mSignPostLeft
						: mSignPostRight;

				ImageView signTurnView = (isLeftView) ? mSignBoardLeftTurnView
						: mSignBoardRightTurnView;

				SignBoardHelper signBoardInfo = new SignBoardHelper(
						signPostGuideInfo);
				signBoardInfo.changeToDebugInfoIfOpen();

				String displayInfo = signBoardInfo.getDisplayFilterText();

				// Arrows for inactive signposts are drawn at 30% opacity.
				float turnTypeActiveAlphaValue = (isActive) ? 1.0f : 0.3f;
				boolean bHideTurnView = signBoardInfo.needToHideTurnView();
				int textColorResId = signBoardInfo.getActiveColorResId();
				int imageDirectResId = signBoardInfo.getTurnTypeResId();

				signTextView.setText(displayInfo);
				signTextView.setTextColor(ctx.getResources().getColor(
						textColorResId));

				signTurnView.setImageResource(imageDirectResId);
				signTurnView.setAlpha(turnTypeActiveAlphaValue);
				signTurnView.setVisibility((bHideTurnView) ? View.GONE
						: View.VISIBLE);

			} // for loop. Left or Right
		}// bUsingSignBoard
	}
}
