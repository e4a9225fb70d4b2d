/*
 * Gives the app's screens shared lifecycle work: onCreate runs the subclass hooks initLayout and
 * initViews, onResume and onPause keep the application's current-activity slot, and onCreate and
 * onDestroy add and remove the class name in OpenActivityTracker. exitToMain uses that count to
 * tell when the last screen closes. setContentView lays one EmptyStateView over the content and
 * keeps it below the first Toolbar it finds. onResume schedules loadGlobalAd one second ahead when
 * the ad is still due, and onPause cancels a load that has not started. The remaining methods help
 * with slide-to-close, the system bars, toolbars, fragments and the soft keyboard.
 */
package com.fentavex.net.forum.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.PostActivity;
import com.fentavex.net.forum.activity.StartActivity;
import com.fentavex.net.forum.activity.WebviewActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.home.GlobalAdEntity;
import com.fentavex.net.forum.request.FeedApi;
import com.fentavex.net.forum.util.AdStatisticsUtil;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ContextWrapperUtil;
import com.fentavex.net.forum.util.DateUtil;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.OpenActivityTracker;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.EmptyStateView;
import com.fentavex.net.forum.wedgit.GlobalAdDialog;
import com.fentavex.net.forum.wedgit.anim.SwitchLayoutUtil;
import com.r0adkll.slidr.model.SlidrPosition;
import com.r0adkll.slidr.model.SlidrListener;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Base for the app's activities. It keeps the application's current-activity slot up to date,
 * counts open activities through OpenActivityTracker, and lays a loading view over the content. On
 * resume it may show a global ad dialog, at most once per app launch.
 */
public abstract class BaseActivity extends AutoLayoutActivity {

	/**
	 * Passed to every Slidr config as its primary color. setActivityTheme sets it only in theme
	 * mode 0; otherwise it stays 0 unless a subclass assigns it.
	 */
	protected int primaryColor; //返回手势渐变颜色
	/**
	 * Not assigned in this class, so Slidr gets 0 unless a subclass sets it before a
	 * setSlidrCanBack call.
	 */
	protected int secondaryColor;

	/**
	 * Already this at construction and set to this again in onCreate. The anonymous listeners
	 * below use it to build the ad dialog and open links.
	 */
	protected Context context = this;
	// The screens also name the context mContext or activity.
	protected Context mContext = this;
	protected Activity activity = this;
	protected MyApplication application;

	/**
	 * Read once in onCreate, right after initLayout, so setBarStatus takes effect only if it is
	 * called before then. With false, statusBarHeight stays 0 for the loading view.
	 */
	private boolean barStatus = true;
	private int statusBarHeight = 0;
	protected EmptyStateView loadingView;
	// The screens also name the same view mLoadingView, statusView, loadingLayout, loadingDialog
	// and loadingHelper.
	protected EmptyStateView mLoadingView, statusView, loadingLayout, loadingDialog, loadingHelper;
	/**
	 * Must be set before setContentView. With false, setContentView skips the loading overlay and
	 * the debug label.
	 */
	private boolean isShowLoadingView = true;

	/**
	 * Read by the slide-closed listener that setSlidrCanBackIsGoMain installs.
	 */
	private boolean slidrCanBackGoMain = false; //滑动返回是否直接返回主界面

	private Handler adHandler;
	/**
	 * Non-null only while a scheduled ad load has not yet run. Both the runnable itself and
	 * onPause set it back to null.
	 */
	private Runnable adRunnable;


