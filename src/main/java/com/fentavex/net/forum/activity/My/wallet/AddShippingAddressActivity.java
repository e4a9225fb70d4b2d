/*
 * Lets the user create a new shipping address, or edit and delete an existing one, depending on
 * the boolean extra "type_address_edit". A single MyShippingAddressData object holds the form
 * state. The text fields are copied into it only when Save is pressed, while the picked region and
 * the default flag are written into it as soon as they change. Save sends the object through
 * WalletApi as an add or an update, delete sends only its aid, and each success sets a result code
 * and finishes. A text watcher enables Save only while all four fields are filled, and it marks
 * the form modified, which makes leaving ask for confirmation first.
 */
package com.fentavex.net.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.AddressHolder;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.wallet.MyShippingAddressEntity;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

/**
 * 个人中心-->添加收货地址
 */
public class AddShippingAddressActivity extends BaseActivity
        implements View.OnClickListener
{
    /**
     * 获取数据
     */
    private WalletApi<BaseResultEntity> editService;
    /**
     * One WalletApi per request kind; each is built the first time its request is made and reused
     * afterwards.
     */
    private WalletApi<BaseResultEntity> addService;
    private WalletApi<BaseResultEntity> deleteService;

    /**
     * 界面元素
     */
    private Toolbar toolbar;
    private TextView titleView;
    private Button saveButton;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private TextView areaView;
    /**
     * nameLayout and phoneLayout only get the keyboard-hiding touch listener; areaLayout,
     * defaultLayout and deleteLayout are click targets handled in onClick.
     */
    private LinearLayout nameLayout;
    private LinearLayout phoneLayout;
    private LinearLayout areaLayout;
    private LinearLayout defaultLayout;
    private LinearLayout deleteLayout;
    private ImageView defaultImage;

    /**
     * 数据
     */
    private boolean modified;
    /**
     * Shared by the delete prompt and the exit prompt, so each caller binds both button listeners
     * again before showing it.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Created by whichever request runs first and then reused; it is shown before each request and
     * dismissed on both the success and the error path.
     */
    private ProgressDialog progressDialog;
    /**
     * Fetched lazily by the first ACTION_DOWN that finds a focused window.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Read once from the launching intent; it stays false when there is no intent or no flag,
     * which selects add mode.
     */
    boolean editMode;

    /**
     * In edit mode this is the object deserialized from the intent, so it carries the aid used by
     * update and delete; in add mode it is a fresh object.
     */
    private MyShippingAddressEntity.MyShippingAddressData address;

    /**
     * Left empty because the content view is set in initViews instead.
     */
    @Override
    protected void initLayout()
    {

    }

    @Override
    protected void initViews(Bundle paramBundle)
    {
        setContentView(R.layout.activity_add_shipping_address);
        setSlidrCanBack();

        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);

        // getBooleanExtra falls back to false, so an intent without the flag opens the blank add
        // form.
        if (getIntent() != null) {
            editMode = getIntent().getBooleanExtra("type_address_edit", false);
        }
        if (editMode) {
            titleView.setText("收货地址");
            saveButton.setBackgroundResource(R.drawable.corner_orange);
            address = (MyShippingAddressEntity.MyShippingAddressData)getIntent().getSerializableExtra("data_address_edit");
            if (address != null) {
                nameEdit.setText(address.getName());
                phoneEdit.setText(address.getMobile());
                // The region is shown as province, city and area joined by single spaces, e.g. "P
                // C A"; onActivityResult rebuilds the same format.
                areaView.setText(address.getProvince().concat(" ").concat(address.getCity()).concat(" ").concat(address.getArea()));
                detailEdit.setText(address.getDetail());
                // Only an is_default of 1 changes the icon; any other value keeps the image the
                // layout starts with.
                if (address.getIs_default() == 1) {
                    defaultImage.setImageResource(R.mipmap.icon_address_choose);
                }
                // The delete row is only made visible here, in edit mode with an address present.
                deleteLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A new form starts with Save disabled until updateSaveButton finds all four fields
            // non-empty; edit mode only sets the orange background and leaves Save enabled.
            saveButton.setBackgroundResource(R.drawable.corner_gray);
            saveButton.setEnabled(false);

            address = new MyShippingAddressEntity.MyShippingAddressData();
            address.setIs_default(0);// 默认不勾选
        }

        // Listeners are attached only after the prefill above, so setting the saved values fires
        // no text watcher and the form starts unmodified.
        initListeners();
    }

    private void findViews()
    {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        titleView = (TextView) findViewById(R.id.tv_title);
        saveButton = (Button) findViewById(R.id.btn_save);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        detailEdit = (EditText) findViewById(R.id.et_detail);
        areaView = (TextView) findViewById(R.id.tv_area);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        areaLayout = (LinearLayout) findViewById(R.id.ll_area);
        defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        defaultImage = (ImageView) findViewById(R.id.iv_default);
    }

    private void initListeners()
    {
        areaLayout.setOnClickListener(this);
        defaultLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        nameEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        detailEdit.addTextChangedListener(textWatcher);
        areaView.addTextChangedListener(textWatcher);

        toolbar.setOnTouchListener(touchListener);
        nameLayout.setOnTouchListener(touchListener);
        phoneLayout.setOnTouchListener(touchListener);
    }

    @Override
    public void onClick(View paramView)
    {
        switch (paramView.getId()) {
            // Name, phone and detail are copied from the fields only at this point; the region and
            // the default flag were already written into address when they were chosen.
            case R.id.btn_save:
                address.setName(nameEdit.getText().toString());
                address.setMobile(phoneEdit.getText().toString());
                address.setDetail(detailEdit.getText().toString());
                if (editMode) {
                    updateAddress();
                } else {
                    addAddress();
                }
                break;
            case R.id.ll_area:
                // Request code 100 is sent, but onActivityResult matches only on result code 103.
                Intent intent = new Intent(context, AddressProvinceActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_default:
                // Flips between 0 and 1 and swaps the icon; the value is only sent with the next
                // save.
                if (address.getIs_default() == 0) {
                    address.setIs_default(1);
                    defaultImage.setImageResource(R.mipmap.icon_address_choose);
                } else {
                    address.setIs_default(0);
                    defaultImage.setImageResource(R.mipmap.icon_address_unchoose);
                }
                break;
            case R.id.ll_delete:
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(context);
                }
                confirmDialog.showInfo(getString(R.string.address_delete_notes), "确定", "取消");
                // Listeners are bound again on every show because showExitDialog may have replaced
                // them on the shared dialog.
                confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The prompt is dismissed before the request starts, so only the progress
                        // dialog stays on screen.
                        confirmDialog.dismiss();
                        deleteAddress();
                    }
                });
                confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        confirmDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Sends the form as a new address. On a ret of 0 it shows a toast, returns result 101 and
     * finishes. A nonzero ret or a network error only dismisses the progress dialog and leaves the
     * form open for another try.
     */
    private void addAddress()
    {
        if (addService == null) {
            addService = new WalletApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();

        addService.addAddress(address.getName(), address.getMobile(), address.getProvince(), address.getIs_default(),
                address
                        .getCity(), address.getArea(), address.getDetail(), new ApiResultCallback()
                {
                    @Override
                    public void onSuccess(Object response)
                    {
                        handleResult((BaseResultEntity) response);
                    }

                    @Override
                    public void onError(Request request, Exception e, int id)
                    {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    public void handleResult(BaseResultEntity response)
                    {
                        // handleResult is not an override; it first runs the base class onSuccess
                        // with the cast response and then does its own handling.
                        super.onSuccess(response);
                        progressDialog.dismiss();
                        if (response.getRet() == 0) {
                            Toast.makeText(context, "新增成功", Toast.LENGTH_SHORT).show();
                            setResult(101);
                            finish();
                        }
                    }
                });
    }

    /**
     * Same flow as addAddress, but it also sends the aid of the edited address and posts it on
     * success.
     */
    private void updateAddress()
    {
        if (editService == null) {
            editService = new WalletApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();

        editService.updateAddress(address.getAid(), address.getName(), address.getMobile(), address.getProvince(),
                address.getIs_default(), address.getCity(), address.getArea(), address.getDetail(), new
                        ApiResultCallback()
                        {
                            @Override
                            public void onSuccess(Object response)
                            {
                                handleResult((BaseResultEntity) response);
                            }

                            @Override
                            public void onError(Request request, Exception e, int id)
                            {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }

                            public void handleResult(BaseResultEntity response)
                            {
                                super.onSuccess(response);
                                progressDialog.dismiss();
                                if (response.getRet() == 0) {
                                    // Before finishing, the edited address is posted on the
                                    // application bus inside an AddressHolder, so bus subscribers
                                    // receive the updated object; the result code is the same 101
                                    // that add uses.
                                    AddressHolder holder = new AddressHolder();
                                    holder.setAddress(address);
                                    MyApplication.getBus().post(holder);

                                    Toast.makeText(context, "编辑成功", Toast.LENGTH_SHORT).show();
                                    setResult(101);
                                    finish();
                                }
                            }
                        });
    }

    /**
     * Deletes by aid after the user confirms. An aid of 0 returns at once, with no dialog and no
     * request. Success returns result 106, distinct from the 101 of add and edit, and a network
     * error also shows a toast, unlike in add and edit.
     */
    private void deleteAddress()
    {
        int aid = address.getAid();
        if (aid == 0)
            return;
        if (deleteService == null) {
            deleteService = new WalletApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();

        deleteService.deleteAddress(aid, new ApiResultCallback()
        {
            @Override
            public void onSuccess(Object response)
            {
                handleResult((BaseResultEntity) response);
            }

            // onBefore and onAfter only delegate to the base class.
            @Override
            public void onBefore(Request request)
            {
                super.onBefore(request);
            }

            @Override
            public void onAfter()
            {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id)
            {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            public void handleResult(BaseResultEntity response)
            {
                super.onSuccess(response);
                progressDialog.dismiss();
                if (response.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    setResult(106);
                    finish();
                }
            }
        });
    }

    /**
     * Matches on result code 103 regardless of request code. The three names go straight into
     * address, and setting areaView's text fires the text watcher, which can enable Save and marks
     * the form modified.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 103 && data != null) {
            address.setProvince(data.getStringExtra("address_province_name"));
            address.setCity(data.getStringExtra("address_city_name"));
            address.setArea(data.getStringExtra("address_area_name"));
            areaView.setText(address.getProvince().concat(" ").concat(address.getCity()).concat(" ").concat(address
                    .getArea()));
        }
    }

    /**
     * Only afterTextChanged acts; it re-checks all four fields after every edit of any of them.
     */
    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s)
        {
            updateSaveButton();
        }
    };

    /**
     * Save is enabled only when name, phone, detail and area are all non-empty; e.g. deleting the
     * last character of the phone disables it again. modified is set on every call, even if the
     * text ends up back at its original value.
     */
    private void updateSaveButton()
    {
        if (!TextUtils.isEmpty(nameEdit.getText())
                && !TextUtils.isEmpty(phoneEdit.getText())
                && !TextUtils.isEmpty(detailEdit.getText())
                && !TextUtils.isEmpty(areaView.getText())) {
            saveButton.setBackgroundResource(R.drawable.corner_orange);
            saveButton.setEnabled(true);
        } else {
            saveButton.setBackgroundResource(R.drawable.corner_gray);
            saveButton.setEnabled(false);
        }
        modified = true;
    }

    /**
     * Hides the soft keyboard on a touch down on the toolbar or on the name and phone rows.
     * Returning false in both branches leaves the event unconsumed, so the touched view still
     * handles it.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Without a focused view that has a window token there is no keyboard to hide, and
                // nothing is done.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
            return false;
        }
    };

    /**
     * Exits directly when no text has changed since the listeners were attached; otherwise it asks
     * first, the same rule as onBackPressed.
     */
    public void finish(View view)
    {
        if (!modified) {
            finish();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onBackPressed()
    {
        if (!modified) {
            finish();
        } else {
            showExitDialog();
        }
    }

    /**
     * The positive button finishes the activity and then dismisses the prompt; the negative one
     * only dismisses it and keeps the form.
     */
    private void showExitDialog()
    {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context);
        }
        confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.showInfo("内容已经修改，是否继续退出？", "确定", "取消");
    }

    /**
     * Same keyboard hiding for touches that reach the activity itself, after which the event is
     * always passed to the base implementation.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                if (inputMethodManager == null) {
                    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
