/*
 * Shows the user's shipping addresses in a RecyclerView, loaded through WalletApi, and falls back
 * to an empty layout inflated from a ViewStub when the list is empty. Each successful load hands
 * the new list to the adapter and computes a DiffUtil diff against a copy of the adapter's
 * previous list on a background thread. AddressHandler brings that diff back to the main thread
 * and dispatches it to the adapter. Adding an address opens AddShippingAddressActivity, and result
 * codes 101, 102 or 106 trigger a reload. Any change recorded in dataChanged is reported to the
 * calling screen as result 101 on leaving.
 */
package com.fentavex.net.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.adapter.ShippingAddressAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.wallet.MyShippingAddressEntity;
import com.fentavex.net.forum.request.WalletApi;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 收货地址管理
 */
public class ManageShippingAddressActivity extends BaseActivity {

    /**
     * Set by the adapter's change callbacks and by results from the add screen; read only in
     * onBackPressed.
     */
    private boolean dataChanged;// 地址列表是否有改动

    /**
     * Created with the activity, so it is bound to the main thread's Looper and its handleMessage
     * runs where the adapter may be touched.
     */
    private AddressHandler handler = new AddressHandler(this);

    /**
     * Looked up only after the empty stub is inflated, so it stays null until the list is first
     * found empty; handleSuccess checks for null before hiding it.
     */
    private LinearLayout emptyLayout;
    private Button emptyAddButton;
    private Button addAddressButton;
    private RecyclerView recyclerView;

    private Toolbar toolbar;
    /**
     * Latest list from the server; AddressHandler hands it to the adapter after dispatching a
     * diff.
     */
    private List<MyShippingAddressEntity.MyShippingAddressData> addresses;// 地址列表
    private ShippingAddressAdapter adapter;

    /**
     * Null until showEmptyView first runs; once set, it marks the stub as inflated, and later
     * calls only make it visible again.
     */
    private ViewStub emptyViewStub;

    /**
     * Created on the first load and reused by retries and reloads.
     */
    private WalletApi<MyShippingAddressEntity> addressRequest;// 收货地址列表接口

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Order matters: findViews looks up the views, initRecyclerView creates the
        // adapter, bindListeners registers on that adapter, and only then is the list requested.
        setContentView(R.layout.activity_manage_shipping_address);
        setSlidrCanBack();
        findViews();
        // Needs the toolbar already looked up by findViews.
        toolbar.setContentInsetsAbsolute(0, 0);

