/*
 * Lets a logged-in user pick a post type for one forum, then passes the choice on to the publish
 * screen or to a screen already waiting for it. initViews checks login, reads fid and fname from a
 * view link's query or from intent extras, and registers for base settings. onBaseSettingSucceed
 * then runs initData, which fills default values, may swap fid for a saved draft's type id, and
 * requests the forum's setup through ThreadApi. handleForumInit fills the type list. If the forum
 * has no type list, or has exactly one type, it moves on without waiting for a tap. A tap, or the
 * single-type case, either starts ForumPublishActivity or, when an fchange extra is present, posts
 * a ForumConfig on the application bus; either way this screen finishes.
 */
package com.fentavex.net.forum.activity.Forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.adapter.SortTypeAdapter;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.forum.ForumInitEntity;
import com.fentavex.net.forum.entity.forum.SortTypeEntity;
import com.fentavex.net.forum.entity.my.MyDraftEntity;
import com.fentavex.net.forum.model.state.ForumConfig;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.service.DraftService;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeActivity extends BaseActivity implements SettingManager.BaseSettingListener {

    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;

    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;

    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;

    /**
     * fid and fname start empty. initData fills them from the setting defaults only while
     * StringUtils reports them empty, so values from a link or the intent are kept.
     */
    private String fid = "";
    private String fname = "";
    /**
     * Taken from the "tag" extra without a default, so it stays null when that extra is absent and
     * is forwarded to ForumPublishActivity as is.
     */
    private String tag = "";
    /**
     * Always forwarded as functionName + "", so a null value reaches the next screen as the text
     * "null".
     */
    private String functionName = "";
    /**
     * Read in initData and never changed afterwards. When it is empty, a chosen type opens
     * ForumPublishActivity; otherwise the choice is posted as a ForumConfig on the bus.
     */
    private String fchange;
    private String befFid;
    /**
     * Set from the "bef_sort" extra, and -1 when that extra is absent.
     */
    private int befSortPosition;
    /**
     * Copied from the intent and forwarded unchanged to ForumPublishActivity.
     */
    private boolean webviewPublishForum;
    /**
     * Set only in loadDraft; when true, fid comes from the stored draft rather than from the link,
     * the extras or the defaults.
     */
    private boolean editDraftForum = false;
    /**
     * Stays null unless a draft is being edited. It is then read with 0 as the default and used to
     * look the draft up in DraftService.
     */
    private Long editDraftDatabaseId;
    private MyDraftEntity draftEntity = new MyDraftEntity();
    /**
     * True only when a view link opened this screen as the root of its task; onBackPressed then
     * calls exitToMain instead of simply finishing.
     */
    private boolean isGoToMain = false;

    private ThreadApi<ForumInitEntity> forumInitLoader;
    /**
     * Null until a successful response arrives. Rows exist in the list only after it is set to a
     * non-null value, which the tap handler depends on.
     */
    private ForumInitEntity.DataEntity forumInitData;

    /**
     * The same list object is handed to sortTypeAdapter, so handleForumInit adds types here and
     * then calls notifyDataSetChanged to show them.
     */
    private List<SortTypeEntity> sortTypes;
    private SortTypeAdapter sortTypeAdapter;
    /**
     * Created in initData and dismissed when a choice is posted on the bus.
     */
    private ConfirmDialog loadingDialog;

    /**
     * Static, so every instance of this screen posts its delayed single-type check through the
     * same Handler.
     */
    private static Handler uiHandler = new Handler();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        // The commit button is hidden, so the only ways forward are a tap on a type row or the
        // automatic single-type choice.
        tv_forum_commit.setVisibility(View.GONE);

        // The login screen is opened instead, and the return stops the link parsing and the
        // settings registration below from running.
        if(!UserManager.getInstance().isLogin()){
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return;
        }

        //处理应用间跳转
        try {
            // A query parameter that is absent leaves fid or fname unset for initData to
            // default. Any exception in this block is only logged, and fields assigned before it
            // keep their values.
            if (getIntent() != null) {
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        fid = uri.getQueryParameter("fid");
                        fname = uri.getQueryParameter("fname");
                    }
                    // Records whether this screen is the first one in its task; only then does
                    // back go through exitToMain.
                    if (isTaskRoot()) {
                        isGoToMain = true;
                    } else {
                        isGoToMain = false;
                    }
                } else if (getIntent().getExtras() != null){
                    // Extras are read with "" as the default, so a missing fid or fname stays
                    // empty and initData later fills it from the settings.
                    fid = getIntent().getExtras().getString("fid", "");
                    fname = getIntent().getExtras().getString("fname", "");
                    tag = getIntent().getStringExtra("tag");
                    functionName = getIntent().getStringExtra("functionName");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
            if (!UserManager.getInstance().isLogin()){
                mLoadingView.showFailed(1122);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                return;
            }
        }

        //拉取基本配置
        SettingManager.getInstance().setBaseSettingListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failure view that is still showing after the user has logged in elsewhere is swapped
        // for the loading view, and the settings listener is registered again so that setup
        // continues.
        if (mLoadingView != null && mLoadingView.isShowFailed()) {
            //已经开启了loading页面，但是用户却登陆成功了
            if (UserManager.getInstance().isLogin()) {
                mLoadingView.showLoading(false);
                SettingManager.getInstance().setBaseSettingListener(this);
            }
        }
    }

    /**
     * On failure the listener stays registered, so the result of the retry that requestBaseSetting
     * triggers comes back to this method.
     */
    @Override
    public void onBaseSettingSucceed(boolean isSuccess) {
        // Unregistering before initData stops further setting callbacks from building the
        // adapter and starting the request a second time.
        if (isSuccess) {
            SettingManager.getInstance().setBaseSettingListener((SettingManager.BaseSettingListener) null);
            initData();
        }else{
            if (mLoadingView != null) {
                //开启页面
                mLoadingView.showFailed(9998);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SettingManager.getInstance().requestBaseSetting();
                    }
                });
            }
        }
    }

    @Override
    protected void initLayout() {

    }

    private void initData() {
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
        }
        try {
            // If reading the default fails, the value falls back to "". Prefixing "" turns
            // whatever the setting returns into text.
            if (StringUtils.isEmpty(fname)) {
                fname = "" + SettingManager.getInstance().getDefaultForumName();
            }
        } catch (Exception e) {
            fname = "";
        }

        try {
            if (StringUtils.isEmpty(fid)) {
                fid = "" + SettingManager.getInstance().getDefaultForumId();
            }
        } catch (Exception e) {
            fid = "";
        }
        loadingDialog = new ConfirmDialog(this);
        // These extras are read only here, after settings succeed, rather than in initViews.
        fchange = getIntent().getStringExtra("fchange");
        befFid = getIntent().getStringExtra("bef_fid");
        befSortPosition = getIntent().getIntExtra("bef_sort", -1);
        webviewPublishForum = getIntent().getBooleanExtra("webview_publish_forum", false);
        forumInitLoader = new ThreadApi<ForumInitEntity>();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_select_content.setLayoutManager(manager);
        // The list starts empty each time initData runs; handleForumInit appends to it.
        sortTypes = new ArrayList<>();
        sortTypeAdapter = new SortTypeAdapter(this, sortTypes);
        rv_select_content.setAdapter(sortTypeAdapter);

        // loadDraft must run before loadForumInit, because it may replace fid with the draft's
        // type id, and the request uses whatever fid holds at that moment.
        loadDraft();

        loadForumInit();

        sortTypeAdapter.setOnItemClickListener(new SortTypeAdapter.SortTypeClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The tapped position is passed on as type_position. For example, tapping the
                // third row sends type_position 2 to ForumPublishActivity, or sets typePosition 2
                // in the ForumConfig.
                if (StringUtils.isEmpty(fchange)){
                    Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                    intent.putExtra("fid", fid);
                    intent.putExtra("fname", fname);
                    intent.putExtra("type_position", position);
                    if (forumInitData != null){
                        intent.putExtra("PUBLISH_DATA",forumInitData);
                    }
                    intent.putExtra("webview_publish_forum", webviewPublishForum);
                    intent.putExtra("tag", tag);
                    intent.putExtra("functionName", functionName + "");
                    intent.putExtra("isGoToMain", isGoToMain);
                    intent.putExtra("edit_draft_forum", editDraftForum);
                    intent.putExtra("edit_draft_database_id", editDraftDatabaseId);
                    startActivity(intent);
                    finish();
                }else{
                    // The bus path sends page 1 together with the forum's init data and theme
                    // type. forumInitData is set here, because rows are only added once it is
                    // non-null.
                    ForumConfig forumConfig = new ForumConfig();
                    forumConfig.setFid(fid);
                    forumConfig.setFname(fname);
                    forumConfig.setPage(1);
                    forumConfig.setThemeType(forumInitData.getType());
                    forumConfig.setInitData(forumInitData);
                    forumConfig.setTypePosition(position);

                    MyApplication.getBus().post(forumConfig);
                    loadingDialog.dismiss();
                    finish();
                }
            }
        });

        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing through onBackPressed means the close button also honours isGoToMain.
                onBackPressed();
            }
        });
    }

    /**
     * 开始载入草稿箱信息
     */
    private void loadDraft() {
        // A missing "edit_draft_forum" extra counts as false, which leaves fid and draftEntity
        // untouched.
        editDraftForum = getIntent().getBooleanExtra("edit_draft_forum", false);
        if (editDraftForum) {
            editDraftDatabaseId = getIntent().getLongExtra("edit_draft_database_id", 0);
            draftEntity = DraftService.getDraftById(editDraftDatabaseId);
            // The draft's type id overrides any fid from a link, the extras or the settings
            // default.
            fid = draftEntity.getTypeId();
        }
    }

    /**
     * 加载版块信息
     */
    private void loadForumInit() {

        // Requests the setup of the forum held in fid; success goes to handleForumInit and failure
        // to onError.
        forumInitLoader.getForum(fid, new ApiResultCallback<ForumInitEntity>() {
            @Override
            public void onSuccess(ForumInitEntity response) {
                handleForumInit(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // The loading view is hidden, then the failure view shows errorCode. Tapping it
                // calls loadForumInit again with the current fid.
                if (mLoadingView.isShowing()) {
                    mLoadingView.dismissLoadingView();
                }
                mLoadingView.showFailed(errorCode);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadForumInit();
                    }
                });
            }

            // Response code 0 means success and all other values are shown as failures. Any
            // exception thrown inside is only printed, which leaves the screen in whatever state
            // it had reached.
            public void handleForumInit(ForumInitEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        if (mLoadingView.isShowing()) {
                            mLoadingView.dismissLoadingView();
                        }
                        forumInitData = response.getData();
                        /*==================================版块分类信息================================================*/

                        if (forumInitData != null && forumInitData.getSort() != null) {
                            final List types = forumInitData.getSort().getTypes();
                            if (types != null) {
                                // Types are appended to the list that the adapter already shows,
                                // then the adapter is told to redraw.
                                sortTypes.addAll(types);
                                sortTypeAdapter.notifyDataSetChanged();

                                // After 300 ms, a list holding exactly one type is chosen
                                // automatically. For example, types.size() == 1 with an empty
                                // fchange opens ForumPublishActivity with type_position 0, as if
                                // row 0 had been tapped. With two or more types nothing happens
                                // here and the user must tap a row.
                                uiHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        if (types.size() == 1) {
                                            if (StringUtils.isEmpty(fchange)){
                                                Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                                                intent.putExtra("fid", fid);
                                                intent.putExtra("fname", fname);
                                                intent.putExtra("type_position", 0);
                                                if (forumInitData != null){
                                                    intent.putExtra("PUBLISH_DATA",forumInitData);
                                                }
                                                intent.putExtra("webview_publish_forum", webviewPublishForum);
                                                intent.putExtra("tag", tag);
                                                intent.putExtra("functionName", functionName + "");
                                                intent.putExtra("isGoToMain", isGoToMain);
                                                intent.putExtra("edit_draft_forum", editDraftForum);
                                                intent.putExtra("edit_draft_database_id", editDraftDatabaseId);
                                                startActivity(intent);
                                                finish();
                                            }else{
                                                ForumConfig forumConfig = new ForumConfig();
                                                forumConfig.setFid(fid);
                                                forumConfig.setFname(fname);
                                                forumConfig.setPage(1);
                                                forumConfig.setThemeType(forumInitData.getType());
                                                forumConfig.setInitData(forumInitData);
                                                forumConfig.setTypePosition(0);

                                                MyApplication.getBus().post(forumConfig);
                                                loadingDialog.dismiss();
                                                finish();
                                            }
                                        }
                                    }
                                }, 300);
                            } else {
                                Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                                intent.putExtra("fid", fid);
                                intent.putExtra("fname", fname);
                                intent.putExtra("tag", tag);
                                intent.putExtra("functionName", functionName + "");
                                intent.putExtra("isGoToMain", isGoToMain);
                                if (forumInitData != null && forumInitData.getType() != null) {
                                    intent.putExtra("PUBLISH_DATA", forumInitData);
                                }
                                intent.putExtra("webview_publish_forum", webviewPublishForum);
                                intent.putExtra("edit_draft_forum", editDraftForum);
                                intent.putExtra("edit_draft_database_id", editDraftDatabaseId);
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                            intent.putExtra("fid", fid);
                            intent.putExtra("fname", fname);
                            intent.putExtra("tag", tag);
                            intent.putExtra("functionName", functionName + "");
                            intent.putExtra("isGoToMain", isGoToMain);
                            if (forumInitData != null && forumInitData.getType() != null) {
                                intent.putExtra("PUBLISH_DATA", forumInitData);
                            }
                            intent.putExtra("webview_publish_forum", webviewPublishForum);
                            intent.putExtra("edit_draft_forum", editDraftForum);
                            intent.putExtra("edit_draft_database_id", editDraftDatabaseId);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // A nonzero response code is shown in the failure view; tapping it repeats
                        // the request.
                        if (mLoadingView.isShowing()) {
                            mLoadingView.dismissLoadingView();
                        }
                        mLoadingView.showFailed(response.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadForumInit();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // exitToMain is used only for a link that started this task; every other case just
        // finishes the screen.
        if (isGoToMain) {
            exitToMain();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from SettingManager, so no further setting results are delivered
        // to it after it is destroyed.
        SettingManager.getInstance().setBaseSettingListener(null);
    }
}
