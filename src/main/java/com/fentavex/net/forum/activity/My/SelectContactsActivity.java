/*
 * Contact picker. It loads the contact list from the server into an indexed list and lets the user
 * open a search panel that filters a copy of that list by nickname. Picking a contact, from either
 * the list or the search results, posts a ContactSummary on the application bus and closes the
 * screen. The summary carries the caller's "tag" and "cursor_index" extras, and every close,
 * including the back key, also posts a SelectContactsCloseEvent. Setup order matters: setupViews
 * creates both adapters, setListeners registers callbacks on them, and only then does loadContacts
 * start the request.
 */
package com.fentavex.net.forum.activity.My;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.activity.My.adapter.ContactsAdapter;
import com.fentavex.net.forum.activity.My.adapter.SearchResultAdapter;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.SelectContactsCloseEvent;
import com.fentavex.net.forum.model.ContactSummary;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.entity.chat.AllContactsEntity;
import com.fentavex.net.forum.entity.my.SelectContactsEntity;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SelectContactsActivity extends BaseActivity {

    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.et_search_content)
    EditText etSearchContent;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.ilv_content)
    IndexableListView ilvContent;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;

    private UserApi<SelectContactsEntity> contactsRequest;
    private ContactsAdapter contactsAdapter;
    private SearchResultAdapter searchAdapter;

    private List<AllContactsEntity> allContacts = new ArrayList<>();
    private List<ContactsDetailEntity> searchResults = new ArrayList<>();

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_contacts);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // setupViews must run before setListeners and loadContacts, because both use the adapters
        // that setupViews creates.
        setupViews();
        setListeners();
        loadContacts();
    }

    private void loadContacts() {
        // The loading view stays up until a callback path dismisses it: success, an empty or null
        // result, an exception, or an error.
        loadingView.showLoading(true);
        // The request object is created once and reused by each retry from the failure view.
        if (contactsRequest == null) {
            contactsRequest = new UserApi<>();
        }
        contactsRequest.getContacts(new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((SelectContactsEntity) response);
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
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContacts();
                        }
                    });
                }
            }

            // Outcomes: a null response shows failure with code 0. Non-null data with at least one
            // entry is passed to the adapter. Null or empty data only dismisses the loading view,
            // so the list stays empty. An exception thrown here shows failure with the response's
            // ret value.
            public void handleSuccess(SelectContactsEntity response) {
                super.onSuccess(response);
                try {
                    if (response != null) {
                        if (response.getData() != null) {
                            if (response.getData().size() > 0) {
                                contactsAdapter.setData(response.getData());
                            }
                        }
                        loadingView.dismissLoadingView();
                    } else {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                            loadingView.showFailed(0);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadContacts();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(response != null ? response.getRet() : 0);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadContacts();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * On API 21 and 22 the status bar is left as it is; on every other version it is made
     * transparent.
     */
    @Override
    protected void initLayout() {
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
        } else {
            setBarStatus(false);
            StatusBarUtil.setTransparent(this);
        }
    }

    /**
     * Both ll_search and cancel hide the search panel and the keyboard. Cancel also dismisses the
     * loading view, which the search may be using for its empty state.
     */
    @OnClick({R.id.btn_back, R.id.ll_search, R.id.cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_search:
                hideKeyboard();
                llSearch.setVisibility(View.GONE);
                break;
            case R.id.cancel:
                loadingView.dismissLoadingView();
                llSearch.setVisibility(View.GONE);
                hideKeyboard();
                break;
        }
    }


    private void setupViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Zero insets let the custom toolbar content start at the left edge, and the action bar's
        // own title is turned off.
        toolbar.setContentInsetsAbsolute(0, 0);

        ilvContent.setFastScrollEnabled(true);
        contactsAdapter = new ContactsAdapter(context);
        ilvContent.setAdapter(contactsAdapter);

        searchAdapter = new SearchResultAdapter(this);
        recyclerView.setAdapter(searchAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setListeners() {
        contactsAdapter.setContactClickListener(new ContactsAdapter.ContactClickListener() {
            @Override
            public void onContactClick(ContactsDetailEntity contact) {
                returnSelection(contact);
            }
        });
        // Opening search copies the adapter's current data into allContacts, and the search
        // filters that copy. The size check passes for any list, so only null data skips the copy.
        contactsAdapter.setSearchOpenListener(new ContactsAdapter.SearchOpenListener() {
            @Override
            public void OnClick() {
                try {
                    allContacts.clear();
                    if (contactsAdapter.getData() != null && contactsAdapter.getData().size() >= 0) {
                        allContacts.addAll(contactsAdapter.getData());
                    }
                    llSearch.setVisibility(View.VISIBLE);
                    // The keyboard is toggled before the field takes focus. toggleSoftInput flips
                    // the keyboard's state, so it hides the keyboard if it is already showing.
                    showKeyboard();
                    etSearchContent.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String content = s.toString();
                    // Blank text clears the results and hides their list instead of matching every
                    // contact.
                    if (StringUtils.isBlank(content)) {
                        searchAdapter.clearData();
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        filterContacts(content);
                        // When nothing matches, the empty state is shown, sized to the search
                        // area's current height.
                        if (searchResults.size() > 0) {
                            searchAdapter.setData(searchResults);
                            recyclerView.setVisibility(View.VISIBLE);
                            loadingView.dismissLoadingView();
                        } else {
                            loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", rlSearch.getHeight());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        searchAdapter.setItemClickListener(new SearchResultAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ContactsDetailEntity contact) {
                returnSelection(contact);
            }
        });
    }

    /**
     * Keeps only entries whose letter is blank, and of those only the ones whose nickname contains
     * the text. The match uses String.contains, so it is a case-sensitive substring test: "an"
     * matches "Jane" but not "ANNA". searchResults is cleared first, so each keystroke rebuilds
     * the results from scratch.
     */
    private void filterContacts(String content) {
        searchResults.clear();
        for (AllContactsEntity contacts : allContacts) {
            if (StringUtils.isBlank(contacts.getLetter()) && contacts.getContactsDetailEntity().getNickname().contains(content)) {
                searchResults.add(contacts.getContactsDetailEntity());
            }
        }
    }

    /**
     * "cursor_index" defaults to -1 when absent, and "tag" is null when absent. The summary is
     * posted before finish, so subscribers receive it before the close event that finish posts.
     */
    private void returnSelection(ContactsDetailEntity contact) {
        ContactSummary summary = new ContactSummary();
        summary.setTag(getIntent().getStringExtra("tag"));
        summary.setCursorIndex(getIntent().getIntExtra("cursor_index", -1));
        summary.setContacts(contact);
        MyApplication.getBus().post(summary);
        finish();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the window's input mode is not STATE_HIDDEN and some
        // view has focus, since the window token comes from that focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Routing back through finish means the close event and the exit animation also happen on the
     * back key.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Posted on every exit path, including picks, the back button, swipe-back closes that call
        // finish, and the back key.
        MyApplication.getBus().post(new SelectContactsCloseEvent());
        super.finish();
        // Set after super.finish: no enter animation, and the closing screen slides out toward the
        // top.
        overridePendingTransition(0, R.anim.slide_out_top);
    }
}
