/*
 * Hosts the highway and urban-road pages in the base activity's view pager, driven by two
 * action-bar tabs. setupTabs adds the tabs, sends each tab selection to the pager position with
 * the same index, and installs a KmptPagerAdapter whose pages come from createPage. pageIndex
 * follows the pager through onPageIndexChanged and is read from the saved bundle in readExtras. A
 * configuration change removes the old tabs and builds them again.
 */
package com.tortafen.ui.kmpt;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import android.support.v4.app.Fragment;

import com.tortafen.naviking3d.R;
import com.tortafen.utility.BaseGoogleAnalytics;

import fragment.UrbanRoadFragment;

/*
For Urban and HighWay
 */
public class UiKmptMain extends KmptBaseActivity
{
	int pageIndex;
	String kmptName;
	String defaultName = "";

	@Override
    public void readExtras(Bundle savedState){
        super.readExtras( savedState );
        if( savedState==null ){
            return;
        }

        // Defaults to 0, the highway page, when the key is absent.
        pageIndex = savedState.getInt("kmpt_main_page_index", 0);
		kmptName = savedState.getString("kmpt_name", defaultName );
    }



	private void restorePage()
	{
		// Only index 0 is applied; any other stored index leaves the pager where it is.
		if( pageIndex==0 ){
			viewPager.setCurrentItem(pageIndex);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupTabs();
		restorePage();
	}

	@Override
	public void onPageIndexChanged(int position) {
		pageIndex = position;
	}

	@Override
	public void onResume() {
		super.onResume();
		restorePage();
	}

	@Override
	public void onPageViewed(int position) {
		// The same page-view name is sent for every position.
		BaseGoogleAnalytics.startEasyTrackerThenSendPageView(this,getString(R.string.ga_page_kmpt_select));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		final ActionBar actionBar = getActionBar();
		if( actionBar==null ){
			return ;
		}
		// setupTabs adds two tabs on each call, so the existing tabs are removed first to avoid
		// duplicates.
		actionBar.removeAllTabs();
		setupTabs();
	}

	void setupTabs()
	{
		final ActionBar actionBar = getActionBar();
		if( actionBar==null ){
			return ;
		}

		actionBar.setNavigationMode( ActionBar.NAVIGATION_MODE_TABS );


		ActionBar.TabListener tabListener = new ActionBar.TabListener(){

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {


			}

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				// Tab order matches page order: tab 0 is highway and tab 1 is urban road.
				viewPager.setCurrentItem(tab.getPosition());

			}

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {


			}
		};



        final ActionBar.Tab tabHighway = actionBar.newTab().setText(R.string.ui_name_highway).setTabListener( tabListener );
        final ActionBar.Tab tabUrban = actionBar.newTab().setText(R.string.ui_name_urban_road).setTabListener( tabListener );

        getActionBar().addTab(tabHighway);
        getActionBar().addTab(tabUrban);
        // A fresh adapter is installed on every setup, including after a configuration change.
        viewPager.setAdapter( new KmptPagerAdapter(getSupportFragmentManager()));

	}

	@Override
	public Fragment createPage(int pagePosition) {

        switch (pagePosition)
        {

            case 1: // Urban road
                // Only position 1 is urban; every other position falls to the highway page.
                return new UrbanRoadFragment();
            default: // Highway
                return new HighwayFragment();
        }

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				// Falls through to the default case, and every item is reported as handled by
				// returning true.
				finish();
			default:
				break;
		}
		return true;
	}

    @Override
    public String getScreenName() {

        return getString(R.string.ga_page_kmpt_select);

    }

	@Override
	public int getLayoutId() {

		return R.layout.kmpt_main;
	}

}
