/*
 * Shows the logged-in user's contacts in an indexed list, with a search overlay that filters them
 * by nickname. Contacts are fetched with ChatApi.getFollowers, and the result data is stored on
 * MyApplication. showContacts2 builds the list from that shared copy, so a cached copy avoids a
 * request. The fragment registers on the application bus in initAfterCreate and unregisters in
 * onDestroyView. It reloads on login, on BakNameChangedEvent and on pull-to-refresh, and clears
 * the adapter on logout. Search works on a copy of the adapter's contacts taken each time search
 * opens, and its results go to a separate RecyclerView.
 */
package com.fentavex.net.forum.fragment.chat;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.ContactsTabAdapter;
import com.fentavex.net.forum.activity.Chat.adapter.SearchMembersAdapter;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.chat.AllContactsEntity;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.entity.chat.ResultContactsEntity;
import com.fentavex.net.forum.event.LoginOutEvent;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.payload.BakNameChangedEvent;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.IndexableRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ChatContactsFragment extends BaseFragment {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.ll_search_contacts)
    LinearLayout ll_search_contacts;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.edit_contacts_name)
    EditText edit_contacts_name;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.listview)
    IndexableRecyclerView listView;

    /**
     * Created in initAfterCreate before any call to loadContacts.
     */
    private ChatApi<ResultContactsEntity> contactsRequest;
    /**
     * Copy of the adapter's contacts, refreshed each time search opens. filterContacts reads only
     * this list, so contacts loaded while search is open are searched only after search reopens.
     */
    private List<AllContactsEntity> allContacts = new ArrayList<>();
    /**
     * Reused for every search. filterContacts clears and refills it, and it is then handed to
     * searchAdapter.
     */
    private List<ContactsDetailEntity> searchResults = new ArrayList<>();
    private SearchMembersAdapter searchAdapter;
    private InputMethodManager inputMethodManager;
    private LinearLayoutManager layoutManager;
    private ContactsTabAdapter contactsAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_contacts;
    }

    @Override
    protected void initAfterCreate() {
        contactsRequest = new ChatApi<>();
        // Registered before any load so that login events are received. Unregistered in
        // onDestroyView.
        MyApplication.getBus().register(this);
        initAdapters();
        if (UserManager.getInstance().isLogin()) {
            // Cached data on MyApplication is shown directly, without a request.
            if (MyApplication.getInstance().getContactsDataEntity() == null) {
                loadingView.showLoading(false);
                loadContacts();
            } else {
                showContacts2();
            }
        } else {
            // When not logged in, shows the failure view with code 1122, and a tap on it calls
            // loadContacts.
            loadingView.showFailed(1122);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadContacts();
                }
            });
        }
        initListeners();
    }

    /**
     * recyclerView shows search results through searchAdapter, while listView shows the full list
     * through contactsAdapter and is given swiperefreshlayout.
     */
    private void initAdapters() {
        inputMethodManager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        searchAdapter = new SearchMembersAdapter(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);

        contactsAdapter = new ContactsTabAdapter(context);
        listView.setAdapter(contactsAdapter);
        listView.setSwipeRefreshLayout(swiperefreshlayout);
    }

    private void initListeners() {
        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }
        });

        // Opening search copies the adapter's current contacts into allContacts, shows the
        // overlay, focuses the field and toggles the keyboard.
        contactsAdapter.setOnSearchClickListener(new ContactsTabAdapter.OnSearchClickListener() {
            @Override
            public void OnClick() {
                allContacts.clear();
                allContacts.addAll(contactsAdapter.getAllContacts());
                ll_search_contacts.setVisibility(View.VISIBLE);
                edit_contacts_name.requestFocus();
                showSoftInput();
            }
        });

        // A click on the overlay container hides the keyboard and closes search.
        ll_search_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("ll_search_contacts","onClick");
                hideSoftInput();
                ll_search_contacts.setVisibility(View.GONE);
            }
        });

        edit_contacts_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty keyword clears and hides the results. Otherwise, matches replace the
                // adapter data, or the empty state is shown with rlSearch's height.
                String keyword = s.toString();
                if (StringUtils.isEmpty(keyword)) {
                    searchAdapter.clear();
                    recyclerView.setVisibility(View.GONE);
                } else {
                    filterContacts(keyword);
                    if (searchResults.size() > 0) {
                        searchAdapter.setData(searchResults);
                        recyclerView.setVisibility(View.VISIBLE);
                        loadingView.dismissLoadingView();
                    } else {
                        loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", rlSearch.getHeight());
                    }
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.dismissLoadingView();
                ll_search_contacts.setVisibility(View.GONE);
                hideSoftInput();
            }
        });
    }

    /**
     * On ret 0 the request stores the data on MyApplication and rebuilds the list. Any other ret,
     * or an error, shows a failure view whose tap retries. onAfter stops the pull-to-refresh
     * spinner in every case.
     */
    private void loadContacts() {
        contactsRequest.getFollowers(new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((ResultContactsEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // swiperefreshlayout is null once the ViewBinding's unbind has run, so it is
                    // checked before use.
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContacts();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Called from onSuccess with the cast result; super.onSuccess runs here instead of in
            // onSuccess.
            public void handleResult(ResultContactsEntity result) {
                super.onSuccess(result);
                loadingView.dismissLoadingView();
                // ret 0 means success; any other ret is passed to showFailed as the failure code.
                if (result.getRet() == 0) {
                    MyApplication.getInstance().setContactsDataEntity(result.getData());
                    showContacts2();
                } else {
                    loadingView.showFailed(result.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContacts();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the indexed list from the shared data and passes it, together with the getFixed()
     * entries, to the adapter. Does nothing while no data is cached.
     */
    private void showContacts2() {
        if (MyApplication.getInstance().getContactsDataEntity() != null) {
            List<AllContactsEntity> allContactses = listView.buildContactsList(MyApplication.getInstance().getContactsDataEntity());
            contactsAdapter.setData(MyApplication.getInstance().getContactsDataEntity().getFixed(), allContactses);
        }
    }

    /**
     * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
     */
    private void showSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Skipped when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when nothing has
     * focus, because hideSoftInputFromWindow needs the focused view's window token.
     */
    private void hideSoftInput() {
        if (getActivity() == null) return;

        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Case-sensitive substring match on the nickname; for example, the keyword "ab" matches "cab"
     * but not "AB". Every nickname must be non-null.
     */
    private void filterContacts(String keyword) {
        searchResults.clear();
        for (AllContactsEntity allContactsEntity : allContacts) {
            ContactsDetailEntity entity = allContactsEntity.getContactsDetailEntity();
            if (entity.getNickname().contains(keyword)) {
                searchResults.add(entity);
            }
        }
    }

    /**
     * Closes search if it is open. isSearchVisible reports whether it is open.
     */
    public void hideSearch() {
        if (ll_search_contacts.getVisibility() == View.VISIBLE) {
            ll_search_contacts.setVisibility(View.GONE);
        }
    }

    public boolean isSearchVisible() {
        return ll_search_contacts.getVisibility() == View.VISIBLE;
    }

    /**
     * Same loading logic as initAfterCreate, and ignored when the user is not logged in.
     */
    public void onEvent(LoginEvent loginEvent) {
        if (UserManager.getInstance().isLogin()) {
            if (MyApplication.getInstance().getContactsDataEntity() == null) {
                loadingView.showLoading(false);
                loadContacts();
            } else {
                showContacts2();
            }
        }
    }

    /**
     * Scrolls the search results to the top, jumping to position 20 first when far down so the
     * smooth scroll stays short. Unless a refresh is already running, it then shows the spinner
     * and reloads.
     */
    @Override
    public void onPreload() {
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if (swiperefreshlayout != null && !swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                // After 1000 ms the runnable calls loadContacts and clears the spinner itself,
                // without waiting for the request to finish.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadContacts();
                        swiperefreshlayout.setRefreshing(false);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Fetches again from the server; the cached copy is replaced only when ret is 0.
     */
    public void onEvent(BakNameChangedEvent bakNameChangedEvent) {
        try {
            loadContacts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the contact list on logout.
     */
    public void onEventMainThread(LoginOutEvent payload) {
        LogUtil.d("onEventMainThread", "收到了LoginOutEvent");
        contactsAdapter.clearData();
    }
    /**
     * Reloads regardless of login state or cached data, unlike onEvent(LoginEvent).
     */
    public void onEventMainThread(LoginEvent anchor) {
        LogUtil.d("onEventMainThread", "收到了LoginOutEvent");
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        loadContacts();
    }

    @Override
    public void onDestroyView() {
        MyApplication.getBus().unregister(this);
        super.onDestroyView();
    }
}
