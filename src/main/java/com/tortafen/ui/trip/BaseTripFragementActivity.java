package com.tortafen.ui.trip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.info.BaseNaviActivity;

/**
 * A trip screen of pages in a pager (the layout's R.id.pager): the screen gives each page's
 * fragment, and is told which page shows so it can update its menu and report the page view.
 */
public abstract class BaseTripFragementActivity extends BaseNaviActivity {

	/** Pages of a trip screen: the suggested trips and the member's trips. */
	static final int PAGE_COUNT = 2;

	protected ViewPager mViewPager;

	public abstract Fragment getFragment(int position);

	public abstract void updateMenuStatus(int position);

	public abstract void updateGAStatus(int position);

	@Override
	public void findViews() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (getActionBar() != null && getActionBar().getNavigationItemCount() > position)
					getActionBar().setSelectedNavigationItem(position);
				updateMenuStatus(position);
				updateGAStatus(position);
			}
		});
	}

	@Override
	protected void getBundle(Bundle bundle) {
	}

	/** The pages, each the fragment the screen gives for its position. */
	public class TripPagerAdapter extends FragmentPagerAdapter {

		public TripPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return getFragment(position);
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}
	}
}
