package com.fentavex.net.forum.activity.Forum;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.request.FeedApi;
import com.fentavex.net.forum.activity.Forum.adapter.ClassifyImageAdapter;
import com.fentavex.net.forum.activity.Forum.adapter.EmojiPagerAdapter;
import com.fentavex.net.forum.activity.Forum.adapter.ThemeTypeAdapter;
import com.fentavex.net.forum.activity.Forum.adapter.AddImgTextAdapter;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.event.SearchStateEvent;
import com.fentavex.net.forum.event.ShowKeyboardEvent;
import com.fentavex.net.forum.model.state.ForumFilterState;
import com.fentavex.net.forum.model.state.CompressedVideoEvent;
import com.fentavex.net.forum.model.state.ForumConfig;
import com.fentavex.net.forum.model.state.SlotHolder;
import com.fentavex.net.forum.model.ContactSummary;
import com.fentavex.net.forum.model.LabeledValue;
import com.fentavex.net.forum.entity.BaiduEntity;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.entity.forum.AddImgTextEntity;
import com.fentavex.net.forum.entity.forum.ClassifyInfoEntity;
import com.fentavex.net.forum.entity.forum.ForumInitEntity;
import com.fentavex.net.forum.entity.forum.ForumQiNiuKeyEntity;
import com.fentavex.net.forum.entity.forum.Forum_PublishEntity;
import com.fentavex.net.forum.entity.forum.ResultPublishForumEntity;
import com.fentavex.net.forum.entity.forum.SortInfoEntity;
import com.fentavex.net.forum.entity.forum.SortTypeEntity;
import com.fentavex.net.forum.entity.forum.ThemeTypeEntity;
import com.fentavex.net.forum.entity.forum.ThemeTypeEntity.TypesBean;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.entity.home.BaseSettingEntity;
import com.fentavex.net.forum.entity.my.MyDraftEntity;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.service.DraftService;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.OpenActivityTracker;
import com.fentavex.net.forum.util.LocationHelper;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.DateUtil;
import com.fentavex.net.forum.util.FileUtil;
import com.fentavex.net.forum.wedgit.CircleIndicator;
import com.fentavex.net.forum.wedgit.CustomRecyclerView;
import com.fentavex.net.forum.wedgit.MyScrollView;
import com.fentavex.net.forum.wedgit.PasteEditText;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.labelLayout.SingleLabelTextView;
import com.fentavex.net.forum.wedgit.KeyboardHelper;
import com.fentavex.net.forum.wedgit.ThemeItemDecoration;
import com.fentavex.net.forum.text.emoji.EmojiHelper;
import com.fentavex.net.forum.emoji.entity.EmojiEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述:发布帖子
 **/
public class ForumPublishActivity extends BaseActivity implements SettingManager.BaseSettingListener, KeyboardHelper.KeyboardListener {

    /**
     * Besides its action-bar role, this toolbar supplies the window token that hideKeyboard uses,
     * so closing the keyboard works no matter which field has focus.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_forum_publish)
    TextView tv_forum_publish;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.edit_forumPublishTitle)
    EditText edit_forumPublishTitle;
    @BindView(R.id.img_at)
    ImageView img_at;
    @BindView(R.id.linFace)
    LinearLayout linFace;
    @BindView(R.id.imgPhoto)
    ImageView imgPhoto;
    @BindView(R.id.emojiViewpager)
    ViewPager emojiViewpager;
    @BindView(R.id.imgFace)
    ImageView imgFace;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.sv_root)
    MyScrollView sv_root;
    @BindView(R.id.sv_input_content)
    MyScrollView sv_input_content;
    @BindView(R.id.activity_publish)
    FrameLayout activity_publish;
    @BindView(R.id.iv_fun_splash)
    ImageView iv_fun_splash;
    @BindView(R.id.rv_themes)
    RecyclerView rv_themes;
    @BindView(R.id.ll_select_theme)
    LinearLayout ll_select_theme;
    @BindView(R.id.tv_select_theme)
    TextView tv_select_theme;
    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;
    @BindView(R.id.v_divider)
    View v_divider;

    @BindView(R.id.ll_classify_info)
    LinearLayout ll_classify_info;
    @BindView(R.id.v_classify_divider)
    View v_classify_divider;

    /**
     * Hosts the editable text-and-image blocks. Its adapter works directly on addImgTextList, so
     * structural changes to that list need a refresh call on imgTextAdapter before they appear on
     * screen.
     */
    @BindView(R.id.rv_add_content)
    CustomRecyclerView rv_add_content;
    /**
     * Kept as a field so onKeyboardShown can ask for the first and last visible block positions
     * and decide whether to scroll.
     */
    private LinearLayoutManager addContentLayoutManager;
    private AddImgTextAdapter imgTextAdapter;
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Boxed Double, so it stays null until the location callback accepts a result. It goes into
     * the upload intent as is, and a null value is possible there.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Shown with Integer.MAX_VALUE as its duration, so it stays up until the MSG_COMPRESS_SUCCESS
     * handler dismisses it.
     */
    private Snackbar compressSnackbar;
    /**
     * One entry per classification field, added by the add*View methods and updated by
     * updateClassifySelect. checkClassifyInfo validates this list, and publishForum serializes it
     * to preferences.
     */
    private List<ClassifyInfoEntity> classifyInfos;

    private boolean fromWebViewPublish = false;
    /**
     * Set only in publishForum, just before finish(). When true, finish skips the save-draft
     * prompt and closes at once.
     */
    private boolean isPublished = false; //是否发布过帖子
    private String tag = "";
    private String functionName = "";
    /**
     * Kept as a string but parsed with Integer.valueOf in publishForum, so it must hold a number
     * by the time the user publishes.
     */
    private String fid = ""; //当前选择的版块id
    private String fname = ""; //当前选择版块的名称
    private String forumTitle = "";
    /**
     * Filled from the failed post's cid field. confirmExitOrDraft parses it with Long.valueOf to
     * find the draft to replace, so an empty value makes that path throw and fall into its catch.
     */
    private String categoryId;  ///当前草稿的id
    /**
     * Holds the draft id returned by saveDraft during publishing. The upload-failure event marks
     * this draft as failed.
     */
    private Long draftId;
    /**
     * Id of the local Forum_PublishEntity saved by publishForum. saveDraft with state 1 stores it
     * as each block's failId.
     */
    private Long postId;
    private ThemeTypeEntity themeType; //主题分类信息
    /**
     * Previous checkbox choices, handed to MultipleSelectActivity so the picker can show them. The
     * "mu_commite" event replaces the whole list.
     */
    private ArrayList<String> selectedMultiOptions = new ArrayList<>();  //记录复选分类信息
    /**
     * The same list instance is given to AddImgTextAdapter. Clearing and refilling it, as
     * loadDraft does, therefore changes what the adapter shows once it is refreshed.
     */
    private ArrayList<AddImgTextEntity> addImgTextList; //文字图片集合的内容
    private ThemeTypeAdapter themeAdapter;
    private List<TypesBean> themeTypes;  //主题分类信息
    @BindView(R.id.linBottom)
    LinearLayout linBottom;
    private ConfirmDialog confirmDialog;
    /**
     * Separate copies of the blocks loaded for a failed post. isContentChanged compares the live
     * list with these to decide whether leaving should save a new draft.
     */
    private ArrayList<AddImgTextEntity> savedImgTextList;//保存加载的图文list内容与修改的图文list内容进行判断，实现修改草稿内容提示保存草稿功能
    /**
     * Read from the intent and posted in a SlotHolder after a failed post is saved back as a
     * draft.
     */
    private int tagTab;     //判断类别

    /**
     * Set only by the "type_focus" and "TYPE_FIRST_ITEM" bus events. The @ button, emoji insertion
     * and showKeyboard all act on this editor.
     */
    private PasteEditText focusedEditText;//图文布局中正在被点击编辑的EditText
    //emoji表情viewpager 适配器
    private EmojiPagerAdapter pagerAdapter;
    private FeedApi<BaseSettingEntity> settingHolder;

    /**
     * Intent extra keys shared with the picker activities. The constants below them are request
     * codes that onActivityResult switches on.
     */
    public static final String SELECTED = "SELECTED";
    public static final String MU_SELECT = "MU_SELECT";
    public static final String SINGLE_SELECT = "SINGLE_SELECT";
    public static final String MU_LEV_SELECT = "";
    public static final String BACK_POSITION = "BACK_POSITION";
    public static final String BACK_OPTIONID = "BACK_OPTIONID";
    public static final String ADD = "add";
    public static final int REQUEST_CODE_PHOTO = 520;
    public static final int REQUEST_CODE_CLASSIFY_PHOTO = 521;
    public static final int REQUEST_CODE_ADD_PHOTO = 522;
    public static final int REQUEST_CODE_TAKE_PHOTO = 523;

    /**
     * Sort id of the chosen classification type. publishForum saves it as the post record's
     * sortid.
     */
    private int selectedTypeId; //分类信息Id
    /**
     * Classification schema for the current forum. loadClassifyInfo builds its field views from
     * this, and it is stored as JSON so a draft or failed post can rebuild the same fields later.
     */
    private SortTypeEntity sortType; //分类信息
    private ForumInitEntity.DataEntity initData;
    /**
     * Index into the forum's list of sort types. initPublishData uses it to pick both
     * selectedTypeId and sortType.
     */
    private int typePosition;
    private LayoutInflater inflater;
    /**
     * Keyed by each field's kindid. It holds the TextView for select, checkbox, radio and calendar
     * fields, and the RecyclerView for image fields, so events and activity results can find the
     * view to update.
     */
    private SparseArray<View> classifyViews; //分类信息View集合
    private ProgressDialog progressDialog;

    private ThreadApi<ResultPublishForumEntity> publishResultHolder = new ThreadApi<>();
    /**
     * 0 means no theme label is selected. The theme click listener and the single-required-theme
     * case in initPublishData are the only places that set it to a type id.
     */
    private int selectedKindId = 0;  //选择的主题分类Id
    private boolean isDraftEdit = false;  //标识当前帖子是从草稿箱进来
    private Long editPublishId;   //编辑发布失败的帖子时，记录帖子ID
    private boolean isEditFailed = false;  //标识当前帖子是从发布失败列表进来
    /**
     * Deep copy of the theme list as it was loaded for a failed post. isContentChanged compares
     * its selection flags, item by item, with the live list.
     */
    private ThemeTypeEntity originalThemeType;
    /**
     * Starts as a fresh entity and is replaced only in the draft-edit branch of loadDraft.
     * deleteEditingDraft checks isDraftEdit and its id before deleting anything.
     */
    private MyDraftEntity draft = new MyDraftEntity();
    /**
     * -1 until a theme list supplies its rule. publishForum asks for a theme label only when this
     * is 1.
     */
    private int themeRequired = -1;  //主题分类信息可选信息
    /**
     * Row id of the failed post being edited, kept as a string. publishForum uses it in queries
     * and parses it with Long.parseLong.
     */
    public String editItemDB_id = "";//发布失败编辑ID
    /**
     * Passed through unchanged to UpLoadService under the same extra name.
     */
    private int sendingIndex = 0;