        initRecyclerView();
        bindListeners();
        loadAddresses();
    }

    /**
     * setHasFixedSize tells the RecyclerView that adapter content changes do not alter its own
     * size, so item updates skip a full layout pass of the view.
     */
    private void initRecyclerView() {
        adapter = new ShippingAddressAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void findViews() {
        toolbar = findViewById(R.id.tool_bar);
        addAddressButton = findViewById(R.id.btn_add_address);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Both the header button and the empty layout's button lead to openAddAddress. onItemsChanged
     * shows the empty view once the adapter reaches zero items, and both callbacks flag
     * dataChanged so the caller learns the list changed.
     */
    private void bindListeners() {
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddAddress();
            }
        });
        adapter.setOnDataChangedListener(new ShippingAddressAdapter.OnDataChangedListener() {
            @Override
            public void onItemsChanged() {
                if (adapter.getItemCount() == 0) {
                    showEmptyView();
                }
                dataChanged = true;
            }

            @Override
            public void onItemsCleared() {
                dataChanged = true;
            }
        });
    }

    /**
     * Runs on start, from the failure view's retry click and after the add screen returns a
     * matching result.
     */
    private void loadAddresses() {
        if (loadingView != null) {
            loadingView.showLoading(false);
        }

        if (addressRequest == null) {
            addressRequest = new WalletApi<>();
        }

        addressRequest.getAddressList(new ApiResultCallback() {
            @Override
            public void onSuccess(Object objectEntity) {
                handleSuccess((MyShippingAddressEntity) objectEntity);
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
                // A transport failure shows the failure view with its code; tapping it calls
                // loadAddresses again.
                if (loadingView != null) {
                    loadingView.showFailed(false, code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadAddresses();
                        }
                    });
                }
            }

            // A non-zero ret counts as failure and is passed as the code to showFailed, with the
            // same retry as a transport error. With ret 0 the loading view is dismissed; null data
            // then leaves the list as it was.
            public void handleSuccess(MyShippingAddressEntity objectEntity) {
                super.onSuccess(objectEntity);
                if (objectEntity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, objectEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadAddresses();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (objectEntity.getData() != null) {
                        if (objectEntity.getData().size() > 0) {
                            if (emptyLayout != null) {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            // The header button may have been hidden by an earlier showEmptyView.
                            if (addAddressButton.getVisibility() != View.VISIBLE) {
                                addAddressButton.setVisibility(View.VISIBLE);
                            }

                            addresses = objectEntity.getData();
                            // Copied, so the diff running on the other thread keeps the old list
                            // as it was even after setData below gives the adapter the new one; no
                            // previous data gives a null old side, which the callback counts as
                            // size 0.
                            final List<MyShippingAddressEntity.MyShippingAddressData> oldData =
                                    adapter.getData() != null ? new ArrayList<>(adapter.getData()) : null;
                            final List<MyShippingAddressEntity.MyShippingAddressData> newData = addresses;
                            // Captured into a local because onDestroy sets the field to null.
                            final AddressHandler targetHandler = handler;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Detects moves as well; the result travels to the main thread
                                    // as message 1.
                                    DiffUtil.DiffResult result =
                                            DiffUtil.calculateDiff(new AddressDiffCallback(oldData, newData), true);
                                    Message msg = targetHandler.obtainMessage(1);
                                    msg.obj = result;
                                    msg.sendToTarget();
                                }
                            }).start();
                            // The adapter gets the new list at once, before the diff result
                            // arrives on the main thread.
                            adapter.setData(objectEntity.getData());
                        } else {
                            // An empty list from the server clears the adapter and switches to the
                            // empty layout.
                            adapter.clearData();
                            showEmptyView();
                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates the stub only on the first call and looks up its button and layout only once, so
     * the click listener is never added twice. The header add button is hidden while the empty
     * layout shows.
     */
    private void showEmptyView() {
        if (emptyViewStub == null) {
            emptyViewStub = findViewById(R.id.vs_empty_address);
            emptyViewStub.inflate();
        } else {
            emptyViewStub.setVisibility(View.VISIBLE);
        }
        if (emptyAddButton == null) {
            emptyAddButton = findViewById(R.id.btn_add);
            emptyAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddAddress();
                }
            });
        }
        if (emptyLayout == null) {
            emptyLayout = findViewById(R.id.ll_empty_address);
        }

        addAddressButton.setVisibility(View.GONE);
    }

    /**
     * onActivityResult reacts only to the result code, not to this request code 100.
     */
    private void openAddAddress() {
        Intent intent = new Intent(context, AddShippingAddressActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a plain back from the add screen, leaves the list
        // untouched.
        switch (resultCode) {
            case 101:
            case 102:
            case 106:
                loadAddresses();
                dataChanged = true;
                break;
        }
    }


    @Override
    protected void initLayout() {

    }

    /**
     * Goes through onBackPressed so this path also reports result 101 when data changed.
     */
    public void finish(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Without a change no result is set, so the caller gets the default RESULT_CANCELED.
        if (dataChanged) {
            setResult(101);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recyclerView.setAdapter(null);
        // A message already queued still reaches the AddressHandler instance, which drops it once
        // the activity is finishing.
        handler = null;
    }

    /**
     * Keeps the activity only through a WeakReference for its liveness check, while reading the
     * enclosing addresses and adapter fields directly.
     */
    private class AddressHandler extends Handler {
        private WeakReference<ManageShippingAddressActivity> activityRef;

        AddressHandler(ManageShippingAddressActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ManageShippingAddressActivity activity = activityRef.get();
            // Once the activity is gone or finishing, pending messages are removed and the diff is
            // discarded.
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case 1:
                    // Applies the precomputed insertions, removals, moves and changes to the
                    // adapter, then hands it the current addresses list.
                    if (addresses != null) {
                        DiffUtil.DiffResult result = (DiffUtil.DiffResult) msg.obj;
                        result.dispatchUpdatesTo(adapter);
                        adapter.updateData(addresses);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Matches addresses by aid and compares their visible fields. For example, old [aid 1, aid 2]
     * and new [aid 2 with a new mobile, aid 3] give: aid 1 removed, aid 2 changed with payload
     * {mobile}, aid 3 inserted.
     */
    class AddressDiffCallback extends DiffUtil.Callback {
        private List<MyShippingAddressEntity.MyShippingAddressData> oldList;
        private List<MyShippingAddressEntity.MyShippingAddressData> newList;

        public AddressDiffCallback(List<MyShippingAddressEntity.MyShippingAddressData> oldList, List<MyShippingAddressEntity.MyShippingAddressData> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty, so with no previous data every new address is reported
            // as an insertion.
            return oldList != null ? oldList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).getAid() == newList.get(newItemPosition).getAid();
        }

        /**
         * Checks name, mobile, province, city, area, detail and the default flag, returning false
         * at the first difference. It calls equals on the old item's strings, so those must be
         * non-null.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            MyShippingAddressEntity.MyShippingAddressData oldAddress = oldList.get(oldItemPosition);
            MyShippingAddressEntity.MyShippingAddressData newAddress = newList.get(newItemPosition);

            if (!oldAddress.getName().equals(newAddress.getName())) {
                return false;
            }
            if (!oldAddress.getMobile().equals(newAddress.getMobile())) {
                return false;
            }
            if (!oldAddress.getProvince().equals(newAddress.getProvince())) {
                return false;
            }
            if (!oldAddress.getCity().equals(newAddress.getCity())) {
                return false;
            }
            if (!oldAddress.getArea().equals(newAddress.getArea())) {
                return false;
            }
            if (!oldAddress.getDetail().equals(newAddress.getDetail())) {
                return false;
            }
            return oldAddress.getIs_default() == newAddress.getIs_default();
        }

        /**
         * DiffUtil asks for this only when the aid matches but the contents differ. The Bundle
         * holds just the changed fields under their keys. For example, a new mobile and a cleared
         * default flag give {"mobile": new number, "is_default": new value}. An empty Bundle
         * becomes null, which asks for a full rebind.
         */
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            MyShippingAddressEntity.MyShippingAddressData oldAddress = oldList.get(oldItemPosition);
            MyShippingAddressEntity.MyShippingAddressData newAddress = newList.get(newItemPosition);

            Bundle diffBundle = new Bundle();
            if (!oldAddress.getName().equals(newAddress.getName())) {
                diffBundle.putString("name", newAddress.getName());
            }
            if (!oldAddress.getMobile().equals(newAddress.getMobile())) {
                diffBundle.putString("mobile", newAddress.getMobile());
            }
            if (!oldAddress.getProvince().equals(newAddress.getProvince())) {
                diffBundle.putString("province", newAddress.getProvince());
            }
            if (!oldAddress.getCity().equals(newAddress.getCity())) {
                diffBundle.putString("city", newAddress.getCity());
            }
            if (!oldAddress.getArea().equals(newAddress.getArea())) {
                diffBundle.putString("area", newAddress.getArea());
            }
            if (!oldAddress.getDetail().equals(newAddress.getDetail())) {
                diffBundle.putString("detail", newAddress.getDetail());
            }
            if ((oldAddress.getIs_default() != newAddress.getIs_default())) {
                diffBundle.putInt("is_default", newAddress.getIs_default());
            }
            if (diffBundle.size() == 0) {
                return null;
            }

            return diffBundle;
        }
    }
}
