package com.fentavex.net.forum.activity.My;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.event.CoverUpdatedEvent;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.UserManager;
import com.squareup.okhttp.Request;

public class PersonBgChangeActivity extends BaseActivity {

	public static final String SELECT_BG_INDEX = "select_bg_index";

	@BindView(R.id.viewpager)
	ViewPager viewPager;
	@BindView(R.id.rl_finish)
	RelativeLayout rl_finish;
	@BindView(R.id.rl_change)
	RelativeLayout rl_change;
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.tool_bar)
	Toolbar toolbar;
	private BgPagerAdapter pagerAdapter;
	private UserApi<SimpleReplyEntity> bgRequest;
	private int currentIndex = 0;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_bg_change);
		setSlidrCanBack();
		ButterKnife.bind(this);
		// Defaults to 0, the first background, when the extra is absent.
		currentIndex = getIntent().getIntExtra(SELECT_BG_INDEX, 0);
		initView();
	}

	@Override
	protected void initLayout() {
	}

	private void initView() {
		// The title is 1-based: index 0 shows "1/12".
		updateTitle(currentIndex + 1);
		bgRequest = new UserApi<SimpleReplyEntity>();
		setSupportActionBar(toolbar);
		toolbar.setContentInsetsAbsolute(0, 0);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		pagerAdapter = new BgPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// Set after setAdapter so the page exists; ViewPager clamps an index outside 0 to 11 to
		// the nearest page.
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOffscreenPageLimit(3);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				updateTitle(position + 1);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		rl_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rl_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCover();
			}
		});
	}

	/**
	 * Order here is page order and cover order: page i shows entry i and is sent as cover i + 1.
	 */
	private int[] bgResIds = {R.mipmap.bg_webp_1, R.mipmap.bg_webp_2, R.mipmap.bg_webp_3, R.mipmap.bg_webp_4
		, R.mipmap.bg_webp_5, R.mipmap.bg_webp_6, R.mipmap.bg_webp_7, R.mipmap.bg_webp_8
		, R.mipmap.bg_webp_9, R.mipmap.bg_webp_10, R.mipmap.bg_webp_11, R.mipmap.bg_webp_12};

	private class BgPagerAdapter extends PagerAdapter {

		Context context;
		LayoutInflater inflater;

		public BgPagerAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return bgResIds.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without attaching; it is added below and returned as the page key, which
			// isViewFromObject compares by identity.
			View view = inflater.inflate(R.layout.item_select_bg_detail, container, false);
			SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.img_bg);
			ImageLoader.loadImage(draweeView
				, "res:///" + bgResIds[position], 300, 300);
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Takes the 1-based position, which hides the field of the same name.
	 */
	private void updateTitle(int currentIndex) {
		String temp = currentIndex + "/" + bgResIds.length;
		tv_title.setText(temp);
	}

	private void changeCover() {
		// Cover numbers start at 1, e.g. index 3 is sent as "4"; the local is final so the
		// callback can store it.
		final int currentIndex = viewPager.getCurrentItem() + 1;
		bgRequest.selectCover("" + currentIndex, new ApiResultCallback<SimpleReplyEntity>() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				// Disabled while the request is running so repeated taps send nothing; the failure
				// paths enable it again.
				rl_change.setEnabled(false);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onSuccess(SimpleReplyEntity response) {
				super.onSuccess(response);
				if (response.getRet() == 0) {
					// Updates the locally held user first, then the bus event tells listeners the
					// cover changed.
					UserManager.getInstance().getUserInfo().setCover(currentIndex);
					MyApplication.getBus().post(new CoverUpdatedEvent());
					finish();
				} else {
					rl_change.setEnabled(true);
				}
			}

			@Override
			public void onError(Request request, Exception e, int beanRet) {
				rl_change.setEnabled(true);
			}
		});
	}
}
