package com.tortafen.ui.kmpt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;

/**
 * A travel-time screen of pages in a pager (the layout's R.id.pager): the screen gives each page's
 * fragment and is told which page shows, so it can keep the index and report the page view.
 */
public abstract class KmptBaseActivity extends BaseActivity {

	/** Pages of the travel-time screen: highway and urban road. */
	static final int PAGE_COUNT = 2;

	protected ViewPager viewPager;

	public abstract Fragment createPage(int pagePosition);

	public void onPageIndexChanged(int position) {
	}

	public void onPageViewed(int position) {
	}

	/** The screen's extras (the intent's, null when it has none). */
	public void readExtras(Bundle savedState) {
	}

	public String getScreenName() {
		return null;
	}

	@Override
	protected void getBundle(Bundle bundle) {
		readExtras(bundle);
	}

	@Override
	public String getPageViewName() {
		return getScreenName();
	}

	@Override
	public void findViews() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (getActionBar() != null && getActionBar().getNavigationItemCount() > position)
					getActionBar().setSelectedNavigationItem(position);
				onPageIndexChanged(position);
				onPageViewed(position);
			}
		});
	}

	/** The pages, each the fragment the screen creates for its position. */
	public class KmptPagerAdapter extends FragmentPagerAdapter {

		public KmptPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return createPage(position);
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}
	}
}
