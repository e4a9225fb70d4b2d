/*
 * Lists the user's shipping addresses in a RecyclerView with swipe menus. The menu edits an
 * address by opening AddShippingAddressActivity, or deletes it through WalletApi.deleteAddress
 * after a confirm dialog. loadAddresses fetches the list and either fills the adapter or inflates
 * an empty view with an add button; it runs again when a started activity returns result code 101
 * or 102. The intent extras from_js, tag and functionName go to the adapter. On leaving, tag and
 * functionName also go into an AddressCancelEvent posted on the application bus, which reports
 * whether the list is empty.
 */
package com.fentavex.net.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.adapter.MyShippingAddressAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.reward.AddressCancelEvent;
import com.fentavex.net.forum.entity.wallet.MyShippingAddressEntity;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyShippingAddressActivity extends BaseActivity {
  private Toolbar toolbar;
  private Button addButton;
  private RelativeLayout manageLayout;
  private SwipeMenuRecyclerView recyclerView;
  private MyShippingAddressAdapter adapter;
  private ViewStub emptyStub;

  private WalletApi<MyShippingAddressEntity> addressLoader;
  private WalletApi<BaseResultEntity> deleteLoader;
  /**
   * Read from the from_js extra and passed to the adapter together with tag and functionName.
   */
  private boolean fromJs=false;
  private boolean unusedFlag=false;
  private String tag;

  private LinearLayout emptyLayout;
  private ConfirmDialog dialog;
  private ProgressDialog progressDialog;
  private String functionName;

  @Override protected void initViews(Bundle savedInstanceState) {
    setContentView(R.layout.activity_my_shipping_address);
    setSlidrCanBack();
    findViews();
    toolbar.setContentInsetsAbsolute(0, 0);
    adapter = new MyShippingAddressAdapter(this);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setSwipeMenuCreator(swipeMenuCreator);
    recyclerView.setSwipeMenuItemClickListener(swipeItemClickListener);
    recyclerView.setAdapter(adapter);
    // Any exception while reading extras falls back to fromJs false; tag and functionName stay
    // null if reading stopped before reaching them.
    try {
      fromJs = getIntent().getBooleanExtra("from_js", false);
      tag = getIntent().getStringExtra("tag");
      functionName = getIntent().getStringExtra("functionName");
    } catch (Exception e) {
      fromJs = false;
      e.printStackTrace();
    }
    // Runs after the extras are read so the adapter gets their final values.
    adapter.setRequestParams(fromJs,tag,functionName);
    loadAddresses();

    initListener();
  }

  private void initListener() {
    manageLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(context, ManageShippingAddressActivity.class);
        // Request code 100; onActivityResult ignores the request code and reloads on result 101 or
        // 102.
        startActivityForResult(intent,100);
      }
    });
  }

  private void findViews() {
    toolbar = (Toolbar) findViewById(R.id.tool_bar);
    recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
    manageLayout = (RelativeLayout) findViewById(R.id.rl_manage);
  }

  @Override protected void initLayout() {

  }

  private void loadAddresses() {
    // Every load, including retries and reloads after editing, shows the loading view first.
    if(loadingView!=null){
      loadingView.showLoading(false);
    }
    if (addressLoader==null){
      addressLoader=new WalletApi<>();
    }

    addressLoader.getAddressList(new ApiResultCallback<MyShippingAddressEntity>() {
      @Override
      public void onBefore(Request request) {
        super.onBefore(request);
      }

      @Override
      public void onAfter() {
        super.onAfter();
      }

      @Override
      public void onError(Request call, Exception e, int errorCode) {
        if(loadingView!=null){
          loadingView.showFailed(false, errorCode);
          loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              loadAddresses();
            }
          });

        }
      }

      @Override
      public void onSuccess(final MyShippingAddressEntity addressEntities) {
        super.onSuccess(addressEntities);
        if (addressEntities.getRet() != 0) {

          if(loadingView!=null){
            loadingView.showFailed(false, addressEntities.getRet());
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                loadAddresses();
              }
            });

          }
        } else {
          if(loadingView!=null){
            loadingView.dismissLoadingView();
          }
          if (addressEntities.getData() != null && addressEntities.getData().size() > 0   ) {
            // A non-empty list hides the empty layout if it was created earlier, for example after
            // deleting every address and then adding one.
            if (emptyLayout!=null){
              emptyLayout.setVisibility(View.GONE);
            }

            adapter.setData(addressEntities.getData());

          } else {
            if(addressEntities.getData()==null || addressEntities.getData().size()==0){
              // Clearing the adapter leaves getItemCount at 0, which both exit paths report as
              // having no address.
              adapter.clear();
              showEmptyView();
            }
          }
        }
      }
    });
  }

  private void showEmptyView() {
    // The stub is inflated on first use only; later empty states just make it visible again.
    if(emptyStub==null){
      emptyStub = (ViewStub) findViewById(R.id.vs_empty_address);
      emptyStub.inflate();
    }else{
      emptyStub.setVisibility(View.VISIBLE);
    }

    // The add button and empty layout are looked up lazily after inflation and then cached, so the
    // click listener is attached once.
    if (addButton==null){
      addButton = (Button) findViewById(R.id.btn_add);
      addButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openAddressEditor(false,0);
        }
      });
    }


    if (emptyLayout==null){
      emptyLayout=(LinearLayout)findViewById(R.id.ll_empty_address);
    }

  }


  /**
   * 菜单创建器。
   */
  private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
    @Override public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
      // Both menu items share one width: 65dp converted to pixels for the screen density.
      int width = AppUtil.dp2px(context, 65f);
      {
        SwipeMenuItem editItem = new SwipeMenuItem(context).setBackground(new ColorDrawable(Color.parseColor("#ff8e33"))).setText("编辑")
          .setTextColor(Color.WHITE).setTextSize(16).setWidth(width)
          .setHeight(Color.WHITE);
        // Insertion order sets the menu positions, edit at 0 and delete at 1, which the click
        // listener below relies on.
        rightMenu.addMenuItem(editItem);
        SwipeMenuItem deleteItem = new SwipeMenuItem(context).setBackground(new ColorDrawable(Color.parseColor("#ff3b30"))).setText("删除")
          .setTextColor(Color.WHITE).setTextSize(16).setWidth(width)
          .setHeight(Color.WHITE);
        rightMenu.addMenuItem(deleteItem);
      }
    }


  };

  /**
   * 菜单点击监听。
   */
  private SwipeMenuItemClickListener swipeItemClickListener = new SwipeMenuItemClickListener() {
    @Override public void onItemClick(SwipeMenuBridge menuBridge) {
      // getAdapterPosition gives the list row; getPosition gives the tapped item within the swipe
      // menu.
      final int position = menuBridge.getAdapterPosition(), menuPosition = menuBridge.getPosition();
      menuBridge.closeMenu();
      if (menuPosition == 0) {
        openAddressEditor(true, position);
      } else if (menuPosition == 1) {
        // The dialog is reused, but its listeners are set again each time so the positive button
        // deletes the row captured for this swipe.
        if (dialog==null){
          dialog=new ConfirmDialog(context);
        }
        dialog.showInfo(getString(R.string.address_delete_notes), "确定", "取消");
        dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            dialog.dismiss();
            deleteAddress(position);
          }
        });

        dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            dialog.dismiss();
          }
        });
      }
    }
  };

  private void deleteAddress(final int position) {
    // aid stays 0 when the row has no item, and 0 returns before any request is made or progress
    // dialog shown.
    int aid = 0;
    if (adapter.getItem(position)!= null) {
      aid = adapter.getItem(position).getAid();
    }
    if (aid == 0) {
      return;
    }
    if (deleteLoader==null){
      deleteLoader=new WalletApi<>();
    }
    // The progress dialog is created once and reused for later deletions.
    if(progressDialog==null){
      progressDialog=new ProgressDialog(context);
      progressDialog.setMessage("正在加载中");
    }
    progressDialog.show();
    deleteLoader.deleteAddress(aid, new ApiResultCallback<BaseResultEntity>() {
      @Override
      public void onBefore(Request request) {
        super.onBefore(request);
      }

      @Override
      public void onAfter() {
        super.onAfter();
      }

      @Override
      public void onError(Request call, Exception e, int errorCode) {
        if(progressDialog!=null){
          progressDialog.dismiss();
        }
      }

      @Override
      public void onSuccess(BaseResultEntity baseResultEntity) {
        super.onSuccess(baseResultEntity);
        // progressDialog is non-null here because it was created before the request started.
        progressDialog.dismiss();
        // On ret 0 the row is removed locally without reloading the list; a nonzero ret only
        // closes the progress dialog.
        if (baseResultEntity.getRet() == 0) {
          adapter.removeItem(position);
          // Deleting the last row switches to the empty view.
          if(adapter.getItemCount()==0){
            showEmptyView();
          }
          Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
        }
      }
    });

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The request code is not checked, so any started activity that returns 101 or 102 causes a
    // reload; other result codes change nothing.
    switch (resultCode) {
      case 101:
        loadAddresses();
        break;
      case 102:
        loadAddresses();
        break;
    }
  }

  /**
   * 跳转至地址编辑界面
   * @param isEdit true 编辑页面，false 新增地址
   * @param position 列表指定数据地址
   */
  private void openAddressEditor(boolean isEdit,int position) {
    // Without isEdit no extras are added and the editor opens empty for a new address.
    Intent intent = new Intent(context, AddShippingAddressActivity.class);
    if (isEdit) {
      intent.putExtra("type_address_edit", true);
      // The selected adapter item is passed whole as an extra, so position must point to an
      // existing row.
      intent.putExtra("data_address_edit", adapter.getItem(position));
    }
    startActivityForResult(intent,100);
  }

  /**
   * header 返回按钮的点击事件
   */
  public void finish(View view) {
    // noneAddress reflects whether the adapter holds any rows when the screen is left.
    AddressCancelEvent event1 = new AddressCancelEvent(tag,functionName);
    if(adapter.getItemCount()==0){
      event1.setNoneAddress(true);
    }else{
      event1.setNoneAddress(false);
    }
    MyApplication.getBus().post(
        event1);
    finish();
  }

  @Override
  public void onBackPressed() {
    // Builds the same event as finish(View), so back navigation and the header button report the
    // same thing.
    AddressCancelEvent event1 = new AddressCancelEvent(tag,functionName);
    if(adapter.getItemCount()==0){
      event1.setNoneAddress(true);
    }else{
      event1.setNoneAddress(false);
    }
    MyApplication.getBus().post(
        event1);
    finish();
  }

  @Override protected void onDestroy() {
    // The adapter is detached before the base class runs its own teardown.
    recyclerView.setAdapter(null);
    super.onDestroy();
  }
}
