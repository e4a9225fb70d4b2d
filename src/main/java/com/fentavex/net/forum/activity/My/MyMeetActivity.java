/*
 * Shows a three-tab likes screen for the logged-in user. A user who is not logged in is sent to
 * LoginActivity and this activity finishes before any view lookup. Otherwise findViews fetches the
 * toolbar, tab strip and pager, and initViewPager sets the title and attaches a FragmentAdapter,
 * whose three MyMeetListFragment pages carry "type" 0, 1 and 2, to the pager and the
 * PagerSlidingTabStrip.
 */
package com.fentavex.net.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.fragment.my.MyMeetListFragment;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Three-tab likes screen backed by MyMeetListFragment with type 0, 1 and 2. Requires a logged-in user.
 */
public class MyMeetActivity extends BaseActivity {

	private Toolbar toolbar;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private FragmentAdapter pagerAdapter;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_meet);
		setSlidrCanBack();
		if(!UserManager.getInstance().isLoggedIn()) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			finish();
			// Returning keeps findViews and initViewPager from running on an activity that is
			// finishing.
			return;
		}

		// Views must be found before initViewPager uses them.
		findViews();
		initViewPager();

	}
	private void findViews(){
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.vp_content);
	}
	private void initViewPager(){
		setupToolbarTitle(toolbar,"喜欢");
		pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// With three pages and a limit of 3, every page stays created while swiping.
		viewPager.setOffscreenPageLimit(3);
		tabStrip.setViewPager(viewPager);
	}

	@Override
	protected void initLayout() {
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * All three fragments are built once in the constructor, so getItem returns the same instances
	 * each time.
	 */
	class FragmentAdapter extends FragmentPagerAdapter {
		private String[] titles = {"喜欢我的", "我喜欢的", "互相喜欢"};
		private ArrayList<Fragment> fragments = new ArrayList<>();

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
			Bundle bld = new Bundle();
			bld.putInt("type",0);
			fragments.add(MyMeetListFragment.newInstance(bld));

			bld = new Bundle();
			bld.putInt("type",1);
			fragments.add( MyMeetListFragment.newInstance(bld));

			bld = new Bundle();
			bld.putInt("type",2);
			fragments.add(MyMeetListFragment.newInstance(bld));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Indexed by position; getCount is 3, the same as the titles array length.
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 1 and 2 map to their own fragments; any other position falls back to the
			// first.
			switch (position) {
				case 1:
					return fragments.get(1);
				case 2:
					return fragments.get(2);
				default:
					return fragments.get(0);
			}
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container,position,object);
			Fragment f = (Fragment) object;
			FragmentTransaction tran = f.getFragmentManager().beginTransaction();
			tran.remove(f);
			tran.commit();
		}
	}
}