    /**
     * Order matters here. Views are bound and the bus is registered before any event can arrive;
     * fid and fname fall back to settings defaults when no extra supplies them; and the block list
     * is created before loadDraft writes into it.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_publish);
        ButterKnife.bind(this);

        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        // Registration lets the onEvent methods receive bus posts. onDestroy unregisters it.
        MyApplication.getBus().register(this);

        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);

        //保存帖子发布信息
        try {
            // Each extra is read inside its own try because getExtras() can return null. A failed
            // read leaves an empty value, which the defaults below then replace.
            fid = getIntent().getExtras().getString("", "");
        } catch (Exception e) {
            fid = "";
        }
        try {
            fname = getIntent().getExtras().getString("fname", "");
        } catch (Exception e) {
            fname = "";
        }

        //保存帖子发布默认信息
        try {
            // When no forum came with the intent, the forum id from base settings is used. If it
            // is still empty afterwards, the check near the end of this method disables publishing
            // until settings arrive.
            if (StringUtils.isEmpty(fid)) {
                fid = "" + SettingManager.getInstance().getDefaultFid();
            }
        } catch (Exception e) {
            fid = "";
        }
        try {
            if (StringUtils.isEmpty(fname)) {
                fname = "" + SettingManager.getInstance().getDefaultFname();
            }
        } catch (Exception e) {
            fname = "";
        }

        if(getIntent() != null){
            // fromMainTab is declared near the end of the class. closeActivity uses it to decide
            // whether to reopen the main tab screen.
            fromMainTab = getIntent().getBooleanExtra("", false);
        }

        //视频文件正在压缩中
        compressSnackbar = Snackbar.make(activity_publish, "视频正在处理...", Integer.MAX_VALUE);
        //发帖选择的版块主题
        themeType = (ThemeTypeEntity) getIntent().getSerializableExtra("ftheme");
        // Copies the entity's required flag and the current fid onto every theme type, so the rows
        // later saved with a draft carry both values.
        if(themeType != null){
            List<TypesBean> typeList = themeType.getTypes();
            if(typeList != null){
                for(int i =0;i<typeList.size();i++){
                    typeList.get(i).setRequired(themeType.getRequired());
                    typeList.get(i).setFid(fid);
                }
            }
        }
        sendingIndex = getIntent().getIntExtra("publish_item_sending_index",0);

        tagTab = getIntent().getIntExtra("tag_tab",0);
        initData = (ForumInitEntity.DataEntity) getIntent().getSerializableExtra("PUBLISH_DATA");
        typePosition = getIntent().getIntExtra("type_position", 0);
        // The dialog cannot be cancelled by the user. The image upload failure event is what
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.forum_publish));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        classifyViews = new SparseArray<>();

        fromWebViewPublish = getIntent().getBooleanExtra("webview_publish_forum", false);
        tag = getIntent().getStringExtra("tag");
        functionName = getIntent().getStringExtra("functionName");
        pagerAdapter = new EmojiPagerAdapter(getSupportFragmentManager());
        settingHolder = new FeedApi<>();

        themeTypes = new ArrayList<>();

        // Theme labels scroll sideways. The list is made non-focusable so it does not take focus
        // from the text fields.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_themes.setFocusable(false);
        rv_themes.setLayoutManager(linearLayoutManager);
        themeAdapter = new ThemeTypeAdapter(this, themeTypes);
        rv_themes.setAdapter(themeAdapter);
        rv_themes.addItemDecoration(new ThemeItemDecoration(this, LinearLayoutManager.HORIZONTAL));

        // Sets the starting hint and bottom bar state only. Focus listeners and the classification
        // setup change the bar again later.
        if (SettingManager.getInstance().getTitleRequired() == 1) {
            edit_forumPublishTitle.setHint(getResources().getString(R.string.forum_title_hint));
            showBottomBar(false);
        } else {
            edit_forumPublishTitle.setHint(getResources().getString(R.string.forum_title_hint_no));
            showBottomBar(true);
        }

        // Must run before loadDraft, which clears and refills addImgTextList and savedImgTextList,
        // and calls imgTextAdapter.refresh(); all three are created here.
        initImgTextList(); //加载默认帖子图文数据
        loadDraft();
        // A failure while building the theme or classification views is logged and swallowed, so
        // the screen still opens with whatever was built.
        try {
            initPublishData();//加载帖子信息
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestLocation();
        initViews();
        initPublishListener();

        // No forum could be determined from the intent, the settings or a draft. Publishing stays
        // disabled until onBaseSettingSucceed supplies defaults and enables the button again.
        if (StringUtils.isEmpty(fid) || StringUtils.isEmpty(fname)) {
            tv_forum_publish.setEnabled(false);
            SettingManager.getInstance().setBaseSettingListener(this);
        }

        try{
            sv_root.smoothScrollTo(0, 0);
        }catch (Exception e){
        }

        // The helper reports keyboard height changes to onKeyboardShown and onKeyboardClosed.
        keyboardHelper = new KeyboardHelper(this);
        keyboardHelper.setKeyboardListener(this);

        //回复内容点击获取焦点
        edit_forumPublishTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        edit_forumPublishTitle.setFocusable(true);
                        edit_forumPublishTitle.setFocusableInTouchMode(true);
                        edit_forumPublishTitle.requestFocus();
                        edit_forumPublishTitle.findFocus();
                        focusedPosition = -1;
                        showBottomBar(false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        //回复内容获取焦点
        edit_forumPublishTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showBottomBar(false);
                }
            }
        });

    }
    private KeyboardHelper keyboardHelper;

    /**
     * 获取基本设置
     */
    @Override
    public void onBaseSettingSucceed(boolean isSettingPrepared) {
        if (isSettingPrepared) {
            SettingManager.getInstance().setBaseSettingListener((SettingManager.BaseSettingListener) null);

            BaseSettingDataEntity setting = SettingManager.getInstance().getSettingData();
            if(!StringUtils.isEmpty(setting.getSearch_url())){
                //发表论坛要延时发射事件
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.getBus().post(new SearchStateEvent());
                        MyApplication.getInstance().setIsHasSearch(1);
                    }
                },2500);
            }else{
                MyApplication.getInstance().setIsHasSearch(0);
            }
            fid = "" + setting.getDefault_fid();
            fname = setting.getDefault_fname();
            publish_forum_title.setText(fname);
        }
        tv_forum_publish.setEnabled(true);
    }

    /** 获取定位的经纬度 */
    private void requestLocation() {
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity entity) {
                try {
                    if (entity.getErrorCode() == 61 || entity.getErrorCode() == 161) {
                        latitude = entity.getLatitude();
                        longitude = entity.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (linFace.getVisibility() == View.VISIBLE) {
            uiHandler.sendEmptyMessage(MSG_HIDE_KEYBROAD);
        }
    }

    /** 加载发布失败或草稿箱中的帖子信息 */
    private void loadDraft() {
        try {
            isEditFailed = getIntent().getBooleanExtra("editPublishFailedForum", false); //发布失败编辑
            if (isEditFailed) {
                editItemDB_id = getIntent().getStringExtra("edit_item_database_id");
                // Loads the failed post's local record by the id passed in the intent. Its title,
                // forum, category id and sort id seed the editor.
                Forum_PublishEntity forum_PublishEntity = new Select().from(Forum_PublishEntity.class).where("", editItemDB_id).executeSingle();
                forumTitle = forum_PublishEntity.getForumTitle();
                fid = String.valueOf(forum_PublishEntity.getFid());
                fname = String.valueOf(forum_PublishEntity.getFname());
                editPublishId = forum_PublishEntity.getId();
                categoryId = forum_PublishEntity.getCid();
                selectedTypeId = forum_PublishEntity.getSortid();
                // A null cid becomes an empty string before it is used to look up theme types and,
                // later, to parse a draft id.
                if(StringUtils.isEmpty(categoryId)){
                    categoryId = "";
                }
                // Theme types for a failed post are stored under its categoryId. The required rule
                // is taken from the first stored type.
                List<TypesBean> ThemeTypes = DraftService.getThemeTypes(categoryId, fid);  //编辑草稿时加载主题分类信息
                if (ThemeTypes != null && ThemeTypes.size() > 0) {
                    if(themeType ==null){
                        themeType = new ThemeTypeEntity();
                    }
                    themeType.setRequired(ThemeTypes.get(0).getRequired());
                    themeType.setTypes(ThemeTypes);
                    // Each theme bean is copied field by field into new TypesBean objects, so
                    // later taps that change the live beans' select flags do not change this
                    // baseline.
                    originalThemeType = new ThemeTypeEntity();
                    if (themeType.getTypes() != null && themeType.getTypes().size() > 0) {
                        int typeCount = themeType.getTypes().size();
                        List<TypesBean> themeTypesList = new ArrayList<>();
                        for (int i = 0; i < typeCount; i++) {
                            TypesBean bean = themeType.getTypes().get(i);
                            TypesBean typesBean = new TypesBean();
                            typesBean.setRequired(bean.getRequired());
                            typesBean.setSelect(bean.isSelect());
                            typesBean.setTypeid(bean.getTypeid());
                            typesBean.setFid(bean.getFid());
                            typesBean.setUid(bean.getUid());
                            typesBean.setPid(bean.getPid());
                            typesBean.setTypename(bean.getTypename());
                            themeTypesList.add(typesBean);
                        }
                        originalThemeType.setTypes(themeTypesList);
                        originalThemeType.setRequired(themeType.getRequired());
                    }
                }
                // Each stored block gets its images loaded by item id. Two new entities are then
                // filled from it: one for the editor list and one for the savedImgTextList
                // baseline.
                List<AddImgTextEntity> itemsList = DraftService.getItemsByPublishId(forum_PublishEntity.getId());
                if (itemsList != null && itemsList.size() > 0) {
                    addImgTextList.clear();
                    //duplicate,解决草稿对象互相引用问题
                    for (int i = 0; i < itemsList.size(); i++) {
                        AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
                        AddImgTextEntity addImgTextEntity2 = new AddImgTextEntity();
                        AddImgTextEntity item = itemsList.get(i);
                        item.setImagePath(DraftService.getItemImages(item.getId()));
                        addImgTextEntity.setPosition(item.getPosition());
                        addImgTextEntity.setDraftId(item.getDraftId());
                        addImgTextEntity.setImagePath(item.getImagePath());
                        addImgTextEntity.setInputContent(item.getInputContent());
                        addImgTextEntity.setHintName(item.getHintName());
                        addImgTextEntity.setUid(item.getUid());
                        addImgTextEntity.setFailId(item.getFailId());
                        addImgTextEntity.setAtUids(item.getAtUids());
                        addImgTextEntity.setAtUidsInt(item.getAtUidsInt());
                        addImgTextEntity.setAtContent(item.getAtContent());
                        addImgTextList.add(addImgTextEntity);

                        addImgTextEntity2.setPosition(item.getPosition());
                        addImgTextEntity2.setDraftId(item.getDraftId());
                        addImgTextEntity2.setImagePath(item.getImagePath());
                        addImgTextEntity2.setInputContent(item.getInputContent());
                        addImgTextEntity2.setHintName(item.getHintName());
                        addImgTextEntity2.setUid(item.getUid());
                        addImgTextEntity2.setFailId(item.getFailId());
                        addImgTextEntity2.setAtUids(item.getAtUids());
                        addImgTextEntity2.setAtUidsInt(item.getAtUidsInt());
                        addImgTextEntity2.setAtContent(item.getAtContent());
                        savedImgTextList.add(addImgTextEntity2);
                    }
                    imgTextAdapter.refresh();
                }
                // Restores the classification schema saved as JSON when the post was published or
                // stored. initPublishData only shows classification fields for a draft or failed
                // post when this sortType is present.
                String classifyInfo = PreferenceUtil.getInstance().getSortTypeJson(); //分类信息
                if (!StringUtils.isEmpty(classifyInfo)) {
                    sortType = JSONObject.parseObject(classifyInfo, SortTypeEntity.class);
                }
            }
            isDraftEdit = getIntent().getBooleanExtra("edit_draft_forum", false);
            if (isDraftEdit) {
                // Falls back to 0L when the extra is missing. getDraftById may then return null,
                // and the null checks below skip restoring.
                Long draftDbId = getIntent().getLongExtra("edit_draft_database_id", 0L);
                draft = DraftService.getDraftById(draftDbId);
                if (draft != null) {
                    forumTitle = draft.getTitle();
                    fid = draft.getTypeId();
                    fname = draft.getTypeString();
                    // Draft theme types are stored with the draft's database id as their pid.
                    List<TypesBean> ThemeTypes = DraftService.getThemeTypes(String.valueOf(draftDbId), fid);  //编辑草稿时加载主题分类信息
                    if (ThemeTypes != null && ThemeTypes.size() > 0) {
                        if(themeType ==null) themeType = new ThemeTypeEntity();
                        themeType.setRequired(ThemeTypes.get(0).getRequired());
                        themeType.setTypes(ThemeTypes);
                    }
                }

                if (draft != null) {
                    // Unlike the failed-post branch, the stored block entities go straight into
                    // the editor list without copies, and no baseline is recorded.
                    List<AddImgTextEntity> itemsList = DraftService.getItemsByDraftId(draft.getId());
                    if (itemsList != null && itemsList.size() > 0) {
                        for (int i = 0; i < itemsList.size(); i++) {
                            AddImgTextEntity addImgTextEntity = itemsList.get(i);
                            addImgTextEntity.setImagePath(DraftService.getItemImages(addImgTextEntity.getId()));
                        }
                        addImgTextList.clear();
                        addImgTextList.addAll(itemsList);
                        imgTextAdapter.refresh();
                    }
                }

                String classifyInfo = PreferenceUtil.getInstance().getSortTypeJson(); //分类信息
                if (!StringUtils.isEmpty(classifyInfo)) {
                    sortType = JSONObject.parseObject(classifyInfo, SortTypeEntity.class);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Starts with one empty block so there is always an editor on screen. The adapter gets
     * uiHandler so it can post messages such as the compression and refresh codes handled below.
     */
    private void initImgTextList() {
        addImgTextList = new ArrayList<>();
        savedImgTextList = new ArrayList<>();
        AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
        addImgTextList.add(addImgTextEntity);
        addContentLayoutManager = new LinearLayoutManager(this);
        rv_add_content.setLayoutManager(addContentLayoutManager);
        imgTextAdapter = new AddImgTextAdapter(this, addImgTextList, 1,uiHandler);
        imgTextAdapter.setShowFooter(true);
        rv_add_content.setAdapter(imgTextAdapter);

        rv_add_content.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When the user starts dragging the block list, the focused view loses focus.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /** 进入页面加载的基本数据 */
    private void initPublishData() {
        List<SortTypeEntity> sortList = null;
        if (initData != null) {
            SortInfoEntity sortInfo = initData.getSort();
            if(sortInfo != null){
                if (sortInfo != null && sortInfo.getTypes().size() > 0) {
                    // typePosition must be a valid index into the sort types. An out-of-range
                    // value throws here, and the caller's catch stops the rest of the setup.
                    SortTypeEntity sort = sortInfo.getTypes().get(typePosition);
                    selectedTypeId = sort.getSortid();
                }
            }
            if (initData.getType() != null && initData.getType().getTypes() != null && initData.getType().getTypes().size() > 0) {
                tv_select_theme.setVisibility(View.VISIBLE);
                ll_select_theme.setVisibility(View.VISIBLE);
                v_divider.setVisibility(View.VISIBLE);
                themeType = initData.getType();
                themeRequired = themeType.getRequired();
                List<TypesBean> themeTypesList = themeType.getTypes();
                if(themeTypesList != null && themeTypesList.size()>0){
                    for(int i=0;i<themeTypesList.size();i++){
                        themeTypesList.get(i).setRequired(themeRequired);
                        themeTypesList.get(i).setFid(fid);
                    }
                    // When exactly one theme exists and a theme is required, it is selected in
                    // advance so publishing passes the theme check. For example, a single type
                    // with id 7 and themeRequired 1 gives selectedKindId 7.
                    if(themeTypesList.size() ==1 && themeRequired ==1){
                        themeTypesList.get(0).setSelect(true);
                        selectedKindId = themeTypesList.get(0).getTypeid();
                    }
                    // themeTypes is the adapter's own list, so items are added to it before the
                    // refresh.
                    themeTypes.addAll(themeTypesList);
                    themeAdapter.refresh();
                }else{
                    tv_select_theme.setVisibility(View.GONE);
                    ll_select_theme.setVisibility(View.GONE);
                    v_divider.setVisibility(View.GONE);
                }
            } else {
                // The server sent no theme types, but a themeType from the intent or a draft still
                // supplies the required rule, while the theme row stays hidden.
                if(themeType !=null){
                    themeRequired = themeType.getRequired();
                }
                tv_select_theme.setVisibility(View.GONE);
                ll_select_theme.setVisibility(View.GONE);
                v_divider.setVisibility(View.GONE);
            }

            ll_classify_info.setVisibility(View.VISIBLE);
            v_classify_divider.setVisibility(View.VISIBLE);
            // With classification fields present, the keyboard starts hidden and the window
            // resizes when it opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            classifyInfos = new ArrayList<>();
            if(sortInfo != null)   sortList = sortInfo.getTypes();
            if (sortList != null && sortList.size() > 0) {
                // Picks the sort type at typePosition and builds one view per field.
                // loadClassifyInfo also decides where initial focus goes.
                sortType = sortList.get(typePosition);
                loadClassifyInfo();
            } else {
                // Without classification fields, the title-required setting decides whether the
                // content blocks accept input at first and whether the bottom bar shows.
                if (SettingManager.getInstance().getTitleRequired() == 1) {
                    edit_forumPublishTitle.setFocusable(true);
                    imgTextAdapter.setInputEnabled(false);
                    showBottomBar(false);
                } else {
                    imgTextAdapter.setInputEnabled(true);
                    showBottomBar(true);
                }
            }
        } else {

            if(themeType != null){
                tv_select_theme.setVisibility(View.VISIBLE);
                ll_select_theme.setVisibility(View.VISIBLE);
                v_divider.setVisibility(View.VISIBLE);
                themeRequired = themeType.getRequired();
                List<TypesBean> themeTypesList = themeType.getTypes();
                if(themeTypesList != null && themeTypesList.size()>0){
                    for(int i=0;i<themeTypesList.size();i++){
                        themeTypesList.get(i).setRequired(themeRequired);
                        themeTypesList.get(i).setFid(fid);
                    }
                    if(themeTypesList.size() ==1 && themeRequired ==1){
                        themeTypesList.get(0).setSelect(true);
                        selectedKindId = themeTypesList.get(0).getTypeid();
                    }
                    themeTypes.addAll(themeTypesList);
                    themeAdapter.refresh();
                }else{
                    tv_select_theme.setVisibility(View.GONE);
                    ll_select_theme.setVisibility(View.GONE);
                    v_divider.setVisibility(View.GONE);
                }
            } else {
                tv_select_theme.setVisibility(View.GONE);
                ll_select_theme.setVisibility(View.GONE);
                v_divider.setVisibility(View.GONE);
            }
            // Classification fields are shown here only for a draft or failed post that restored a
            // sortType. In every other case sortType is cleared, which also makes the forum
            // selector receive has_classify 0.
            if (!(isDraftEdit || isEditFailed) || sortType == null) {
                sortType = null;
                ll_classify_info.setVisibility(View.GONE);
                v_classify_divider.setVisibility(View.GONE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                if (SettingManager.getInstance().getTitleRequired() == 1) {
                    edit_forumPublishTitle.setFocusable(true);
                    imgTextAdapter.setInputEnabled(false);
                    showBottomBar(false);
                } else {
                    imgTextAdapter.setInputEnabled(true);
                    showBottomBar(true);
                }
            } else {
                v_classify_divider.setVisibility(View.VISIBLE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // A fresh list is created so fields left from an earlier forum are not validated
                // with the new ones.
                classifyInfos = new ArrayList<>();
                loadClassifyInfo();
            }
        }

        // At most one theme label can be selected. Tapping an unselected label selects it and
        // clears all others; tapping the selected label clears it and sets selectedKindId to 0.
        // For example, with label id 3 selected, tapping label id 5 gives selectedKindId 5, and
        // tapping it again gives 0.
        themeAdapter.setOnItemClickListener(new ThemeTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SingleLabelTextView tv = (SingleLabelTextView) view;
                for(int i=0;i<themeTypes.size();i++){
                    TypesBean typesBean = themeTypes.get(i);
                    if(i == position){
                        if(!typesBean.isSelect()){
                            // Colours are set on the tapped view right away; the refresh
                            // afterwards re-binds every label from its select flag.
                            tv.setTextColor(ContextCompat.getColor(ForumPublishActivity.this, R.color.color_vice));
                            tv.setBackgroundResource(R.drawable.label_selected_themecolor);
                            typesBean.setSelect(true);
                            selectedKindId = typesBean.getTypeid();
                        }else{
                            tv.setTextColor(ContextCompat.getColor(ForumPublishActivity.this, R.color.label_unselected));
                            tv.setBackgroundResource(R.drawable.label_unselected);
                            typesBean.setSelect(false);
                            selectedKindId = 0;
                        }
                    }else{
                        typesBean.setSelect(false);
                    }
                }
                themeAdapter.refresh();
            }
        });
    }

    /**
     * 加载分类信息
     */
    private void loadClassifyInfo() {
        try{
            List<SortTypeEntity.DataBean> sortData = sortType.getData();
            inflater = LayoutInflater.from(this);
            int dataSize = sortData.size();
            if (dataSize > 0) {
                int minKindid = -1;
                SortTypeEntity.DataBean bean;
                for (int i = 0; i < dataSize; i++) {
                    bean = sortData.get(i);
                    int type = -1;
                    // Type strings not listed here keep code -1 and reach the default case, so no
                    // view or ClassifyInfoEntity is added for them. A null type throws, and the
                    // catch below stops the loop.
                    switch (bean.getType()) {
                        case "text":
                            type = 8;
                            break;
                        case "checkbox":
                            type = 1;
                            break;
                        case "email":
                            type = 2;
                            break;
                        case "image":
                            type = 3;
                            break;
                        case "number":
                            type = 4;
                            break;
                        case "radio":
                            type = 5;
                            break;
                        case "range":
                            type = 6;
                            break;
                        case "select":
                            type = 7;
                            break;
                        case "textarea":
                            type = 9;
                            break;
                        case "calendar":
                            type = 0;
                            break;
                        case "url":
                            type = 10;
                            break;
                    }
                    switch (type) {
                        case 0:
                            addCalendarView(bean);
                            break;
                        case 1:
                            addCheckboxView(bean);
                            break;
                        case 2:
                            if(minKindid == -1)  minKindid = bean.getKindid();
                            addEmailView(bean,minKindid,bean.getKindid());
                            break;
                        case 3:
                            addImageView(bean);
                            break;
                        case 4:
                            if(minKindid == -1)  minKindid = bean.getKindid();
                            addNumberView(bean,minKindid,bean.getKindid());
                            break;
                        case 5:
                            addRadioView(bean);
                            break;
                        case 6:
                            if(minKindid == -1)  minKindid = bean.getKindid();
                            addRangeView(bean,minKindid,bean.getKindid());
                            break;
                        case 7:
                            addSelectView(bean);
                            break;
                        case 8:
                            if(minKindid == -1)  minKindid = bean.getKindid();
                            addTextView(bean,minKindid,bean.getKindid());
                            break;
                        case 9:
                            if(minKindid == -1)  minKindid = bean.getKindid();
                            addTextareaView(bean,minKindid,bean.getKindid());
                            break;
                        case 10:
                            if(minKindid == -1)  minKindid = bean.getKindid();
                            addUrlView(bean,minKindid,bean.getKindid());
                            break;
                        default:
                            break;
                    }
                }

                //初始焦点获取
                if(minKindid == -1){
                    if (SettingManager.getInstance().getTitleRequired() == 1) {
                        edit_forumPublishTitle.setFocusable(true);
                        edit_forumPublishTitle.setFocusableInTouchMode(true);
                        edit_forumPublishTitle.requestFocus();
                        edit_forumPublishTitle.findFocus();
                        imgTextAdapter.setInputEnabled(false);
                        showBottomBar(false);
                    } else {
                        edit_forumPublishTitle.setFocusable(false);
                        imgTextAdapter.setInputEnabled(true);
                        showBottomBar(true);
                    }
                }else{
                    // A text-like field holds the initial focus, so the title is made
                    // non-focusable and block input is turned off.
                    edit_forumPublishTitle.setFocusable(false);
                    imgTextAdapter.setInputEnabled(false);
                    showBottomBar(false);
                }


                imgTextAdapter.refresh();
                // When the schema produced no views at all, the divider is hidden and the keyboard
                // is allowed to show on entry.
                if(ll_classify_info.getChildCount() == 0){
                    v_classify_divider.setVisibility(View.GONE);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }else {
                    v_classify_divider.setVisibility(View.VISIBLE);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //初始化各控件
    private void initViews() {

        confirmDialog = new ConfirmDialog(mContext);

        initEmoji();

        publish_forum_title.setText(fname);
        edit_forumPublishTitle.setText(forumTitle);

        //初始化表情ViewPager
        LinearLayoutManager firstLayoutManager = new LinearLayoutManager(this);
        firstLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        emojiViewpager.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(emojiViewpager);

    }

    /**
     * Publishing is refused while MyApplication reports a video compression in progress, because
     * the block's video entry has not yet been switched to the compressed file.
     */
    private void initPublishListener() {
        tv_forum_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApplication.getInstance().isComressing()){
                    Toast.makeText(mContext,"视频正在处理中",Toast.LENGTH_LONG).show();
                    return;
                }
                hideKeyboard();
                publishForum();
            }
        });
    }

    /** 初始化表情VIEW */
    private void initEmoji() {
        linFace.setVisibility(View.GONE);

        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linFace.getVisibility() == View.VISIBLE) {
                    imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                    linFace.setVisibility(View.GONE);
                } else {
                    imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_vice));
                    linFace.setVisibility(View.VISIBLE);
                }
                hideKeyboard();
            }
        });
        bindHideEmoji(edit_forumPublishTitle);
    }

    //加载点击事件
    @OnClick({R.id.ll_add_imgtxt, R.id.publish_forum_title, R.id.img_at,R.id.rl_finish})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_add_imgtxt:
                if (linFace.getVisibility() == View.VISIBLE) {
                    linFace.setVisibility(View.GONE);
                    imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                }
                // At most nine blocks are allowed. With nine already present, only a toast
                // appears.
                if (addImgTextList.size() >= 9) {
                    Toast.makeText(this, getResources().getString(R.string.forum_image_max), Toast.LENGTH_LONG).show();
                } else {
                    AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
                    imgTextAdapter.addItem(addImgTextEntity);
                    // Posted so that the scroll runs after the new block has been laid out,
                    // letting fullScroll reach the real bottom.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                sv_root.fullScroll(View.FOCUS_DOWN);
                            }catch (Exception e){
                            }
                        }
                    });
                }
                hideKeyboard();
                break;
            case R.id.img_at:
                hideKeyboard();
                // Opens the contact picker with the focused block position (-1 when the title is
                // focused) and the cursor index. The choice comes back as a ContactSummary bus
                // event.
                ActivityNavigator.openSelectContactsAt(mContext,String.valueOf(focusedPosition), focusedEditText.getSelectionStart());
                break;
            case R.id.publish_forum_title://选择版块
                intent = new Intent(mContext, ForumPublishSelectActivity.class);
                intent.putExtra("", fid);
                // The selector is told whether a classification with a nonzero sort id is active:
                // 1 if so, otherwise 0.
                intent.putExtra("has_classify", sortType == null || sortType.getSortid() == 0 ? 0 : 1);
                startActivity(intent);
                break;
            case R.id.rl_finish://关闭
                // finish is overridden, so this may show the save-draft prompt instead of closing
                // at once.
                finish();
                break;
        }
    }

    /**
     * 判断必填项信息
     * @return
     */
    private boolean checkClassifyInfo() {
        try{
            if (classifyInfos != null && classifyInfos.size() > 0) {
                boolean isValid = true;
                int classifySize = classifyInfos.size();
                for (int i = 0; i < classifySize; i++) {
                    ClassifyInfoEntity info = classifyInfos.get(i);
                    int required = info.getRequired();
                    String select = info.getSelect();
                    if (required == 1 && StringUtils.isEmpty(select) && !"image".equals(info.getType())) {
                        Toast.makeText(this, info.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_LONG).show();
                        return false;
                    }

                    int selectedType = -1;
                    switch (info.getType()) {
                        case "range":
                            selectedType = 1;
                            break;
                        case "number":
                            selectedType = 2;
                            break;
                        case "text":
                            selectedType = 3;
                            break;
                        case "textarea":
                            selectedType = 4;
                            break;
                        case "url":
                            selectedType = 5;
                            break;
                        case "image":
                            selectedType = 6;
                            break;
                        case "email":
                            selectedType = 7;
                            break;
                    }
                    switch (selectedType) {
                        case 1:
                        case 2:
                            try{
                                // For range and number fields, maxlength holds "min,max".
                                // Examples: "0,100" checks only the upper bound, "10,0" only the
                                // lower bound, "10,100" both, and "0,0" neither. Without a comma,
                                // split[1] throws, the error is logged, and max stays empty, which
                                // selects the lower-bound branch.
                                String limit = info.getMaxlength();
                                String min = "";
                                String max = "";
                                if (!StringUtils.isEmpty(limit)) {
                                    try {
                                        String[] split = limit.split(",");
                                        min = split[0];
                                        max = split[1];
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if(StringUtils.isEmpty(min)){
                                    min = "";
                                }
                                if(StringUtils.isEmpty(max)){
                                    max = "";
                                }

                                if (!StringUtils.isEmpty(select)) { //针对range选择，非必选情况下也要输入正确的范围值
                                    if("0".equals(min) && !"0".equals(max)){
                                        if (StringUtils.isGreaterThan(select, max)) {
                                            isValid = false;
                                            Toast.makeText(this, info.getName() + getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
                                            // This break leaves the switch, not the loop, so the
                                            // remaining fields are still checked.
                                            break;
                                        }
                                    }else if(!"0".equals(min) && "0".equals(max)){
                                        if (!StringUtils.isGreaterThan(select, min)) {
                                            isValid = false;
                                            Toast.makeText(this, info.getName() + getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
                                            break;
                                        }
                                    }else if(!"0".equals(min)){
                                        if (!StringUtils.isGreaterThan(select, min) || StringUtils.isGreaterThan(select, max)) {
                                            isValid = false;
                                            Toast.makeText(this,  info.getName() + "必须在最小值" + min + "" + max + "", Toast.LENGTH_SHORT).show();
                                            break;
                                        }
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            if(!StringUtils.isEmpty(info.getSelect())){
                                int selectLength = info.getSelect().length();
                                if(!StringUtils.isEmpty(info.getMaxlength())){
                                    // maxlength for text fields must be a plain integer. A
                                    // non-numeric value throws, and the outer catch reports the
                                    // publish as failed.
                                    int maxDemo = Integer.valueOf(info.getMaxlength()) ;
                                    if(selectLength > maxDemo){
                                        isValid = false;
                                        Toast.makeText(this, info.getName() + "最大不能超过" + maxDemo + "", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            }
                            break;
                        case 4:
                            if(!StringUtils.isEmpty(info.getSelect())){
                                int selectLength = info.getSelect().length();
                                if(!StringUtils.isEmpty(info.getMaxlength())){
                                    int maxDemo = Integer.valueOf(info.getMaxlength()) ;
                                    if(selectLength > maxDemo){
                                        isValid = false;
                                        Toast.makeText(this, info.getName() + "最大不能超过" + maxDemo + "", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            }
                            break;
                        case 5:
                            if (!StringUtils.isEmpty(select) && !StringUtils.isUrl(select)) { //非必填
                                Toast.makeText(this, getResources().getString(R.string.forum_message_url), Toast.LENGTH_SHORT).show();
                                isValid = false;
                            }
                            break;
                        case 6:
                            // An image field counts as filled only once an upload result has
                            // attached image data through the classify image key event, not just
                            // when a picture has been picked.
                            if (required ==1 && info.getImage() == null) { //必填
                                isValid = false;
                                Toast.makeText(this, getResources().getString(R.string.forum_message_image_not_null), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 7:
                            if (!StringUtils.isEmpty(select) && !StringUtils.isEmail(select)) {
                                Toast.makeText(this, getResources().getString(R.string.forum_message_email), Toast.LENGTH_LONG).show();
                                isValid = false;
                            }
                            break;
                    }
                }
                return isValid;
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.forum_message_publish_fail), Toast.LENGTH_LONG).show();
        }
        return false;
    }


    /**
     * 选择图片后回调,同时调整各个widget的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
            case REQUEST_CODE_ADD_PHOTO:
            case REQUEST_CODE_TAKE_PHOTO:
                if (data != null) {
                    // A photo result clears the video-processing flag, so the next compression
                    // recalculates its size from the screen.
                    isVideoProcessing = false;
                    int position = data.getIntExtra(BACK_POSITION, -1);
                    int sourceIndex = data.getIntExtra("CURSOR_INDEX", 0);
                    // Defaults to 1, portrait, when the picker sends no orientation.
                    orientation = data.getIntExtra("orientation",1); //默认是竖屏
                    handleImageResult(position,sourceIndex);
                }
                break;
            case REQUEST_CODE_CLASSIFY_PHOTO:
                if(data != null){
                    int optionId = data.getIntExtra(BACK_OPTIONID,-1);
                    if(optionId == -1){
                        return;
                    }
                    RecyclerView rv_images = (RecyclerView) classifyViews.get(optionId);
                    if(rv_images == null){
                        return;
                    }
                    ClassifyImageAdapter adapter = (ClassifyImageAdapter) rv_images.getAdapter();
                    if(adapter == null){
                        return;
                    }

                    // The path is read before clear() below, because the adapter and the upload
                    // service both need it.
                    String imagePath = MyApplication.getmSeletedImg().get(0);
                    adapter.setImages(MyApplication.getmSeletedImg());
                    MyApplication.getmSeletedImg().clear();
                    Intent intent1 = new Intent(mContext, UpLoadService.class);
                    intent1.putExtra("type", 10);
                    intent1.putExtra("option_id", optionId);
                    intent1.putExtra("classify_image", imagePath);
                    startService(intent1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选图后处理多图
     * @param position
     */
    private void handleImageResult(int position, int sourceIndex) {
        if (position != -1) {
            // When the selection reaches the configured maximum, the trailing "add" entry is
            // removed from the block's current list so that no add tile follows a full set.
            if (MyApplication.getmSeletedImg().size() == SettingManager.getInstance().getMaxImageCount()) {
                List<ForumQiNiuKeyEntity> imagePath = addImgTextList.get(position).getImagePath();
                ForumQiNiuKeyEntity entity = imagePath.get(imagePath.size() - 1);
                if (entity.getUrl().equals("add")) {
                    imagePath.remove(entity);
                }
            }

            String addImagPath;
            List<ForumQiNiuKeyEntity> entityList = new ArrayList<>();
            for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                // Each selected path becomes a new key entity. Entries of type 1 carry the current
                // imageWidth and imageHeight, set by setVideoSize or calculateCompressSize.
                ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
                addImagPath = MyApplication.getmSeletedImg().get(i);
                if(addImagPath.endsWith("")){
                    entity.setWidth(imageWidth);
                    entity.setHeight(imageHeight);
                    entity.setType(1);  //转换为压缩视频
                }else{
                    entity.setType(0);
                }
                entity.setUrl(addImagPath);
                entityList.add(entity);
            }

            addImgTextList.get(position).setImagePath(entityList);
            imgTextAdapter.insertMention("",0,sourceIndex);

            // The block refresh is sent as a message, so it runs after the current call has
            // finished updating the list.
            Message message = new Message();
            message.what = MSG_REFRESH_IMAG;
            message.arg1 = position;
            uiHandler.sendMessage(message);

            //遍历所有图片
            MyApplication.getAllImageList().clear();
            for (int i = 0; i < addImgTextList.size(); i++) {
                List<ForumQiNiuKeyEntity> imagePath = addImgTextList.get(i).getImagePath();
                for (int j = 0; j < imagePath.size(); j++) {
                    if (!imagePath.get(j).getUrl().equals("add")) {
                        MyApplication.getAllImageList().add(imagePath.get(j).getUrl());
                    }
                }
            }
        }
    }


    /**
     * Despite its name, this runs showKeyboard. It is posted 300 ms after a mention insert or a
     * ShowKeyboardEvent.
     */
    private Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            showKeyboard();
        }
    };


    /**
     * 打开软键盘并收起表情布局
     */
    private void showKeyboard() {
        try {
            if (focusedEditText != null) {
                focusedEditText.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focusedEditText, InputMethodManager.SHOW_FORCED);
                imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                linFace.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    /**
     * Block index of the video being compressed, set from MSG_COMPRESS_ING. -1 means no block, and
     * the success handler then skips the update.
     */
    private int addPosition = -1;
    private boolean deleteSourceVideo = false;

    @Override
    protected void onDestroy() {
        SettingManager.getInstance().setBaseSettingListener(null);
        if(keyboardHelper != null){
            keyboardHelper.destroy();
        }
        hideKeyboard();
        super.onDestroy();
        MyApplication.removemSeletedImg();
        MyApplication.getBus().unregister(this);
        MyApplication.getAllImageList().clear();
        if(locationClient != null){
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void finish() {
        if (isPublished) {
            closeActivity();
        } else {
            confirmExitOrDraft();
        }
        MyApplication.getInstance().setComressing(false);
        hideKeyboard();
    }

    /*判断是否要保存草稿*/
    private void confirmExitOrDraft() {
        try{
            boolean isInputed =false;
            boolean isAdd = false;
            if (addImgTextList != null && addImgTextList.size() > 0) {
                for (int i = 0; i < addImgTextList.size(); i++) {
                    String input = addImgTextList.get(i).getInputContent();
                    if (!StringUtils.isEmpty(input)) {
                        isInputed = true;
                        break;
                    }
                }
                // A single block whose list has exactly one entry clears the global image
                // selection.
                if (addImgTextList.size() == 1 && addImgTextList.get(0).getImagePath().size() == 1) {
                    MyApplication.getmSeletedImg().clear();
                }

                for (int i = 0; i < addImgTextList.size(); i++) {
                    if (addImgTextList.get(i).getImagePath().size() > 1) {
                        isAdd = true;
                        break;
                    }
                }
            }
            if (!isInputed && !isAdd) {
                closeActivity();
            }else {
                //弹出对话框,保存草稿或直接退出
                confirmDialog.showDialog(mContext.getString(R.string.publish_finish_remind_draft),mContext.getString(R.string.ok),mContext.getString(R.string.cancel));
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {  //保存到草稿箱
                    @Override
                    public void onClick(View view) {
                        // For a failed post, a new draft is saved only when isContentChanged
                        // reports an edit. Before saving, the old publish record, its draft items,
                        // the draft and its theme types are deleted so that only one copy remains.
                        // Unchanged content is left as it was and the screen closes.
                        if (isEditFailed) { //只有当编辑草稿图文与原始图文不一致才执行
                            if(isContentChanged()){
                                //发布失败编辑，先删除上次保存的帖子信息，再保存到草稿箱，而不用更新草稿箱信息
                                DraftService.deletePublishById(editPublishId);
                                List<AddImgTextEntity> itemsList = DraftService.getItemsByDraftId(Long.valueOf(categoryId));
                                if (itemsList != null && itemsList.size() > 0) {
                                    for (AddImgTextEntity item : itemsList) {
                                        DraftService.deleteItem(item.getId());
                                    }
                                }
                                MyDraftEntity myDraftEntity = DraftService.getDraftById(Long.valueOf(categoryId));
                                if (myDraftEntity.getPid() != -1L) {
                                    new Delete().from(Forum_PublishEntity.class).where(" uid = ? and id = ?", UserManager.getInstance().getUid(), myDraftEntity.getPid()).execute();
                                }
                                //将草稿箱下的帖子详情删除
                                DraftService.deleteDraftItems(Long.valueOf(categoryId));
                                DraftService.deleteDraft(Long.valueOf(categoryId));
                                DraftService.deleteThemeTypes(fid, String.valueOf(myDraftEntity.getId()));
                                // -1 means no publish record is linked, so saveDraft skips linking
                                // one.
                                saveDraft((Long) Long.parseLong("-1"), 0);
                            }
                        } else {
                            saveDraft((Long) Long.parseLong("-1"), 0);
                        }
                        // Stores the classification schema so the draft can rebuild the same
                        // fields when reopened.
                        if (sortType != null) {
                            String json = JSON.toJSONString(sortType);
                            PreferenceUtil.getInstance().setSortTypeJson(json);
                        }
                        closeActivity();
                        Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
                        if (isEditFailed) {
                            SlotHolder slotHolder = new SlotHolder();
                            slotHolder.setSlot(tagTab);
                            MyApplication.getBus().post(slotHolder);
                        }
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Discarding deletes the draft being edited. It clears the stored schema
                        // unless this was a failed post, and removes compressed video files made
                        // during this session.
                        deleteEditingDraft();
                        if (!isEditFailed) {  //只有在修改草稿退出时不删除分类信息
                            PreferenceUtil.getInstance().setSortTypeJson("");
                        }
                        deleteCompressedVideos();
                        closeActivity();
                    }
                });
            }
        }catch (Exception e){
            closeActivity();
        }

    }

    /**
     * 删除压缩视频文件
     */
    private void deleteCompressedVideos() {
        try{
            List<String> delVideoList = new ArrayList<>();
            int size2 = addImgTextList.size();
            for(int i =0;i<size2;i++){
                List<ForumQiNiuKeyEntity> imageList = addImgTextList.get(i).getImagePath();
                int size3 = imageList.size();
                for(int j =0;j<size3;j++){
                    ForumQiNiuKeyEntity entity = imageList.get(j);
                    if(entity.getType() == 1 && entity.getUrl().endsWith("comp.mp4")){
                        delVideoList.add(entity.getUrl());
                    }
                }
            }
            int videoCount = delVideoList.size();
            for(int i =0;i<videoCount;i++){
                FileUtil.deleteFile(delVideoList.get(i).replace("file://",""));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** 退出当前Activity的时候的通用代码 */
    private void closeActivity() {

        if(confirmDialog.isShowing()){
            confirmDialog.dismiss();
        }
        MyApplication.getInstance().setComressing(false);

        if (fromMainTab && OpenActivityTracker.getInstance().getActivityCount() == 1) {
            Intent intent = new Intent(mContext, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.finish();
        if (fromWebViewPublish && !isPublished) {
            MyApplication.getBus().post(new LabeledValue(tag + "", functionName));
        }
    }

    @Override
    public void onBackPressed() {
        confirmExitOrDraft();
    }

    /**
     * 保存当前界面信息为草稿
     * 0为用户意外退出，保存为草稿，1为用户第一次点击发布按钮保存草稿
     */
    private Long saveDraft(Long draftDbId, int state) {
        List<AddImgTextEntity> addImgText = new ArrayList<>();
        for (int i = 0; i < addImgTextList.size(); i++) {
            AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
            AddImgTextEntity imgTextEntity = addImgTextList.get(i);
            addImgTextEntity.setPosition(imgTextEntity.getPosition());
            addImgTextEntity.setDraftId(imgTextEntity.getDraftId());
            addImgTextEntity.setImagePath(imgTextEntity.getImagePath());
            addImgTextEntity.setInputContent(imgTextEntity.getInputContent());
            addImgTextEntity.setHintName(imgTextEntity.getHintName());
            addImgTextEntity.setUid(imgTextEntity.getUid());
            addImgTextEntity.setFailId(imgTextEntity.getFailId());
            addImgTextEntity.setAtUids(imgTextEntity.getAtUids());
            addImgTextEntity.setAtUidsInt(imgTextEntity.getAtUidsInt());
            addImgTextEntity.setAtContent(imgTextEntity.getAtContent());
            addImgText.add(addImgTextEntity);
        }

        // Runs only for drafts opened for editing. The copies above were taken before this, so the
        // content survives the deletion.
        deleteEditingDraft(); //删除草稿以及分类信息

        String img = "";
        String urls = "";
        String atContent ="";
        int type = 0;
        // The draft's cover comes from the first block's first real image entry, and its summary
        // text and @ content come from the first block.
        if (addImgText.size() > 0) {
            if (addImgText.get(0).getImagePath().size() > 0 && addImgText.get(0).getImagePath().get(0) != null
                    && !"add".equals(addImgText.get(0).getImagePath().get(0).getUrl())) {
                img = addImgText.get(0).getImagePath().get(0).getUrl(); //保存第一张图片
                if (img.endsWith("")) {
                    type = 1;
                } else {
                    type = 0;
                }
            }
            urls = addImgText.get(0).getInputContent();  //保存文章内容信息
            atContent = addImgText.get(0).getAtContent();  //保存文章内容中@信息
        }

        String title = edit_forumPublishTitle.getText().toString().trim();
        Long newDraftId = DraftService.saveDraftRecord(UserManager.getInstance().getUid() + "", title, urls, atContent, 0, fid, fname, img, type, state, draftDbId, 0, "", "", "", false, false);
        // Points the existing publish record at the new draft. From publishForum this is the
        // postId just saved.
        if (draftDbId != -1) {
            new Update(Forum_PublishEntity.class).set("", newDraftId).where("", draftDbId).execute();
        }

        // Theme types, blocks and image rows are written in one transaction. An exception before
        // setTransactionSuccessful rolls them all back, while endTransaction in finally always
        // runs.
        ActiveAndroid.beginTransaction();
        try {
            if (themeType != null) {
                List<TypesBean> typesBeans = themeType.getTypes();
                if(typesBeans != null && typesBeans.size()>0){
                    for (int i = 0; i < typesBeans.size(); i++) {
                        TypesBean bean  = typesBeans.get(i);
                        TypesBean typesBean = new TypesBean();
                        typesBean.setRequired(bean.getRequired());
                        typesBean.setSelect(bean.isSelect());
                        typesBean.setFid(bean.getFid());
                        // Theme rows are keyed by the new draft id, which is the pid that
                        // loadDraft uses to look them up again.
                        typesBean.setPid(String.valueOf(newDraftId));
                        typesBean.setTypeid(bean.getTypeid());
                        typesBean.setTypename(bean.getTypename());
                        typesBean.setUid(UserManager.getInstance().getUid() + "");
                        typesBean.save();
                    }
                }
            }
            int size = addImgText.size();
            for (int i = 0; i < size; i++) {
                AddImgTextEntity addImgTextEntity = addImgText.get(i);
                AddImgTextEntity addImgItemEntity = new AddImgTextEntity();
                addImgItemEntity.setDraftId(newDraftId);
                if (state == 1) {
                    addImgItemEntity.setFailId(postId);
                } else {
                    addImgItemEntity.setFailId((long) -1);
                }
                addImgItemEntity.setUid(UserManager.getInstance().getUid() + ""); //UID
                addImgItemEntity.setInputContent(addImgTextEntity.getInputContent());
                addImgItemEntity.setAtContent(addImgTextEntity.getAtContent());
                // The block must be saved first so that getId() below returns the row id its image
                // rows point to.
                addImgItemEntity.save();
                List<ForumQiNiuKeyEntity> addImgItem = addImgTextEntity.getImagePath();
                if (addImgItem != null && addImgItem.size() > 0) {
                    // The trailing "add" placeholder is removed from the list before saving, so it
                    // is not stored as an image.
                    ForumQiNiuKeyEntity entity = addImgItem.get(addImgItem.size() - 1);
                    if ("add".equals(entity.getUrl())) {
                        addImgItem.remove(entity);
                    }
                    int count = addImgItem.size();
                    for (int j = 0; j < count; j++) {
                        ForumQiNiuKeyEntity booleanEntity = addImgItem.get(j);
                        ForumQiNiuKeyEntity forumQiNiuKeyEntity = new ForumQiNiuKeyEntity();
                        forumQiNiuKeyEntity.setItemId(addImgItemEntity.getId());
                        forumQiNiuKeyEntity.setPosition(booleanEntity.getPosition());
                        forumQiNiuKeyEntity.setUrl(booleanEntity.getUrl());
                        forumQiNiuKeyEntity.setHeight(booleanEntity.getHeight());
                        forumQiNiuKeyEntity.setWidth(booleanEntity.getWidth());
                        forumQiNiuKeyEntity.setType(booleanEntity.getType());
                        forumQiNiuKeyEntity.setUid(UserManager.getInstance().getUid() + "");
                        forumQiNiuKeyEntity.save();
                    }
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return newDraftId;
    }

    /** 删除正在编辑的草稿及其图文、主题分类信息 */
    private void deleteEditingDraft() {
        if ((isDraftEdit) && draft.getId() != null) {
            List<AddImgTextEntity> itemsList = DraftService.getItemsByDraftId(draft.getId());
            if (itemsList != null && itemsList.size() > 0) {
                for (AddImgTextEntity item : itemsList) {
                    DraftService.deleteItem(item.getId());
                }
            }
            MyDraftEntity myDraftEntity = DraftService.getDraftById(draft.getId());
            if (myDraftEntity != null && myDraftEntity.getPid() != -1L) {
                new Delete().from(Forum_PublishEntity.class).where(" uid = ? and id = ?", UserManager.getInstance().getUid(), myDraftEntity.getPid()).execute();
                DraftService.deleteThemeTypes(fid, String.valueOf(myDraftEntity.getId()));
            }
            DraftService.deleteDraftItems(draft.getId());
            DraftService.deleteDraft(draft.getId());
        }
    }

    /**
     * Routes picker results, focus changes and upload callbacks by tag. Each picker result is
     * looked up in classifyViews by the page index it carries, which is the field's kindid.
     */
    public void onEvent(ForumFilterState forumFilterState) {
        ll_classify_info.setFocusable(true);
        // Checkbox result. Labels are joined with commas for display and option values for
        // storage. For example, tags A, B and options 1, 2 show "A,B" and store "1,2". options
        // must have at least as many entries as selectedTags.
        if ("mu_commite".equals(forumFilterState.getTag())) {
            List<String> selectedTags = forumFilterState.getSelectedTags();
            List<String> options = forumFilterState.getOptions();
            selectedMultiOptions.clear();
            selectedMultiOptions.addAll(selectedTags);
            TextView tv = (TextView) classifyViews.get(forumFilterState.getPageIndex());
            StringBuilder builder = new StringBuilder();
            StringBuilder builder2 = new StringBuilder();
            int size = selectedTags.size();
            for (int i =0;i<size;i++) {
                if (i == selectedTags.size() -1) {
                    builder.append(selectedTags.get(i));
                    builder2.append(options.get(i));
                } else {
                    builder.append(selectedTags.get(i)).append(",");
                    builder2.append(options.get(i)).append(",");
                }
            }
            tv.setText(builder.toString());
            updateClassifySelect(builder2.toString(), forumFilterState.getSortType());
        } else if ("single_select".equals(forumFilterState.getTag())) {
            // Radio result. The label is shown and the category value is stored.
            String option = forumFilterState.getKeyword();
            TextView tv = (TextView) classifyViews.get(forumFilterState.getPageIndex());
            tv.setText(option);
            updateClassifySelect(forumFilterState.getCategory(), forumFilterState.getSortType());
        } else if ("".equals(forumFilterState.getTag())) {
            String option = forumFilterState.getKeyword();
            TextView tv = (TextView) classifyViews.get(forumFilterState.getPageIndex());
            tv.setText(option);
            updateClassifySelect(forumFilterState.getCategory(), forumFilterState.getSortType());
        } else if ("type_focus".equals(forumFilterState.getTag())) {
            try{
                // A block editor gained focus. An expanded state shows the bottom bar and closes
                // the emoji panel. The editor and its block position are kept for the @ button,
                // emoji insertion and keyboard scrolling.
                if(forumFilterState.isExpanded()){
                    showBottomBar(true);
                    if (linFace.getVisibility() == View.VISIBLE) {
                        linFace.setVisibility(View.GONE);
                        imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                    }
                }else{
                    showBottomBar(false);
                }
                focusedEditText = (PasteEditText) forumFilterState.getAnchorView();
                focusedPosition = forumFilterState.getSortOrder(); //记录当前edittext的position
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if ("".equals(forumFilterState.getTag())) {
            if (focusedEditText != null) {
                if (forumFilterState.getSortOrder() + 1 != forumFilterState.getEntries().size()) {
                    EmojiHelper.insertEmoji(focusedEditText, (EmojiEntity) forumFilterState.getAdapterView().getAdapter().getItem(forumFilterState.getSortOrder()));
                } else {
                    EmojiHelper.deleteLast(focusedEditText);
                }
            }

        } else if ("classify_qiniu_image_key".equals(forumFilterState.getTag())) {
            // Upload result for a classification image. The key's position is matched against
            // kindid, and the image data attached here is what checkClassifyInfo later requires
            // for image fields.
            ForumQiNiuKeyEntity uploadKey = forumFilterState.getUploadKey();
            int size = classifyInfos.size();
            for (int i = 0; i < size; i++) {
                ClassifyInfoEntity info = classifyInfos.get(i);
                if (info.getKindid() == uploadKey.getPosition()) {
                    ClassifyInfoEntity.ImageData data = new ClassifyInfoEntity.ImageData();
                    data.setUrl(uploadKey.getUrl());
                    data.setWidth(uploadKey.getWidth());
                    data.setHeight(uploadKey.getHeight());
                    info.setImage(data);
                }
            }
        } else if ("type_hide_emoji".equals(forumFilterState.getTag())) {
            linFace.setVisibility(View.GONE);
            imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
        } else if ("qiniu_image_fail".equals(forumFilterState.getTag())) {
            // Image upload failed during publishing. The draft saved by publishForum is marked
            // failed and the progress dialog is dismissed.
            DraftService.setDraftFailed(0, draftId);
            Toast.makeText(getApplicationContext(), "发布帖子失败", Toast.LENGTH_SHORT).show();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }else if("TYPE_FIRST_ITEM".equals(forumFilterState.getTag())){
            // The first block took focus, so its editor becomes the target at position 0.
            focusedEditText = (PasteEditText) forumFilterState.getAnchorView();
            focusedPosition = 0;
        }
    }

    /**
     * url类型分类信息
     * @param bean
     * @param minKindid
     * @param selfKindid
     */
    private void addUrlView(final SortTypeEntity.DataBean bean, int minKindid, int selfKindid) {
        View tv_num = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tvNumber = (TextView) tv_num.findViewById(R.id.tv_num);
        TextView tvNotNull = (TextView) tv_num.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) tv_num.findViewById(R.id.et_num_content);
        et_num_content.setInputType(InputType.TYPE_CLASS_TEXT);
        et_num_content.setHint(bean.getDesc());
        if (selfKindid == minKindid) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }

        tvNumber.setText(bean.getName());
        if (bean.getRequired() == 1) {
            tvNotNull.setVisibility(View.VISIBLE);
        } else {
            tvNotNull.setVisibility(View.GONE);
        }
        bindHideEmoji(et_num_content);
        ll_classify_info.addView(tv_num);
        ClassifyInfoEntity classifyInfoEntity = new ClassifyInfoEntity();
        classifyInfoEntity.setType(bean.getType());
        classifyInfoEntity.setKindid(bean.getKindid());
        classifyInfoEntity.setIdentifier(bean.getIdentifier());
        classifyInfoEntity.setName(bean.getName());
        classifyInfoEntity.setMaxlength(bean.getMaxlength());
        classifyInfoEntity.setRequired(bean.getRequired());
        classifyInfos.add(classifyInfoEntity);

        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClassifySelect(editable.toString(), bean);
            }
        });
        // This focus listener replaces the one from bindHideEmoji, and setClickFocus below
        // replaces its click listener, because a View keeps only one of each. Gaining focus sets
        // focusedPosition to -1 and hides the bottom bar.
        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int length = et_num_content.getText().length();
                    if (bean.getRequired() == 1 && length == 0) {
                        Toast.makeText(ForumPublishActivity.this, bean.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!StringUtils.isUrl(et_num_content.getText().toString())) {
                        Toast.makeText(ForumPublishActivity.this, getResources().getString(R.string.forum_message_url), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    focusedPosition = -1;
                    showBottomBar(false);
                }
            }
        });
        setClickFocus(et_num_content);
    }


    /**
     * textarea类型分类信息
     * @param bean
     * @param minKindid
     * @param selfKindid
     */
    private void addTextareaView(final SortTypeEntity.DataBean bean, int minKindid, int selfKindid) {
        View tv_num = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tvNumber = (TextView) tv_num.findViewById(R.id.tv_num);
        TextView tvNotNull = (TextView) tv_num.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) tv_num.findViewById(R.id.et_num_content);
        et_num_content.setInputType(InputType.TYPE_CLASS_TEXT);
        et_num_content.setHint(bean.getDesc());
        if (selfKindid == minKindid) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }

        tvNumber.setText(bean.getName());
        if (bean.getRequired() == 1) {
            tvNotNull.setVisibility(View.VISIBLE);
        } else {
            tvNotNull.setVisibility(View.GONE);
        }
        bindHideEmoji(et_num_content);
        ll_classify_info.addView(tv_num);
        ClassifyInfoEntity classifyInfoEntity = new ClassifyInfoEntity();
        classifyInfoEntity.setType(bean.getType());
        classifyInfoEntity.setKindid(bean.getKindid());
        classifyInfoEntity.setIdentifier(bean.getIdentifier());
        classifyInfoEntity.setName(bean.getName());
        classifyInfoEntity.setMaxlength(bean.getMaxlength());
        classifyInfoEntity.setRequired(bean.getRequired());
        classifyInfos.add(classifyInfoEntity);

        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClassifySelect(editable.toString(), bean);
            }
        });
        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int length = et_num_content.getText().length();
                    if (bean.getRequired() == 1 && length == 0) {
                        Toast.makeText(ForumPublishActivity.this, bean.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!StringUtils.isEmpty(bean.getMaxlength())){
                        // maxlength must be an integer here. A non-numeric value throws from
                        // inside the focus callback, which has no catch.
                        int maxDemo = Integer.valueOf(bean.getMaxlength()) ;
                        if(length > maxDemo){
                            Toast.makeText(ForumPublishActivity.this, "最大不能超过" + maxDemo + "", Toast.LENGTH_SHORT).show();

                        }
                    }
                }else {
                    focusedPosition = -1;
                    showBottomBar(false);
                }
            }
        });
        setClickFocus(et_num_content);
    }

    /***
     * text类型分类信息
     * @param bean
     */
    private void addTextView(final SortTypeEntity.DataBean bean, int minKindid, int selfKindid) {
        View tv_num = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tvNumber = (TextView) tv_num.findViewById(R.id.tv_num);
        TextView tvNotNull = (TextView) tv_num.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) tv_num.findViewById(R.id.et_num_content);
        et_num_content.setInputType(InputType.TYPE_CLASS_TEXT);
        et_num_content.setHint(bean.getDesc());
        if (selfKindid == minKindid) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }

        tvNumber.setText(bean.getName());
        if (bean.getRequired() == 1) {
            tvNotNull.setVisibility(View.VISIBLE);
        } else {
            tvNotNull.setVisibility(View.GONE);
        }
        bindHideEmoji(et_num_content);
        ll_classify_info.addView(tv_num);
        ClassifyInfoEntity classifyInfoEntity = new ClassifyInfoEntity();
        classifyInfoEntity.setType(bean.getType());
        classifyInfoEntity.setKindid(bean.getKindid());
        classifyInfoEntity.setIdentifier(bean.getIdentifier());
        classifyInfoEntity.setName(bean.getName());
        classifyInfoEntity.setMaxlength(bean.getMaxlength());
        classifyInfoEntity.setRequired(bean.getRequired());
        classifyInfos.add(classifyInfoEntity);

        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClassifySelect(editable.toString(), bean);
            }
        });
        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (bean.getRequired() == 1 && StringUtils.isEmpty(et_num_content.getText().toString())) {
                        Toast.makeText(ForumPublishActivity.this, bean.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int length = et_num_content.getText().length();
                    if (!StringUtils.isEmpty(bean.getMaxlength())){
                        int maxDemo = Integer.valueOf(bean.getMaxlength()) ;
                        if(length > maxDemo){
                            Toast.makeText(ForumPublishActivity.this, "最大不能超过" + maxDemo + "", Toast.LENGTH_SHORT).show();

                        }
                    }

                }else {
                    focusedPosition = -1;
                    showBottomBar(false);
                }
            }
        });
        setClickFocus(et_num_content);
    }

    /**
     * select类型分类信息
     */
    private void addSelectView(final SortTypeEntity.DataBean bean) {
        View select = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView tv_select = (TextView) select.findViewById(R.id.tv_select);
        TextView tvNotNull = (TextView) select.findViewById(R.id.tv_not_null);
        RelativeLayout ll_select = (RelativeLayout) select.findViewById(R.id.ll_select);
        TextView tv_select_content = (TextView) select.findViewById(R.id.tv_select_content);

        tv_select.setText(bean.getName());
        tv_select_content.setHint(bean.getDesc());
        if (bean.getRequired() == 1) {
            tvNotNull.setVisibility(View.VISIBLE);
        } else {
            tvNotNull.setVisibility(View.GONE);
        }
        ll_classify_info.addView(select);
        classifyViews.put(bean.getKindid(), tv_select_content);

        ClassifyInfoEntity classifyInfoEntity = new ClassifyInfoEntity();
        classifyInfoEntity.setType(bean.getType());
        classifyInfoEntity.setKindid(bean.getKindid());
        classifyInfoEntity.setIdentifier(bean.getIdentifier());
        classifyInfoEntity.setName(bean.getName());
        classifyInfoEntity.setMaxlength(bean.getMaxlength());
        classifyInfoEntity.setRequired(bean.getRequired());
        classifyInfos.add(classifyInfoEntity);

        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForumPublishActivity.this, MultiLevelSelectActivity.class);
                intent.putExtra("", bean);
                startActivity(intent);
            }
        });
    }

    /**
     * range类型分类信息
     * @param bean
     * @param minKindid
     * @param selfKindid
     */
    private void addRangeView(final SortTypeEntity.DataBean bean, int minKindid, int selfKindid) {
        View tv_num = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tvNumber = (TextView) tv_num.findViewById(R.id.tv_num);
        TextView tvNotNull = (TextView) tv_num.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) tv_num.findViewById(R.id.et_num_content);
        et_num_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_num_content.setHint(bean.getDesc());
        if (selfKindid == minKindid) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }
        tvNumber.setText(bean.getName());
        if (bean.getRequired() == 1) {
            tvNotNull.setVisibility(View.VISIBLE);
        } else {
            tvNotNull.setVisibility(View.GONE);
        }
        bindHideEmoji(et_num_content);
        ll_classify_info.addView(tv_num);
        ClassifyInfoEntity classifyInfoEntity = new ClassifyInfoEntity();
        classifyInfoEntity.setType(bean.getType());
        classifyInfoEntity.setKindid(bean.getKindid());
        classifyInfoEntity.setIdentifier(bean.getIdentifier());
        classifyInfoEntity.setName(bean.getName());
        classifyInfoEntity.setMaxlength(bean.getMaxlength());
        classifyInfoEntity.setRequired(bean.getRequired());
        classifyInfos.add(classifyInfoEntity);

        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClassifySelect(editable.toString(), bean);
            }
        });
        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try{
                    if (!hasFocus) {
                        String limit = bean.getMaxlength();
                        String min = "";
                        String max = "";
                        if (!StringUtils.isEmpty(limit)) {
                            try {
                                String[] split = limit.split(",");
                                min = split[0];
                                max = split[1];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if(StringUtils.isEmpty(min)){
                            min = "";
                        }
                        if(StringUtils.isEmpty(max)){
                            max = "";
                        }

                        String select = et_num_content.getText().toString();
                        if (bean.getRequired() == 1 && StringUtils.isEmpty(select)) {//必填项
                            Toast.makeText(ForumPublishActivity.this, bean.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!StringUtils.isEmpty(select)) { //针对range选择，非必选情况下也要输入正确的范围值
                            if("0".equals(min) && !"0".equals(max)){
                                if (StringUtils.isGreaterThan(select, max)) {
                                    Toast.makeText(ForumPublishActivity.this, bean.getName() + getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
                                }
                            }else if(!"0".equals(min) && "0".equals(max)){
                                if (!StringUtils.isGreaterThan(select, min)) {
                                    Toast.makeText(ForumPublishActivity.this, bean.getName() + getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
                                }
                            }else if(!"0".equals(min)){
                                if ( !StringUtils.isEmpty(select) &&(!StringUtils.isGreaterThan(select, min) || StringUtils.isGreaterThan(select, max))) {
                                    Toast.makeText(ForumPublishActivity.this,  bean.getName() + "必须在最小值" + min + "" + max + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }else {
                        focusedPosition = -1;
                        showBottomBar(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        setClickFocus(et_num_content);
    }

    /**
     * image类型分类信息
     * @param bean
     */
    private void addImageView(final SortTypeEntity.DataBean bean) {
        View rvAddImage = inflater.inflate(R.layout.layout_classify_info_image, ll_classify_info, false);
        TextView tvImage = (TextView) rvAddImage.findViewById(R.id.tv_image);
        TextView tvNotNull = (TextView) rvAddImage.findViewById(R.id.tv_not_null);
        RecyclerView rv_images = (RecyclerView) rvAddImage.findViewById(R.id.rv_add_image);
        rv_images.setFocusable(false);
        tvImage.setText(bean.getName());
        if (bean.getRequired() == 1) {
            tvNotNull.setVisibility(View.VISIBLE);
        } else {
            tvNotNull.setVisibility(View.GONE);
        }
        ll_classify_info.addView(rvAddImage);
        classifyViews.put(bean.getKindid(), rv_images);

        ClassifyInfoEntity classifyInfoEntity = new ClassifyInfoEntity();
        classifyInfoEntity.setType(bean.getType());
        classifyInfoEntity.setKindid(bean.getKindid());
        classifyInfoEntity.setIdentifier(bean.getIdentifier());
        classifyInfoEntity.setName(bean.getName());
        classifyInfoEntity.setMaxlength(bean.getMaxlength());
        classifyInfoEntity.setRequired(bean.getRequired());
        classifyInfos.add(classifyInfoEntity);

        ClassifyImageAdapter adapter = new ClassifyImageAdapter(this, bean.getKindid());
        rv_images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_images.setAdapter(adapter);

    }

    /**
     * email类型分类信息
     * @param bean
     * @param minKindid
     * @param selfKindid
     */
    private void addEmailView(final SortTypeEntity.DataBean bean, int minKindid, int selfKindid) {
        View tv_num = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tvNumber = (TextView) tv_num.findViewById(R.id.tv_num);
        TextView tvNotNull = (TextView) tv_num.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) tv_num.findViewById(R.id.et_num_content);
        et_num_content.setHint(bean.getDesc());
        et_num_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (selfKindid == minKindid) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }

        tvNumber.setText(bean.getName());
        if (bean.getRequired() == 1) {
            tvNotNull.setVisibility(View.VISIBLE);
        } else {
            tvNotNull.setVisibility(View.GONE);
        }
        bindHideEmoji(et_num_content);
        ll_classify_info.addView(tv_num);
        ClassifyInfoEntity classifyInfoEntity = new ClassifyInfoEntity();
        classifyInfoEntity.setType(bean.getType());
        classifyInfoEntity.setKindid(bean.getKindid());
        classifyInfoEntity.setIdentifier(bean.getIdentifier());
        classifyInfoEntity.setName(bean.getName());
        classifyInfoEntity.setMaxlength(bean.getMaxlength());
        classifyInfoEntity.setRequired(bean.getRequired());
        classifyInfos.add(classifyInfoEntity);

        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClassifySelect(editable.toString(), bean);
            }
        });
        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int length = et_num_content.getText().length();
                    if (bean.getRequired() == 1 && length == 0) {
                        Toast.makeText(ForumPublishActivity.this, bean.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!StringUtils.isEmail(et_num_content.getText().toString())) {
                        Toast.makeText(ForumPublishActivity.this, getResources().getString(R.string.forum_message_email), Toast.LENGTH_LONG).show();
                    }
                }else {
                    focusedPosition = -1;
                    showBottomBar(false);
                }
            }
        });
        setClickFocus(et_num_content);
    }


    /**
     * checkbox类型分类信息
     * @param bean
     */
    private void addCheckboxView(final SortTypeEntity.DataBean bean) {
        View select = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView tv_select = (TextView) select.findViewById(R.id.tv_select);
        TextView tvNotNull = (TextView) select.findViewById(R.id.tv_not_null);
        RelativeLayout ll_select = (RelativeLayout) select.findViewById(R.id.ll_select);
        TextView tv_select_content = (TextView) select.findViewById(R.id.tv_select_content);

        tv_select.setText(bean.getName());
        tv_select_content.setHint(bean.getDesc());
        if (bean.getRequired() == 1) {
            tvNotNull.setVisibility(View.VISIBLE);
        } else {
            tvNotNull.setVisibility(View.GONE);
        }
        ll_classify_info.addView(select);
        classifyViews.put(bean.getKindid(), tv_select_content);
        ClassifyInfoEntity classifyInfoEntity = new ClassifyInfoEntity();
        classifyInfoEntity.setType(bean.getType());
        classifyInfoEntity.setKindid(bean.getKindid());
        classifyInfoEntity.setIdentifier(bean.getIdentifier());
        classifyInfoEntity.setName(bean.getName());
        classifyInfoEntity.setMaxlength(bean.getMaxlength());
        classifyInfoEntity.setRequired(bean.getRequired());
        classifyInfos.add(classifyInfoEntity);

        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForumPublishActivity.this, MultipleSelectActivity.class);
                intent.putExtra(MU_SELECT, bean);
                intent.putStringArrayListExtra(SELECTED, selectedMultiOptions);
                startActivity(intent);
            }
        });
    }

    /**
     * radio类型分类信息
     * @param bean
     */
    private void addRadioView(final SortTypeEntity.DataBean bean) {
        View select = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView tv_select = (TextView) select.findViewById(R.id.tv_select);
        TextView tvNotNull = (TextView) select.findViewById(R.id.tv_not_null);
        RelativeLayout ll_select = (RelativeLayout) select.findViewById(R.id.ll_select);
        TextView tv_select_content = (TextView) select.findViewById(R.id.tv_select_content);

        tv_select.setText(bean.getName());
        tv_select_content.setHint(bean.getDesc());
        if (bean.getRequired() == 1) {
            tvNotNull.setVisibility(View.VISIBLE);
        } else {
            tvNotNull.setVisibility(View.GONE);
        }
        ll_classify_info.addView(select);
        classifyViews.put(bean.getKindid(), tv_select_content);
        ClassifyInfoEntity classifyInfoEntity = new ClassifyInfoEntity();
        classifyInfoEntity.setType(bean.getType());
        classifyInfoEntity.setKindid(bean.getKindid());
        classifyInfoEntity.setIdentifier(bean.getIdentifier());
        classifyInfoEntity.setName(bean.getName());
        classifyInfoEntity.setMaxlength(bean.getMaxlength());
        classifyInfoEntity.setRequired(bean.getRequired());
        classifyInfos.add(classifyInfoEntity);

        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForumPublishActivity.this, SingleSelectActivity.class);
                intent.putExtra(SINGLE_SELECT, bean);
                startActivity(intent);
            }
        });
    }

    /**
     * number类型分类信息
     * @param bean
     * @param minKindid
     * @param selfKindid
     */
    private void addNumberView(final SortTypeEntity.DataBean bean, int minKindid, int selfKindid) {
        View tv_num = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tvNumber = (TextView) tv_num.findViewById(R.id.tv_num);
        TextView tvNotNull = (TextView) tv_num.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) tv_num.findViewById(R.id.et_num_content);
        et_num_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_num_content.setHint(bean.getDesc());
        if (selfKindid == minKindid) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }

        tvNumber.setText(bean.getName());
        if (bean.getRequired() == 1) {
            tvNotNull.setVisibility(View.VISIBLE);
        } else {
            tvNotNull.setVisibility(View.GONE);
        }
        bindHideEmoji(et_num_content);
        ll_classify_info.addView(tv_num);
        ClassifyInfoEntity classifyInfoEntity = new ClassifyInfoEntity();
        classifyInfoEntity.setType(bean.getType());
        classifyInfoEntity.setKindid(bean.getKindid());
        classifyInfoEntity.setIdentifier(bean.getIdentifier());
        classifyInfoEntity.setName(bean.getName());
        classifyInfoEntity.setMaxlength(bean.getMaxlength());
        classifyInfoEntity.setRequired(bean.getRequired());
        classifyInfos.add(classifyInfoEntity);

        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClassifySelect(editable.toString(), bean);
            }
        });
        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try{
                    if (!hasFocus) {
                        String limit = bean.getMaxlength();
                        String min = "";
                        String max = "";
                        if (!StringUtils.isEmpty(limit)) {
                            try {
                                String[] split = limit.split(",");
                                min = split[0];
                                max = split[1];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if(StringUtils.isEmpty(min)){
                            min = "";
                        }
                        if(StringUtils.isEmpty(max)){
                            max = "";
                        }

                        String select = et_num_content.getText().toString();
                        if (bean.getRequired() == 1 && StringUtils.isEmpty(select)) {//必填项
                            Toast.makeText(ForumPublishActivity.this, bean.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!StringUtils.isEmpty(select)) { //非必选情况下也要输入正确的范围值
                            if("0".equals(min) && !"0".equals(max)){
                                if (StringUtils.isGreaterThan(select, max)) {
                                    Toast.makeText(ForumPublishActivity.this, bean.getName() + getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
                                }
                            }else if(!"0".equals(min) && "0".equals(max)){
                                if (!StringUtils.isGreaterThan(select, min)) {
                                    Toast.makeText(ForumPublishActivity.this, bean.getName() + getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
                                }
                            }else if(!"0".equals(min)){
                                if ( !StringUtils.isEmpty(select) &&(!StringUtils.isGreaterThan(select, min) || StringUtils.isGreaterThan(select, max))) {
                                    Toast.makeText(ForumPublishActivity.this,  bean.getName() + "必须在最小值" + min + "" + max + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }else {
                        focusedPosition = -1;
                        showBottomBar(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        setClickFocus(et_num_content);
    }

    /**
     * calendar类型分类信息
     * @param bean
     */
    private void addCalendarView(final SortTypeEntity.DataBean bean) {
        View select = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView tv_select = (TextView) select.findViewById(R.id.tv_select);
        TextView tvNotNull = (TextView) select.findViewById(R.id.tv_not_null);
        final TextView tv_select_content = (TextView) select.findViewById(R.id.tv_select_content);
        tv_select.setText(bean.getName());
        tv_select_content.setHint(bean.getDesc());
        if (bean.getRequired() == 1) {
            tvNotNull.setVisibility(View.VISIBLE);
        } else {
            tvNotNull.setVisibility(View.GONE);
        }
        ll_classify_info.addView(select);
        classifyViews.put(bean.getKindid(), tv_select_content);

        ClassifyInfoEntity classifyInfoEntity = new ClassifyInfoEntity();
        classifyInfoEntity.setType(bean.getType());
        classifyInfoEntity.setKindid(bean.getKindid());
        classifyInfoEntity.setIdentifier(bean.getIdentifier());
        classifyInfoEntity.setName(bean.getName());
        classifyInfoEntity.setMaxlength(bean.getMaxlength());
        classifyInfoEntity.setRequired(bean.getRequired());
        classifyInfos.add(classifyInfoEntity);

        tv_select_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // The date is stored only while the picker is still on screen.
                        if (datePicker.isShown()) {
                            try {
                                StringBuffer sb = new StringBuffer();
                                sb.append(i + "-");
                                if (i1 + 1 < 10) {
                                    sb.append("0" + (i1 + 1) + "-");
                                } else {
                                    sb.append((i1 + 1) + "-");
                                }
                                if (i2 < 10) {
                                    sb.append("0" + i2);
                                } else {
                                    sb.append(i2);
                                }
                                String dateTime = sb.toString();
                                tv_select_content.setText(dateTime);
                                int size = classifyInfos.size();
                                for (int k = 0; k < size; k++) {
                                    if (classifyInfos.get(k).getKindid() == bean.getKindid()) {
                                        classifyInfos.get(k).setSelect(dateTime);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, tv_select_content);
            }
        });
    }

    /** 点击输入框时获取焦点 */
    private void setClickFocus(final EditText editText) {

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.findFocus();
            }
        });
    }

    /**
     * 更新分类信息的默认值
     * @param select
     * @param bean
     */
    private void updateClassifySelect(String select, SortTypeEntity.DataBean bean) {
        int kindid = bean.getKindid();
        boolean isContained = false;
        for (int i = 0; i < classifyInfos.size(); i++) {
            ClassifyInfoEntity classifyInfoEntity = classifyInfos.get(i);
            if (classifyInfoEntity.getKindid() == kindid) {
                classifyInfoEntity.setSelect(select);
                isContained = true;
                break;
            }
        }
        if (!isContained) {
            ClassifyInfoEntity classifyInfoEntity = new ClassifyInfoEntity();
            classifyInfoEntity.setSelect(select);
            classifyInfoEntity.setType(bean.getType());
            classifyInfoEntity.setKindid(bean.getKindid());
            classifyInfoEntity.setIdentifier(bean.getIdentifier());
            classifyInfoEntity.setName(bean.getName());
            classifyInfoEntity.setMaxlength(bean.getMaxlength());
            classifyInfoEntity.setRequired(bean.getRequired());
            classifyInfos.add(classifyInfoEntity);
        }
    }

    /** 点击或聚焦输入框时隐藏表情布局 */
    private void bindHideEmoji(EditText et) {

        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(mContext,R.color.color_999999));
            }
        });

        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(mContext,R.color.color_999999));
            }
        });

    }

    /** 打开日期选择器 */
    private void showDatePicker(DatePickerDialog.OnDateSetListener onDateSetListener, TextView tv_content) {

        final String selectedDate = tv_content.getText().toString();

        try {
            String dateTime = trimAtSeparator(selectedDate);
            // 初始化选择器
            if (TextUtils.isEmpty(dateTime)) { // 防止空指针异常
                dateTime = formatDate(new Date());
            }
            String year = dateTime.substring(0, 4);
            if (year.equals("1970")) {
                year = "" + (DateUtil.getCurrentYear() - 23); // 默认比现在小23岁
            }
            String month = dateTime.substring(5, 7);
            String day = dateTime.substring(8, 10);

            int selectedYear = Integer.parseInt(year);
            int selectedMonth = Integer.parseInt(month) - 1;
            int selectedDay = Integer.parseInt(day);

            openDatePickerDialog(tv_content, onDateSetListener, selectedYear, selectedMonth, selectedDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 去掉分隔符后的时间部分，只留下日期 */
    private static String trimAtSeparator(String date) {
        try {
            if (date.contains("")) {
                return date.substring(0, date.indexOf(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Formats a date as yyyy-MM-dd. Returns an empty string if formatting throws.
     */
    private static String formatDate(Date date) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            return formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 打开日历控件 */
    private void openDatePickerDialog(TextView tv_content, DatePickerDialog.OnDateSetListener onDateSetListener, int selectedYear, int selectedMonth, int selectedDay) {

        // The dialog starts on the given year, zero-based month and day, and reports the choice to
        // the listener.
        DatePickerDialog dialog = new DatePickerDialog(mContext, onDateSetListener, selectedYear, selectedMonth, selectedDay);

        dialog.show();
    }

    /**
     * Set by CompressedVideoEvent after setVideoSize has fixed the dimensions.
     * calculateCompressSize leaves those dimensions alone while this is true, and photo results
     * reset it.
     */
    private boolean isVideoProcessing = false;
    /**
     * 发表帖子
     */
    private void publishForum() {

        if (!UserManager.getInstance().isLogin()) {
            Toast.makeText(this, getResources().getString(R.string.login_first), Toast.LENGTH_SHORT).show();
            tv_forum_publish.setClickable(true);
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }

        if(themeRequired == 1 && selectedKindId ==0){
            Toast.makeText(this, getResources().getString(R.string.forum_message_theme), Toast.LENGTH_SHORT).show();
            return;
        }

        if (SettingManager.getInstance().getTitleRequired() == 1) {
            if (StringUtils.isEmpty(edit_forumPublishTitle.getText().toString().trim())) {
                Toast.makeText(this, getResources().getString(R.string.forum_title_msg), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (!checkClassifyInfo()) {
            return;
        }

        // With an empty block list nothing happens and no toast is shown. Images alone are not
        // enough: at least one block needs text.
        if (addImgTextList.size() > 0) { //判断内容是否不为空
            boolean isInput = false;
            for (int i = 0; i < addImgTextList.size(); i++) {
                String input = addImgTextList.get(i).getInputContent();
                if (!StringUtils.isEmpty(input)) {
                    isInput = true;
                    break;
                }
            }
            if (!isInput) {
                Toast.makeText(this, "帖子内容不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            MyApplication.getForumPTList().clear();
            List<String> saveImage = new ArrayList<>();
            for (int i = 0; i < addImgTextList.size(); i++) {
                AddImgTextEntity addImgTextEntity = addImgTextList.get(i);
                List<ForumQiNiuKeyEntity> imagePathList = addImgTextEntity.getImagePath();
                // The trailing "add" placeholder is removed from the block's own list, not from a
                // copy, before the urls are collected.
                if (imagePathList.size() >= 1 && imagePathList.get(imagePathList.size() - 1).getUrl().equals("add")) {
                    imagePathList.remove(imagePathList.get(imagePathList.size() - 1));
                }
                for (int j = 0; j < imagePathList.size(); j++) {
                    saveImage.add(imagePathList.get(j).getUrl());
                }
                AddImgTextEntity addImgText = new AddImgTextEntity();
                addImgText.setFailId(addImgTextEntity.getFailId());
                addImgText.setHintName(addImgTextEntity.getHintName());
                addImgText.setInputContent(addImgTextEntity.getInputContent());
                addImgText.setImagePath(addImgTextEntity.getImagePath());
                addImgText.setDraftId(addImgTextEntity.getDraftId());
                addImgText.setPosition(addImgTextEntity.getPosition());
                addImgText.setAtUids(addImgTextEntity.getAtUids());
                addImgText.setAtUidsInt(addImgTextEntity.getAtUidsInt());
                addImgText.setAtContent(addImgTextEntity.getAtContent());
                //新发帖子实体赋值
                MyApplication.getForumPTList().add(addImgText);
            }

            String title = edit_forumPublishTitle.getText().toString();
            Forum_PublishEntity contentEntity = new Forum_PublishEntity();
            //是否编辑发布失败的帖子
            if (isEditFailed) {
                // Editing a failed post reuses its existing record. Its old image paths, the
                // linked draft's blocks and its theme types are deleted, and the draft status is
                // updated, so that the upload replaces the earlier attempt.
                MyDraftEntity draftEntity = new Select().from(MyDraftEntity.class).where("pid = ? and type = ?", editItemDB_id, 0).executeSingle();
                contentEntity = new Select().from(Forum_PublishEntity.class).where("", editItemDB_id).executeSingle();
                new Delete().from(Forum_PublishEntity.ForumImagePathEntity.class).where(" forumimagepath = ? ", editItemDB_id).execute();  //删除重复的图片地址
                List<AddImgTextEntity> itemsList = DraftService.getItemsByDraftId(draftEntity.getId());
                int size = itemsList.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        AddImgTextEntity addImgTextEntity = itemsList.get(i);
                        DraftService.deleteItem(addImgTextEntity.getId());
                    }
                }
                DraftService.deleteDraftItems(draftEntity.getId());
                DraftService.setDraftStatus(0, Long.valueOf(Long.parseLong(editItemDB_id)));
                DraftService.deleteThemeTypes(fid, editItemDB_id);
            }
            contentEntity.setUid(UserManager.getInstance().getUid() + "");
            // Throws if fid is not numeric, which is why publishing stays disabled while fid is
            // empty.
            contentEntity.setFid(Integer.valueOf(fid));
            contentEntity.setFname(fname + "");
            contentEntity.setForumTitle(title + "");
            String forumContent = MyApplication.getForumPTList().get(0).getInputContent();
            // The stored summary is the first block's text cut to 25 characters. For example, a
            // 30-character text keeps its first 25.
            if (!StringUtils.isEmpty(forumContent) && forumContent.length() > 25) {
                forumContent = forumContent.substring(0, 25);
            }
            contentEntity.setForumContent(forumContent);
            contentEntity.setSortid(selectedTypeId);
            contentEntity.setTypeid(selectedKindId);
            // save() assigns the row id that becomes postId and is passed to the draft and the
            // upload service.
            contentEntity.save();
            //保存到草稿
            postId = contentEntity.getId();
            saveCornerTitle(contentEntity);
            // state 1 makes saveDraft record postId as each block's failId and link the post
            // record to the new draft.
            draftId = saveDraft(postId, 1);

            //保存相册路径
            for (String path : saveImage) {
                Forum_PublishEntity.ForumImagePathEntity forumImagePathEntity = new Forum_PublishEntity.ForumImagePathEntity();
                forumImagePathEntity.setForumPublish(contentEntity);
                if (path.startsWith("file://")) { //防止重复添加file://
                    path = path.replace("file://", "");
                }
                forumImagePathEntity.setLocalImagePath(path);
                forumImagePathEntity.save();
            }
            if (sortType != null) {
                String json = JSON.toJSONString(sortType);
                PreferenceUtil.getInstance().setSortTypeJson(json);
            }

            String classifyJson = JSON.toJSONString(classifyInfos);
            PreferenceUtil.getInstance().setClassifyInfoJson(classifyJson);
            // The service gets the local post id and the coordinates, which are null if location
            // never succeeded.
            Intent intent = new Intent(mContext, UpLoadService.class);
            intent.putExtra("type", 9);
            intent.putExtra("postid", postId);
            intent.putExtra("publish_item_sending_index", sendingIndex);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            startService(intent);

            //从webView中跳转进来。发布完帖子，没必要进入论坛界面
            if (!fromWebViewPublish) {
                Intent intent6 = new Intent(mContext, ForumPlateActivity.class);
                // REORDER_TO_FRONT brings an existing forum screen forward instead of stacking a
                // new one.
                intent6.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent6.putExtra("", "" + fid);
                intent6.putExtra("FNAME", "" + fname);
                intent6.putExtra("enter_after_publish_forum", true);
                intent6.putExtra("post_in_db_id", postId);
                intent6.putExtra("", fromMainTab);
                startActivity(intent6);
            }
            isPublished = true;
            finish();
        }
    }

    /**
     * 保存帖子角标信息
     * @param contentEntity
     */
    private void saveCornerTitle(Forum_PublishEntity contentEntity) {
        try {
            String title = "" + contentEntity.getForumTitle();
            if(!StringUtils.isEmpty(title.trim())){
                Pattern p = Pattern.compile("");
                Matcher m = p.matcher(title);
                while (m.find()) {
                    title = title.replace(m.group(), "");
                }
                title = title.trim();
                if (title.length() > 16) {
                    title = title.substring(0, 16) + "...";
                }
            }else {
                String forumContent = contentEntity.getForumContent();
                Pattern p = Pattern.compile("");
                Matcher m = p.matcher(forumContent);
                while (m.find()) {
                    forumContent = forumContent.replace(m.group(), "");
                }

                if (!StringUtils.isEmpty(forumContent)) {
                    //少于5个字赋值自己名字
                    if (forumContent.length() < 5) {
                        title = "" + UserManager.getInstance().getUserName() + "";
                    } else if (forumContent.length() >= 5 && forumContent.length() <= 16) {
                        title = "" + contentEntity.getForumContent();
                    } else {
                        title = contentEntity.getForumContent().substring(0, 16) + "...";
                    }
                }
            }

            if (StringUtils.isEmpty(title)) {
                title = "" + UserManager.getInstance().getUserName() + "";
            }
            PreferenceUtil.getInstance().setCornerTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断草稿内容信息是否一致，包括分类信息、以及文本、@和图片信息
     * @return
     */
    private boolean isContentChanged() {
        if (themeTypes != null && themeTypes.size()>0) {
            for(int i =0;i<themeTypes.size();i++){
                TypesBean typesBean = themeTypes.get(i);
                TypesBean typesBean1 = originalThemeType.getTypes().get(i);
                if(Boolean.valueOf(typesBean.isSelect()).compareTo(Boolean.valueOf(typesBean1.isSelect())) != 0){
                    return true;
                }
            }
        }

        String title = edit_forumPublishTitle.getText().toString();
        if (forumTitle == null) {
            forumTitle = "";
        }
        if (!title.equals(forumTitle)) {
            return true;
        }
        if (savedImgTextList.size() != addImgTextList.size()) {
            return true;
        } else {
            for (int i = 0; i < addImgTextList.size(); i++) {
                AddImgTextEntity addImgTextEntity = addImgTextList.get(i);
                AddImgTextEntity imgTextEntity = savedImgTextList.get(i);
                if (!addImgTextEntity.getInputContent().equals(imgTextEntity.getInputContent())) {
                    return true;
                }
                if (addImgTextEntity.getImagePath().size() != imgTextEntity.getImagePath().size()) {
                    return true;
                } else {
                    for (int j = 0; j < addImgTextEntity.getImagePath().size(); j++) {
                        ForumQiNiuKeyEntity editQiniuKeyEntity = addImgTextEntity.getImagePath().get(j);
                        ForumQiNiuKeyEntity qiNiuKeyEntity = imgTextEntity.getImagePath().get(j);
                        if (!editQiniuKeyEntity.getUrl().equals(qiNiuKeyEntity.getUrl())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Handles a forum chosen in the selector. It takes the new forum, theme and init data, copies
     * the required rule and fid onto each theme type, clears the classification views and theme
     * labels, and rebuilds them with initPublishData.
     */
    public void onEvent(ForumConfig forumConfig) {
        try {
            rv_themes.setFocusable(false);

            fid = forumConfig.getFid();
            fname = forumConfig.getFname();
            themeType = forumConfig.getThemeType();
            if (themeType != null) {
                List<TypesBean> typeList = themeType.getTypes();
                if(typeList != null){
                    for(int i =0;i<typeList.size();i++){
                        typeList.get(i).setRequired(themeType.getRequired());
                        typeList.get(i).setFid(fid);
                    }
                }
            }
            typePosition = forumConfig.getTypePosition();
            if (!StringUtils.isEmpty(fname)) {
                publish_forum_title.setText(fname);
            }

            initData = forumConfig.getInitData();

            //更新分类和分类信息
            ll_classify_info.removeAllViews();
            themeTypes.clear();
            // The old forum's theme choice and rule go with it.
            selectedKindId = 0;
            themeRequired = -1;
            initPublishData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //@成功回传atContent
    public void onEvent(ContactSummary entity){
          try{
              int selectionStart = entity.getCursorIndex();
              String position = entity.getTag();
              ContactsDetailEntity contact = entity.getContacts();
              boolean hintAt = false;
              if(!StringUtils.isEmpty(position)){
                  hintAt = true;
              }
              int Position = hintAt ? Integer.valueOf(position) : 0;
              AddImgTextEntity addImgTextEntity = addImgTextList.get(Position);

              if("@".equals(addImgTextEntity.getInputContent())){
                  addImgTextEntity.setInputContent("");
                  selectionStart=0;
              }
              imgTextAdapter.insertMention(contact.getNickname(),contact.getUser_id(),selectionStart);
              imgTextAdapter.setImageStatus(Position, 0);
              uiHandler.postDelayed(hideKeyboardTask, 300);
          }catch (Exception e){
              e.printStackTrace();
          }
    }

    @Override
    public void onKeyboardShown(int height) {
        int firstVisibleItemPosition = addContentLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = addContentLayoutManager.findLastVisibleItemPosition();
        try{
            if(addImgTextList.size() != 1){
                if(addContentLayoutManager.findLastVisibleItemPosition() == focusedPosition){
                    sv_root.smoothScrollBy(0,height);
                }
                int center = (firstVisibleItemPosition + lastVisibleItemPosition)/ 2;
                if((firstVisibleItemPosition + lastVisibleItemPosition)%2 == 0
                        && focusedPosition == center){

                    //向上滑动一项的距离
                    sv_root.smoothScrollBy(0,180);
                }
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onKeyboardClosed() {

    }

    /**
     * The bottom bar is 40 dp tall, and the scroll view's bottom margin is set to match so that
     * content is not hidden behind it.
     */
    private void showBottomBar(boolean isShow){
        if(isShow){
            linBottom.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sv_root.getLayoutParams();
            layoutParams.bottomMargin = AppUtil.dp2px(this, 40);
        }else{
            linBottom.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sv_root.getLayoutParams();
            layoutParams.bottomMargin = AppUtil.dp2px(this, 0);
        }
    }



    /**
     * A compressed video for a block is ready. Its dimensions are set before handleImageResult so
     * the new entry carries them, and the flag stops calculateCompressSize from overwriting them.
     */
    public void onEvent(CompressedVideoEvent compressedVideoEvent){
        isVideoProcessing = true;
        setVideoSize(compressedVideoEvent.getWidth(), compressedVideoEvent.getHeight());
        handleImageResult(compressedVideoEvent.getAddPosition(),0);
    }

    /**
     * Height is fixed at 900 and width scaled by the source aspect ratio. For example, 1920x1080
     * gives width 1600, so orientation 2; 720x1280 gives width 506, so orientation 1.
     */
    private void setVideoSize(int width, int height) {
        imageHeight = 900;
        imageWidth = (int) ((float) width / height * imageHeight);
        if(imageHeight > imageWidth){
            orientation = 1;
        }else{
            orientation =2;
        }
    }


    /** 视频压缩的宽度 */
    private int imageWidth = 0;
    /** 视频压缩的高度 */
    private int imageHeight = 0;
    /** 相册选取的视频方向 1:竖频 2:横频 */
    private int orientation = 1;

    /** 压缩视频名称 */
    private String compressedVideoName;
    /** 视频压缩中 */
    public static final int MSG_COMPRESS_ING = 100;
    /** 视频压缩成功 */
    public static final int MSG_COMPRESS_SUCCESS = 101;
    /** 隐藏键盘 */
    public static final int MSG_HIDE_KEYBROAD=102;
    /**
     * arg1 carries the block position to re-bind.
     */
    public static final int MSG_REFRESH_IMAG=103;

    /**
     * -1 means the title or a classification field has focus rather than a block.
     */
    private int focusedPosition = -1;  //当前获取焦点图文位置  详见TYPE_FIRST_ITEM
    private boolean fromMainTab = false;  //标示是否从主界面进入该界面

    /**
     * Created when the activity is constructed on the main thread, so the compression thread can
     * post here to touch views safely.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COMPRESS_ING:
                    compressSnackbar.show();
                    // The adapter sends the source path, block index and delete-source flag in the
                    // bundle. Compression starts after these are stored.
                    String addImagPath = msg.getData().getString("VIDEO_PATH");
                    addPosition = msg.getData().getInt("ADD_POSITION");
                    deleteSourceVideo = msg.getData().getBoolean("IS_DELETE");
                    compressVideo(addImagPath);
                    break;
                case MSG_COMPRESS_SUCCESS:
                    try{
                        compressSnackbar.dismiss();
                        MyApplication.getInstance().setComressing(false);

                        // The failure paths send this message with no bundle, so the path and name
                        // are null, no entry matches, and only the snackbar and compression flag
                        // are reset.
                        if(addPosition != -1){
                            String compAbsPath = msg.getData().getString("COMPRESS_VIDEO_PATH");
                            String compImageName = msg.getData().getString("COMPRESS_VIDEO_NAME");
                            List<ForumQiNiuKeyEntity> imagePath = addImgTextList.get(addPosition).getImagePath();
                            int imageCount = imagePath.size();
                            for(int i = 0;i<imageCount;i++){
                                ForumQiNiuKeyEntity forumQiNiuKeyEntity = imagePath.get(i);
                                String originVideoPath = forumQiNiuKeyEntity.getUrl();
                                if("add".equals(originVideoPath)){
                                    continue;
                                }
                                // Each entry's file name is turned into its expected compressed
                                // name. Entries whose name matches COMPRESS_VIDEO_NAME switch to
                                // the compressed file and dimensions.
                                String videoName = originVideoPath.substring(originVideoPath.lastIndexOf("/") + 1).replace("",compressedVideoName);
                                if(videoName.equals(compImageName)){
                                    forumQiNiuKeyEntity.setUrl(compAbsPath);
                                    forumQiNiuKeyEntity.setWidth(imageWidth);
                                    forumQiNiuKeyEntity.setHeight(imageHeight);
                                    forumQiNiuKeyEntity.setType(1);
                                }
                            }
                            imgTextAdapter.setImageStatus(addPosition, 0);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case MSG_HIDE_KEYBROAD: //隐藏
                    hideKeyboard();
                    break;
                case MSG_REFRESH_IMAG:
                    imgTextAdapter.refreshItem(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 压缩视频
     */
    private void compressVideo(final String compressVEPath) {
        calculateCompressSize();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCompress(compressVEPath);
            }
        },200);
    }

    /**
     * 根据设置手机的宽高计算压缩宽高比
     */
    private void calculateCompressSize() {
        if(!isVideoProcessing){ //已经处理过了，就不需要再次处理啦
            DisplayMetrics metrics = new DisplayMetrics();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            }else{
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            float scale = ((float)widthPixels) / heightPixels;
            if(orientation == 1){  //竖频
                imageHeight = 900;
                imageWidth = (int) (scale * 900);
            }else{
                imageWidth = 900;
                imageHeight = (int) (scale * 900);
            }
        }
    }

    private void startCompress(final String compressVIDS) {
        new Thread() {
            @Override
            public void run() {
                compress();
            }

            private void compress() {
                String input_video = "";
                String abs_compVideoPath = "";
                if(compressVIDS.startsWith("file://")){
                    input_video = compressVIDS.replace("file://","");
                }
                final File file = new File(input_video);
                if(! file.exists()){
                    LogUtil.logDefault("没有找到原视频文件");
                    uiHandler.sendEmptyMessage(MSG_COMPRESS_SUCCESS);
                    return;
                }
                String videoName = file.getName();
                // Written from this worker thread and read later by the main-thread success
                // handler to rebuild the expected file names.
                compressedVideoName = System.currentTimeMillis()+"comp.mp4";
                final String replaceVideoName = videoName.replace("",compressedVideoName);
                abs_compVideoPath = AppConstants.forumCompressDir + replaceVideoName;
                File compressFile = new File(AppConstants.forumCompressDir);
                if(!compressFile.exists()){
                    try {
                        compressFile.mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppUtil.prepareDir(AppConstants.forumCompressDir);
                try {
                    final File abs_video = new File(abs_compVideoPath);

                    // The FfmpegController runs with the app's data directory as its working
                    // folder.
                    String homePath = getApplicationInfo().dataDir;
                    File workFolder = new File(homePath);

                    org.ffmpeg.android.FfmpegController ffmpeg = new org.ffmpeg.android.FfmpegController(mContext, workFolder);
                    ffmpeg.compressVideo(file.getCanonicalPath(), abs_video.getCanonicalPath(), imageWidth,imageHeight, new org.ffmpeg.android.ShellUtils.ShellCallback() {
                        @Override
                        public void shellOut(String s) {
                            LogUtil.logVerbose("shellout", "shellout:" + s);
                        }

                        @Override
                        public void processComplete(int i) {
                            // A nonzero exit code reports back with no result, so the block keeps
                            // the original video.
                            if(i != 0){
                                uiHandler.sendEmptyMessage(MSG_COMPRESS_SUCCESS);
                                return;
                            }
                            // The source file is deleted only after a successful run, and only
                            // when the adapter asked for it.
                            if(deleteSourceVideo){
                                file.delete();
                            }
                            Message msg = new Message();
                            msg.what = MSG_COMPRESS_SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("COMPRESS_VIDEO_PATH","file://" +abs_video.getPath());
                            bundle.putString("COMPRESS_VIDEO_NAME",replaceVideoName);
                            msg.setData(bundle);
                            uiHandler.sendMessage(msg);
                            LogUtil.logFormatted("压缩成功的地址:" + abs_video.getPath());
                        }
                    });
                } catch (Exception e) {
                    // Any setup error still sends the success message so the UI does not stay in
                    // the compressing state.
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(MSG_COMPRESS_SUCCESS);
                }
            }
        }.start();
    }

    /**
     * Reopens the keyboard on the focused editor 300 ms after the event.
     */
    public void onEvent(ShowKeyboardEvent bus){
        uiHandler.postDelayed(hideKeyboardTask, 300);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    protected void initLayout() {

    }
}