	@Override protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ContextWrapperUtil.wrap(newBase));
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so a theme set here through setActivityTheme is applied
		// before the window and views are built.
		initLayout();
		super.onCreate(savedInstanceState);

		//1> Status Bar Height
		if (barStatus) statusBarHeight = StatusBarUtil.getStatusBarHeight(this);

		application = (MyApplication) getApplicationContext();
		context = this;
		// statusBarHeight is fixed before this call, so a setContentView made from initViews
		// builds the loading view with the right height.
		initViews(savedInstanceState);

		// Paired with removeActivity in onDestroy; exitToMain reads the resulting count.
		OpenActivityTracker.getInstance().addActivity(getClass().getName()); //1> Activity Count ++
		PushAgent.getInstance(context).onAppStart(); //9> Push
	}




	public void setIsShowLoadingView(boolean isShow) {
		this.isShowLoadingView = isShow;
	}

	/**
	 * Inflates the layout, then adds the loading view as the last child of android.R.id.content,
	 * so it draws above the screen's root view.
	 */
	@Override public void setContentView(int layoutResID) {
		if (isShowLoadingView) {
			if (loadingView == null) loadingView = new EmptyStateView(context, statusBarHeight);
			// All five alias fields point to one view, which is created on the first call and
			// reused afterwards.
			mLoadingView = statusView = loadingLayout = loadingDialog = loadingHelper = loadingView;
			super.setContentView(layoutResID);
			final FrameLayout fl = (FrameLayout) findViewById(android.R.id.content);
			fl.addView(loadingView);
			// The layer lies under the screen's bar, so the bar's views stay in sight and take taps.
			View bar = findToolbar(fl.getChildAt(0));
			// Each time the toolbar is laid out, the overlay's top margin becomes the toolbar's
			// bottom measured inside fl, that is, its own bottom plus the top of every ancestor up
			// to fl. For example, a toolbar with bottom 56 inside a layout placed at top 24 gives
			// a margin of 80.
			if (bar != null) bar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					for (View parent = (View) v.getParent(); parent != fl; parent = (View) parent.getParent()) bottom += parent.getTop();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
					// setLayoutParams requests a new layout, so it is called only when the margin
					// actually differs.
					if (params.topMargin != bottom) {
						params.topMargin = bottom;
						loadingView.setLayoutParams(params);
					}
				}
			});

			//Debug Render Current ActivityName
			if (AppUtil.getStringById(R.string.debug).equals("true")) {
				// When the debug string resource reads "true", a red label with the activity's
				// class name is laid over the content 30 dp from the top.
				TextView tv_current_activity = new TextView(this);
				String activityName = getClass().getName();
				tv_current_activity.setText(activityName);
				tv_current_activity.setTextColor(Color.RED);
				fl.addView(tv_current_activity);
				FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) tv_current_activity.getLayoutParams();
				fparams.setMargins(0, AppUtil.dpToPx(this, 30), 0, 0);
			}
		} else {
			super.setContentView(layoutResID);
		}
	}

	/**
	 * Depth-first search in child order that returns the first Toolbar it meets, including the
	 * view itself. It returns null when there is none, and then the overlay keeps its initial
	 * margin.
	 */
	private static Toolbar findToolbar(View view) {
		if (view instanceof Toolbar) return (Toolbar) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Toolbar toolbar = findToolbar(((ViewGroup) view).getChildAt(i));
				if (toolbar != null) return toolbar;
			}
		}
		return null;
	}

	/**
	 * Both switch-layout helpers catch and print any exception, so a failed animation does not
	 * stop the screen from opening or closing.
	 */
	public void setEnterSwichLayout() {
		try {
			SwitchLayoutUtil.startEnterAnim(this, false, null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setExitSwichLayout() {
		try {
			SwitchLayoutUtil.startExitAnim(this, true, null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finishes directly instead of calling super, then starts the exit animation. The close button
	 * wired in setupToolbarTitle also goes through here.
	 */
	@Override public void onBackPressed() {

		try {
			finish();
			setExitSwichLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override protected void onStart() {
		super.onStart();
	}


	@Override protected void onResume() {
		super.onResume();
		// This screen becomes the current activity first, so the instanceof checks below test this
		// screen's own class.
		application.setCurrentActivity(this);
		MobclickAgent.onResume(this); //Umeng Stat

		//广告
		String last_date = PreferenceUtil.getInstance().getLastOpenDate();
		// The first ten digits of the millisecond clock are whole seconds; for example,
		// 1700000000123 becomes 1700000000, which is then formatted as a yyyy-MM-dd day.
		String current_date = DateUtil.formatTimestamp(String.valueOf(System.currentTimeMillis()).substring(0, 10), "yyyy-MM-dd");
		LogUtil.logFormatted("上次打开的时间：" + last_date + " 当前时间：" + current_date);
		// yyyy-MM-dd strings sort in the same order as the days they name, so a positive result
		// means a new day since the stored open date. On a new day the global-ad-loaded flag is
		// cleared, and the shown-today flag is cleared too when a date was stored.
		int dif = current_date.compareTo(last_date);
		if (dif > 0)
		{
			PreferenceUtil.getInstance().setGlobalAdLoaded(false);
			if (!TextUtils.isEmpty(last_date)) {
				PreferenceUtil.getInstance().setAdShownToday(false); //是否今日请求广告
			}
		}

		// The ad is scheduled only when all of these hold: the application's open-app flag is set,
		// no open ad has been shown, no global ad is marked loaded, and this screen is not a
		// StartActivity, PostActivity or WebviewActivity.
		if (application.isOpenApp() && !PreferenceUtil.getInstance().isOpenAdShown())
		{
			if (!PreferenceUtil.getInstance().isGlobalAdLoaded() && !(application.getCurrentActivity() instanceof StartActivity)
					&& !(application.getCurrentActivity() instanceof PostActivity) && !(application.getCurrentActivity() instanceof WebviewActivity))
			{
				// The shown-today flag is set when the load is scheduled, before any ad is
				// fetched. onPause clears it again if the delayed load is cancelled.
				PreferenceUtil.getInstance().setAdShownToday(true);
				//延迟加载全局广告
				Handler handler = new Handler();
				final Runnable r = new Runnable() {
					public void run() {
						adRunnable = null;
						loadGlobalAd();
					}
				};
				handler.postDelayed(r, 1000);//延迟1秒
				// Kept in fields so onPause can remove the callback. The runnable clears
				// adRunnable before it loads, so a later pause does not reset the flag for a load
				// that has already started.
				adHandler = handler;
				adRunnable = r;
			}
		}
	}

	@Override protected void onPause() {
		super.onPause();
		// An ad not yet loaded is left to the next screen that resumes.
		if (adRunnable != null) {
			adHandler.removeCallbacks(adRunnable);
			adRunnable = null;
			PreferenceUtil.getInstance().setAdShownToday(false);
		}
		// Cleared here as well as in onDestroy. The equality check inside leaves the slot alone
		// once another screen has claimed it.
		clearCurrentActivity();
		MobclickAgent.onPause(this); //Umeng Stat
	}

	@Override protected void onStop() {
		super.onStop();

	}

	@Override protected void onDestroy() {
		clearCurrentActivity();
		SwitchLayoutUtil.release();
		// Removes the entry that onCreate added, keyed by class name.
		OpenActivityTracker.getInstance().removeActivity(getClass().getName());
		super.onDestroy();
	}

	/**
	 * Clears the slot only while it still holds this activity. Android resumes the next screen
	 * before the previous one is destroyed, so an unconditional clear would wipe the newer screen.
	 */
	private void clearCurrentActivity() {
		if (this.equals(application.getCurrentActivity())) {
			application.setCurrentActivity(null);
		}
	}

	protected void exitToMain() {
		// A count of 1 means this is the only open screen, so MainTabActivity is started in a new
		// task before this one finishes. Otherwise the screen simply finishes back to the one
		// below.
		if (OpenActivityTracker.getInstance().getActivityCount() == 1) {
			Intent intent = new Intent(context, MainTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		finish();
	}

	//可覆写
	public void setActivityTheme() {
		// Theme mode 0 applies AppTheme and the slide-back primary color; any other mode leaves
		// both untouched. setTheme only affects views created afterwards, so this must run before
		// setContentView.
		if (PreferenceUtil.getInstance().getThemeMode() == 0) {
			setTheme(R.style.AppTheme);
			primaryColor = android.support.v4.content.ContextCompat.getColor(this, R.color.color_traneeeeee);
		}
	}

	public void setSlidrCanBackIsGoMain(boolean main) {
		// Attaches a left-edge swipe with a scrim that fades from 0.8 alpha to 0. A slide closes
		// past 33% of the distance or above a velocity threshold of 1000, and a completed slide
		// calls exitToMain only when the flag is true.
		slidrCanBackGoMain = main;
		com.r0adkll.slidr.Slidr.attach(this, new com.r0adkll.slidr.model.SlidrConfig.Builder().primaryColor(primaryColor).secondaryColor(secondaryColor).position(SlidrPosition.LEFT).sensitivity(1F).scrimColor(0xff000000).scrimStartAlpha(.8F).scrimEndAlpha(0F).velocityThreshold(1000F).distanceThreshold(0.33F).edge(true).touchSize(150F).listener(new SlidrListener() {
			@Override public void onSlideOpened() {
			}

			@Override public void onSlideStateChanged(int state) {
			}

			@Override public void onSlideChange(float percent) {
			}

			@Override public void onSlideClosed() {
				if (slidrCanBackGoMain) {
					exitToMain();
				}
			}
		}).build());
	}

	public void setSlidrCanBack() {
		// Uses the same swipe configuration as setSlidrCanBackIsGoMain, with a listener that does
		// nothing when the slide closes.
		com.r0adkll.slidr.Slidr.attach(this, new com.r0adkll.slidr.model.SlidrConfig.Builder().primaryColor(primaryColor).secondaryColor(secondaryColor).position(SlidrPosition.LEFT).sensitivity(1F).scrimColor(0xff000000).scrimStartAlpha(.8F).scrimEndAlpha(0F).velocityThreshold(1000F).distanceThreshold(0.33F).edge(true).touchSize(150F).listener(
				new SlidrListener() {
					@Override public void onSlideOpened() {
					}

					@Override public void onSlideStateChanged(int state) {
					}

					@Override public void onSlideChange(float percent) {
					}

					@Override public void onSlideClosed() {
					}
				}).build());
	}

	public void setSlidrCanBackTransparent() {
		// Uses the same swipe setup with no listener and a lower 0.25 distance threshold, so a
		// shorter drag closes the screen.
		com.r0adkll.slidr.Slidr.attach(this, new com.r0adkll.slidr.model.SlidrConfig.Builder().primaryColor(primaryColor).secondaryColor(secondaryColor).position(SlidrPosition.LEFT).sensitivity(1F).scrimColor(0xff000000).scrimStartAlpha(.8F).scrimEndAlpha(0F).velocityThreshold(1000F).distanceThreshold(0.25F).edge(true).touchSize(150F).build());
	}

	//可覆写 状态栏、导航栏透明，布局延伸到系统栏下方
	public void setStatusBarColor() {
		// Below Lollipop nothing changes. From Lollipop on, the translucent flags are cleared, the
		// layout extends under the status and navigation bars, and both bars are drawn
		// transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

			// 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
			// 设置状态栏颜色和导航栏颜色
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
	}

	public void setBarStatus(boolean isShow) {
		barStatus = isShow;
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request code is handled. On Android M and later with overlay permission
		// granted, it calls dealwith_ret(2006) on the application; otherwise, including below M, a
		// toast reports that the permission is missing.
		if (requestCode == 0x0000ffff) {
			LogUtil.logVerbose("BaseActivity", "requestCode===>" + requestCode);
			// 6.0以上且已获悬浮窗权限
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
				MyApplication.getInstance().dealwith_ret(2006);
			} else {
				Toast.makeText(this, "悬浮框权限未开启", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Called from onCreate after super.onCreate and after the status bar height is read;
	 * subclasses build their views here.
	 */
	abstract protected void initViews(Bundle savedInstanceState);

	/**
	 * Called first in onCreate, before super.onCreate, for settings such as setActivityTheme or
	 * setBarStatus that must be in place before the window is built.
	 */
	abstract protected void initLayout();


	protected void setupToolbarTitle(Toolbar toolbar, String title) {
		// Zeroes the toolbar's content insets, then shows tv_toolbar_title and rl_finish, each
		// only if the toolbar contains it. The close view hides the keyboard and goes through
		// onBackPressed, so the exit animation runs.
		toolbar.setContentInsetsAbsolute(0, 0);
		TextView tv_title = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
		if (tv_title != null) {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}
		View close = toolbar.findViewById(R.id.rl_finish);
		if (close != null) {
			close.setVisibility(View.VISIBLE);
			close.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					hideSoftInput();
					onBackPressed();
				}
			});
		}
	}

	protected void setupToolbarTitleWithBack(Toolbar toolbar, String title, final boolean isExitToMain) {
		// Sets up the title the same way, but the close view calls either exitToMain or finish,
		// without hiding the keyboard or animating.
		toolbar.setContentInsetsAbsolute(0, 0);
		TextView tv_title = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
		if (tv_title != null) {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}
		View close = toolbar.findViewById(R.id.rl_finish);
		if (close != null) {
			close.setVisibility(View.VISIBLE);
			close.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					if (isExitToMain) {
						exitToMain();
					} else {
						finish();
					}
				}
			});
		}
	}

	public void loadRootFragment(int containerViewId, BaseFragment fragment) {
		// Replaces whatever is in the container with the fragment and commits at once, without
		// adding a back-stack entry.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(containerViewId, fragment);
		fragmentTransaction.commit();
	}



	//子类按需覆写
	public void onReturnSceneData(HashMap<String, Object> data) {
	}



	/**
	 * Synchronized on this activity. It runs on the main thread, from the Handler created in
	 * onResume, and fetches the home box ad through FeedApi.
	 */
	private synchronized void loadGlobalAd() {
		FeedApi<GlobalAdEntity> api = new FeedApi<>();

		api.getHomeBoxAd(new ApiResultCallback<GlobalAdEntity>() {
			@Override
			public void onSuccess(GlobalAdEntity model) {
				super.onSuccess(model);

				try {
					// Requires ret 0 and a data list, then picks one entry at random. An empty
					// list makes nextInt throw; the catch below prints the exception and no dialog
					// appears.
					if (model.getRet() == 0 && model.getData() != null)
					{
						List<GlobalAdEntity.GlobalAdDataEntity> adList = model.getData();
						GlobalAdEntity.GlobalAdDataEntity entity = adList.get(new Random().nextInt(adList.size()));
						final String current_time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
						// Cleared as soon as a list arrives, even if the chosen entry is inactive
						// or out of date, so later resumes in this launch skip the ad.
						application.setOpenApp(false);//必须加，一次性

						//广告状态
						if (entity.getStatus() == 1)
						{
							// An entry with status 1 but no attaches has no image size or URL, so
							// nothing is shown.
							if (entity.getAttaches() == null) return;

							//判断广告有效时间
							if (entity.getStart_time() <= Long.valueOf(current_time) && Long.valueOf(current_time) <= entity.getEnd_time())
							{
								// The time window is inclusive at both ends and measured in
								// seconds. With start_time 100 and end_time 200, a current second
								// of 100, 150 or 200 shows the ad, and 201 does not.
								LogUtil.logFormatted("***全局广告开启***");
								final GlobalAdDialog dialog  = new GlobalAdDialog(context, entity.getAttaches().getWidth(), entity.getAttaches().getHeight());

								String url = entity.getAttaches().getUrl();
								int isAd = entity.getIs_ad();
								// Only a non-empty image URL shows the dialog and records the
								// loaded flag and today's day key; with an empty URL both stay
								// unset.
								if(!StringUtils.isEmpty(url)) {
									dialog.showAd(url, isAd);

									PreferenceUtil.getInstance().setGlobalAdLoaded(true);
									//记录显示广告日期
									String showDate = DateUtil.getDayKey(String.valueOf(System.currentTimeMillis()).substring(0, 10));
									PreferenceUtil.getInstance().setAdShownDate(showDate);

									dialog.getCloseButton().setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											dialog.dismiss();
										}
									});

									// A tap on the image opens the entry's direct link, reports a
									// statistic when the entry's id is non-zero, then closes the
									// dialog.
									dialog.getAdImageView().setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											AppUtil.openLink(context, entity.getDirect(), 0);
											if (entity.getId() != 0)
												AdStatisticsUtil.reportAdvertisingStatistics(entity.getId(), 2, 33);
											dialog.dismiss();
										}
									});
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override public void onAfter() {
				super.onAfter();
			}

			@Override public void onError(Request request, Exception e, int stateCode) {
				super.onError(request, e, stateCode);
			}
		});
	}

	/************ Soft Input ************/
	private InputMethodManager inputMethodManager = null;

	/**
	 * Fetches the input method service once and reuses it. Nothing happens when no view has focus,
	 * and any exception is printed rather than thrown.
	 */
	protected void hideSoftInput() {
		try {
			if (inputMethodManager == null) {
				inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			if (getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Focuses v first, because showSoftInput works on the view that has focus.
	 */
	protected void showSoftKeyboard(final View v) {
		try {
			if (inputMethodManager == null) {
				inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			if (inputMethodManager != null) {
				v.requestFocus();
				inputMethodManager.showSoftInput(v, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
