/*
 * Shows one special topic: it reads the topic id from a link's query parameter or from an intent
 * extra, then fetches the topic and fills a header with the cover image, a styled summary, the
 * title and an optional share button, plus a pager of list fragments with one fragment per tag.
 * The first automatic load, pull-to-refresh and every retry button go through getData, which sends
 * the shared paging state (topic id, current tag id, page, last time) to FeedApi and handles the
 * reply in requestCallback. The tabs and pager are built only on the first successful reply. After
 * that, tab and page selections update currentIndex and currentTagId, which choose both the tag
 * requested next and the fragment that receives the list. The header's scroll position turns
 * pull-to-refresh on or off.
 */
package com.fentavex.net.forum.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.FeedApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.home.HomeSpecialTopicEntity;
import com.fentavex.net.forum.entity.home.HomeSubjectShareEntity;
import com.fentavex.net.forum.fragment.home.TopicListFragment;
import com.fentavex.net.forum.util.AtParser;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.wedgit.NoScrollViewPager;
import com.fentavex.net.forum.wedgit.scrollablelayoutlib.ScrollableLayout;
import com.fentavex.net.forum.wedgit.scrollablelayoutlib.helper.ScrollableChild;
import com.fentavex.net.forum.wedgit.share.ShareDialog;
import com.squareup.okhttp.Request;
import com.wangjing.expandablelayout.ExpandableImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeSpecialTopicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
{
	private Toolbar toolbar;
	private RelativeLayout shareLayout;
	private SwipeRefreshLayout refreshLayout;
	private ScrollableLayout scrollableLayout;
	private SimpleDraweeView topicImage;
	private TextView summaryText;
	private ExpandableImageView summaryView;
	private ShareDialog shareDialog;

	private View dividerLine;
	private TabLayout tabLayout;
	private NoScrollViewPager viewPager;
	private TopicPagerAdapter pagerAdapter;

	/**
	 * Stays 0 when neither a numeric sid query parameter nor an sid extra is present.
	 */
	private int specialTopicId = 0;

	/**
	 * Only onRefresh writes page and lastTime in this class, setting them to 1 and 0 before each
	 * request.
	 */
	private int page = 1;
	private int lastTime = 0;
	/**
	 * Index of the selected tab; onSuccess hands each reply's list to the fragment at this index.
	 */
	private int currentIndex = 0;
	/**
	 * Tag sent with each request; setupTabs sets it from the first tag, and each selection event
	 * replaces it.
	 */
	private int currentTagId = 0;

	private boolean goToMain = false;

	private FeedApi<HomeSpecialTopicEntity> requester;
	private List<TopicListFragment> fragments;
	private List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tags;

	@Override protected void initLayout()
	{

	}

	@Override protected void initViews(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_home_special_topic);
		if (getIntent() != null)
		{
			goToMain = getIntent().getBooleanExtra("isGoToMain", false);
			// For a link-launched screen, the extra is overridden: back goes to the main screen
			// only when this activity is the root of its task, that is, nothing sits beneath it.
			if ("android.intent.action.VIEW".equals(getIntent().getAction()))
			{
				if (isTaskRoot())
				{
					goToMain = true;
				}
				else
				{
					goToMain = false;
				}
				Uri uri = getIntent().getData();
				if (uri != null)
				{
					try
					{
						// A missing or non-numeric sid makes parseInt throw; the exception is
						// caught, so the id stays 0 and loading still proceeds.
						specialTopicId = Integer.parseInt(uri.getQueryParameter("sid"));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				specialTopicId = getIntent().getIntExtra("sid", 0);
			}
		}
		initView();
	}

	private void initView()
	{
		// goToMain must be final before this call, which is why intent parsing runs before
		// initView.
		setSlidrCanBackIsGoMain(goToMain);

		toolbar = findViewById(R.id.toolbar);
		shareLayout = findViewById(R.id.rl_share);
		refreshLayout = findViewById(R.id.swiperefreshlayout);
		scrollableLayout = findViewById(R.id.scrollableLayout);
		viewPager = findViewById(R.id.viewpager);
		topicImage = findViewById(R.id.smv_topic);
		dividerLine = findViewById(R.id.view_line);
		summaryView = findViewById(R.id.expand_text_view);
		summaryText = findViewById(R.id.expandable_text);
		tabLayout = findViewById(R.id.tabLayout);

		setupToolbarTitleWithBack(toolbar, "专题", goToMain);

		// Hidden until a reply carries share data.
		shareLayout.setVisibility(View.INVISIBLE);

		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(this);

		mLoadingView.showLoading();

		// Posting defers the spinner and the first load until the view has been laid out;
		// onRefresh then requests page 1.
		refreshLayout.post(new Runnable()
		{
			@Override public void run()
			{
				refreshLayout.setRefreshing(true);
				onRefresh();
			}
		});

		scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener()
		{
			@Override public void onScroll(int currentY, int maxY)
			{
				// Pull-to-refresh is allowed only while the header is scrolled fully to the top,
				// for example enabled at currentY 0 and disabled at 40, so a downward swipe inside
				// scrolled content is not taken as a refresh.
				if (currentY > 0)
				{
					refreshLayout.setEnabled(false);
				}
				else
				{
					refreshLayout.setEnabled(true);
				}
			}
		});
	}

	@Override public void onBackPressed()
	{
		if (goToMain)
		{
			exitToMain();
		}
		else
		{
			finish();
		}
	}

	public void getData()
	{
		// Created lazily once and reused for every later request.
		if (requester == null)
		{
			requester = new FeedApi<>();
		}
		requester.getSubjectIndex(specialTopicId, currentTagId, page, lastTime, requestCallback);
	}

	private ApiResultCallback<HomeSpecialTopicEntity> requestCallback = new ApiResultCallback<HomeSpecialTopicEntity>()
	{
		@Override public void onSuccess(HomeSpecialTopicEntity response)
		{
			super.onSuccess(response);
			mLoadingView.dismissLoading();
			// The spinner is stopped for every reply, whatever its return code.
			if (refreshLayout != null && refreshLayout.isRefreshing())
			{
				refreshLayout.setRefreshing(false);
			}
			// 0 is success, 1301 shows the server's text, and any other code shows a failure view
			// whose click retries.
			switch (response.getRet())
			{
				case 0:
					if (response.getData() != null)
					{
						final HomeSpecialTopicEntity.HomeSpecialTopicData data = response.getData();
						if (data.getInfo() != null)
						{
							final HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo info = data.getInfo();
							// The empty view is shown when the first page has no cover and no
							// items, but the header is still filled below.
							if (page == 1 && TextUtils.isEmpty(info.getCover()) && data.getList().size() == 0)
							{
								mLoadingView.showEmpty();
							}
							String content = "摘  要   |   " + info.getDesc();
							SpannableStringBuilder summaryContent = new SpannableStringBuilder(content);
							// "摘  要" has 4 characters, so characters 0 to 4 get the first colour
							// and characters 4 to 8, covering "   |", get the second; 33 is
							// Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
							summaryContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HomeSpecialTopicActivity.this, R.color.color_4ca2ff)), 0, "摘  要".length(), 33);
							summaryContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HomeSpecialTopicActivity.this, R.color.color_DDDDDD)), "摘  要".length(), "摘  要".length() + "   |".length(), 33);
							summaryView.setText(AtParser.parse(HomeSpecialTopicActivity.this, summaryText, summaryContent));
							// Multiplying by 1.0f forces float division, so a 750 by 300 cover
							// gives 2.5 instead of the integer 2.
							float ratio = 1.0f * info.getCover_w() / info.getCover_h();

							topicImage.setAspectRatio(ratio);
							ImageLoader.loadImage(topicImage, info.getCover() + "", 600, 600);
							if (!TextUtils.isEmpty(info.getName()))
							{
								setupToolbarTitle(toolbar, info.getName());
							}
							// Each successful reply installs a new click listener that captures
							// that reply's share data; the dialog itself is created on the first
							// click and then reused.
							if (data.getShare() != null)
							{
								shareLayout.setVisibility(View.VISIBLE);
								final HomeSubjectShareEntity share = data.getShare();
								shareLayout.setOnClickListener(new View.OnClickListener()
								{
									@Override public void onClick(View v)
									{
										if (shareDialog == null)
											shareDialog = new ShareDialog(mContext);
										shareDialog.showShareDialog(specialTopicId + "", share.getTitle(), share.getUrl(), share.getDesc(), share.getImg(), 5, 1, share.getDirect());
										shareDialog.getCopyUrlLayout().setVisibility(View.VISIBLE);
										shareDialog.getCopyUrlLayout().setOnClickListener(new View.OnClickListener()
										{
											@Override public void onClick(View v)
											{
												// With no URL the user is told so and the dialog
												// closes; otherwise the URL goes to the clipboard as
												// plain text.
												if (TextUtils.isEmpty(share.getUrl()))
												{
													Toast.makeText(HomeSpecialTopicActivity.this, "未获取到链接", Toast.LENGTH_SHORT).show();
													shareDialog.dismiss();
												}
												else
												{
													ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
													ClipData clip = ClipData.newPlainText("label", share.getUrl());
													cm.setPrimaryClip(clip);
													Toast.makeText(mContext, "拷贝链接成功", Toast.LENGTH_SHORT).show();
													shareDialog.dismiss();
												}
											}
										});
									}
								});
							}
						}
						else
						{
							if (page == 1 && data.getList().size() == 0)
							{
								mLoadingView.showEmpty();
							}
						}
						// Tabs and fragments are built only once, so later refreshes keep the tag
						// set from the first reply.
						if (pagerAdapter == null)
						{
							setupTabs(data.getTag());
							// Selection listeners are attached only when tags exist; with no tags
							// there is a single page and nothing to switch.
							if (data.getTag() != null && data.getTag().size() > 0)
							{
								dividerLine.setVisibility(View.VISIBLE);
								tabLayout.setVisibility(View.VISIBLE);
								tabLayout.setupWithViewPager(viewPager);
								tabLayout.addOnTabSelectedListener(tabListener);
								viewPager.addOnPageChangeListener(pageListener);
							}
							else
							{
								dividerLine.setVisibility(View.GONE);
								tabLayout.setVisibility(View.GONE);
							}
						}
						// setupTabs always creates at least one fragment, so index 0 exists on the
						// first reply.
						fragments.get(currentIndex).setData(data.getLast_time(), data.getList());
					}
					else
					{
						// A success code with no data shows the server's text.
						mLoadingView.showMessage(false, response.getText());
					}
					break;
				case 1301:
					mLoadingView.showMessage(false, response.getText());
					break;
				default:
					mLoadingView.showFailed(response.getRet());
					// A retry reuses the current page, time and tag state.
					mLoadingView.setOnFailedClickListener(new View.OnClickListener()
					{
						@Override public void onClick(View v)
						{
							mLoadingView.showLoading();
							getData();
						}
					});
					break;
			}
		}

		@Override public void onError(Request request, Exception e, int errCode)
		{
			if (refreshLayout != null && refreshLayout.isRefreshing())
			{
				refreshLayout.setRefreshing(false);
			}
			// This uses the same retry path as a failed return code, with errCode shown in place
			// of the server's code.
			mLoadingView.showFailed(errCode);
			mLoadingView.setOnFailedClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					mLoadingView.showLoading();
					getData();
				}
			});
		}
	};

	/**
	 * Keeps the request tag and the header's scroll target in step with the tab the user picks;
	 * the size check guards against an index past the tag list.
	 */
	private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener()
	{
		@Override public void onTabSelected(TabLayout.Tab tab)
		{
			currentIndex = tab.getPosition();
			if (tags != null && currentIndex < tags.size())
			{
				currentTagId = tags.get(currentIndex).getTag_id();
			}
			scrollableLayout.getHelper().setScrollableChild((ScrollableChild) fragments.get(tab.getPosition()));
		}

		@Override public void onTabUnselected(TabLayout.Tab tab)
		{
		}

		@Override public void onTabReselected(TabLayout.Tab tab)
		{
		}
	};

	/**
	 * 判断viewPager切换页面，然后给scrollableLayout设置新的ScrollableView
	 */
	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
	{
		@Override public void onPageScrollStateChanged(int state)
		{
		}

		@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		// Repeats the tab listener's work for page changes; because the tabs are wired to this
		// pager, one switch can fire both, and both set the same values.
		@Override public void onPageSelected(int position)
		{
			currentIndex = position;
			if (tags != null && currentIndex < tags.size())
			{
				currentTagId = tags.get(currentIndex).getTag_id();
			}
			scrollableLayout.getHelper().setScrollableChild((ScrollableChild) fragments.get(position));
		}
	};

	/**
	 * Titles and fragments are parallel lists and must stay the same length and order.
	 */
	private class TopicPagerAdapter extends FragmentStatePagerAdapter
	{
		private List<TopicListFragment> fragments;
		private List<String> titles;

		public TopicPagerAdapter(FragmentManager fm, List<TopicListFragment> fra, List<String> titles)
		{
			super(fm);
			this.fragments = fra;
			this.titles = titles;
		}

		@Override public CharSequence getPageTitle(int position)
		{
			return titles.get(position);
		}

		@Override public int getCount()
		{
			return fragments != null ? fragments.size() : 0;
		}

		@Override public Fragment getItem(int position)
		{
			return fragments.get(position);
		}
	}

	/**
	 * Fills titles and fragments in parallel; a null or empty tag list yields one page with tag 0.
	 */
	private void setupTabs(List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tabs)
	{
		List<String> titles = new ArrayList<>();
		tags = tabs;
		fragments = new ArrayList<>();
		if (tabs != null && tabs.size() > 0)
		{
			for (int i = 0; i < tabs.size(); i++)
			{
				// An unnamed tag gets the fixed title plus its index, for example index 2 ends in
				// "2".
				if (TextUtils.isEmpty(tabs.get(i).getTag_name()))
					titles.add("专题" + i);
				else
					titles.add(tabs.get(i).getTag_name());
				// Only the first fragment gets the false flag, and its tag becomes the tag
				// requested next.
				if (i == 0)
				{
					currentTagId = tabs.get(i).getTag_id();
					fragments.add(TopicListFragment.newInstance(0, specialTopicId, tabs.get(i).getTag_id(), false));
				}
				else
				{
					fragments.add(TopicListFragment.newInstance(0, specialTopicId, tabs.get(i).getTag_id(), true));
				}
			}
		}
		else
		{
			titles.add("专题");
			fragments.add(TopicListFragment.newInstance(0, specialTopicId, 0, false));
		}
		pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager(), fragments, titles);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setNoScroll(true);

		// Binds header scrolling to the first page before any selection event arrives.
		scrollableLayout.getHelper().setScrollableChild(fragments.get(0));

		viewPager.setCurrentItem(0);
	}

	@Override public void onRefresh()
	{
		page = 1;
		lastTime = 0;
		getData();
	}

	@Override public void onDestroy()
	{
		// Listeners are cleared before super.onDestroy so the pager and tabs release their
		// references to this activity's listener objects.
		if (viewPager != null)
			viewPager.clearOnPageChangeListeners();
		if (tabLayout != null)
			tabLayout.clearOnTabSelectedListeners();
		super.onDestroy();
	}

}
