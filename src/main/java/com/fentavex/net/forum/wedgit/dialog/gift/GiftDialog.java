/*
 * Dialog fragment docked at the screen bottom that loads the gift list, lets the user pick one
 * gift and a count, and sends it for the source given to showGift or showGiftWithTag. initData
 * registers on the app bus and loads gifts once the root is laid out. The GiftSelectController
 * singleton holds the selected gift and count, and the listeners set in initListeners drive the
 * add, reduce and give controls from it. A send either announces the gift at once or opens the pay
 * screen, whose PayResultEvent comes back through onEvent. Both paths show the gift through
 * GiftDisplayManager, post a GiftItemState and dismiss, while onDismiss posts a zero-count state
 * when nothing was sent under a tag, resets the controller and unregisters from the bus.
 */
package com.fentavex.net.forum.wedgit.dialog.gift;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.X5PostActivity;
import com.fentavex.net.forum.activity.My.wallet.MyWalletDetailActivity;
import com.fentavex.net.forum.activity.My.wallet.PayActivity;
import com.fentavex.net.forum.activity.WebviewActivity;
import com.fentavex.net.forum.base.BaseDialogFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.gift.GiftDialogApiEntity;
import com.fentavex.net.forum.entity.gift.GiftDialogEntity;
import com.fentavex.net.forum.entity.gift.GiftDisplayEntity;
import com.fentavex.net.forum.entity.gift.GiftSendApiEntity;
import com.fentavex.net.forum.entity.gift.GiftSourceEntity;
import com.fentavex.net.forum.event.gift.GiftItemState;
import com.fentavex.net.forum.event.gift.GiftSendResultEvent;
import com.fentavex.net.forum.model.PayResultEvent;
import com.fentavex.net.forum.request.GiftApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.CircleIndicator;
import com.fentavex.net.forum.wedgit.dialog.GoldHintDialog;
import com.squareup.okhttp.Request;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GiftDialog extends BaseDialogFragment {
  /**
   * Set from getContext() in initData; later intents, dialogs and size lookups use it.
   */
  private Context context;

  @BindView(R.id.ll_root) LinearLayout llRoot;
  @BindView(R.id.viewpager) ViewPager viewpager;
  @BindView(R.id.circleIndicator) CircleIndicator circleIndicator;

  @BindView(R.id.tv_rest) TextView tvRest;
  @BindView(R.id.rl_reduce) RelativeLayout rlReduce;
  @BindView(R.id.imv_reduce) ImageView imvReduce;
  @BindView(R.id.tv_gift_num) TextView tvGiftNum;
  @BindView(R.id.rl_add) RelativeLayout rlAdd;
  @BindView(R.id.imv_add) ImageView imvAdd;
  @BindView(R.id.btn_give) Button btnGive;

  /**
   * Single-thread executor for press-and-hold repeats; startRepeating creates it lazily and
   * stopRepeating shuts it down and nulls it, so it lives only while a press is held.
   */
  private ScheduledExecutorService scheduler;
  /**
   * Both APIs are created lazily, the list one in initData and the send one on the first give
   * click.
   */
  private GiftApi<GiftDialogApiEntity> giftListApi;
  private GiftApi<GiftSendApiEntity> sendGiftApi;

  private ProgressDialog progressDialog;

  @Override protected int getLayoutId() {
    return R.layout.layout_gift_dialog;
  }

  @Override protected void initViews() {

  }

  @Override protected void initData() {
    context = getContext();
    // Paired with the unregister in onDismiss; onEvent receives PayResultEvent only between the
    // two.
    MyApplication.getBus().register(this);

    viewpager.setOffscreenPageLimit(Integer.MAX_VALUE);//设置显示的界面数量，使得viewpager缓存
    progressDialog = new ProgressDialog(context);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage("赠送中...");

    if (giftListApi == null) {
      giftListApi = new GiftApi<>();
    }
    // The loading view is sized to the root only after layout, because getHeight() is 0 before it;
    // the first load starts from the same runnable so it appears at full height.
    llRoot.post(new Runnable() {
      @Override public void run() {
        FrameLayout.LayoutParams cp = (FrameLayout.LayoutParams) getLoadingView().getLayoutParams();
        cp.height = llRoot.getHeight();
        cp.topMargin = AppUtil.dp2px(context, 7);
        getLoadingView().setLayoutParams(cp);
        loadGifts();
      }
    });

    // Failure and empty states both retry by loading again.
    getLoadingView().setOnFailedClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        loadGifts();
      }
    });

    getLoadingView().setOnEmptyClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        loadGifts();
      }
    });
  }

  /**
   * Asks the API for the default gift list; success goes to showGifts, and errors switch the
   * loading view to its error state with the error id.
   */
  private void loadGifts() {
    getLoadingView().setLoading(false);
    giftListApi.loadGiftDefault(new ApiResultCallback() {
        @Override
        public void onSuccess(Object responseBean) {
            showGifts((GiftDialogApiEntity) responseBean);
        }

        @Override public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override public void onAfter() {
            super.onAfter();
        }

        @Override public void onError(Request request, Exception e, int errorId) {
            super.onError(request, e, errorId);
            getLoadingView().showError(errorId);
        }

        // Runs the base onSuccess, then drops the response if the view is already gone. A ret of 0
        // with at least one gift fills the pager, selects the first gift and shows the gold
        // balance; 0 with no gifts shows the empty state; any other ret is passed to showError.
        public void showGifts(GiftDialogApiEntity response) {
            super.onSuccess(response);
            if (getView() == null) return;
            if (response.getRet() == 0) {
                if (response.getData().getGifts().size() > 0) {
        GiftPagerAdapter adapter = new GiftPagerAdapter(context, response.getData().getGifts());
        viewpager.setAdapter(adapter);
        circleIndicator.setViewPager(viewpager);
        // The indicator shows only with more than one page, e.g. a count of 1 hides it and 3 shows
        // it.
        if (adapter.getCount() <= 1) {
          circleIndicator.setVisibility(View.INVISIBLE);
        } else {
          circleIndicator.setVisibility(View.VISIBLE);
        }

        viewpager.post(new Runnable() {
          @Override public void run() {
            //init selected gift
            if (response.getData().getGifts().size() > 0) {
              GiftSelectController.getInstance().select(response.getData().getGifts().get(0));
            }
          }
        });//viewpager 未加载完成，需要在post中调用

        tvRest.setText(response.getData().getGold());
        getLoadingView().showContent();
                } else {
        getLoadingView().showEmpty(false, "没有可选择的礼物哦");
      }
      } else {
        getLoadingView().showError(response.getRet());
      }
      }
    });
  }

  @Override protected void initListeners() {
    // One listener class serves both buttons and tells them apart by view id, which messageHandler
    // maps to increase or decrease.
    rlReduce.setOnTouchListener(new HoldRepeatListener());
    rlAdd.setOnTouchListener(new HoldRepeatListener());

    // The reduce icon is enabled and coloured only when the count is above 1, e.g. 2 enables it
    // and 1 greys it; the number text always follows the count.
    GiftSelectController.getInstance().setCountListener(new GiftSelectController.GiftCountListener() {
      @Override public void onCountChanged(int count) {
        if (count <= 1) {
          imvReduce.setEnabled(false);
          imvReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
        } else {
          imvReduce.setEnabled(true);
          imvReduce.setImageResource(R.mipmap.icon_gift_reduce);
        }
        tvGiftNum.setText(count + "");
      }

      @Override public void onCountDisabled() {
        imvReduce.setEnabled(false);
      }
    });

    // Selecting any gift resets the controls to reduce greyed with add and give enabled; with no
    // selection all three are greyed and disabled.
    GiftSelectController.getInstance().setSelectListener(0, new GiftSelectController.GiftSelectListener() {
      @Override public void onGiftSelected(GiftDialogEntity gift) {
        imvReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
        imvAdd.setImageResource(R.mipmap.icon_gift_add);
        btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift);
        imvReduce.setEnabled(false);
        imvAdd.setEnabled(true);
        btnGive.setEnabled(true);
      }

      @Override public void onNoGiftSelected() {
        imvReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
        imvAdd.setImageResource(R.mipmap.icon_gift_add_grey);
        btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift_grey);
        imvReduce.setEnabled(false);
        imvAdd.setEnabled(false);
        btnGive.setEnabled(false);
      }
    });

    btnGive.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (sendGiftApi == null) {
          sendGiftApi = new GiftApi<>();
        }
        // Gift and count are read from the shared controller at click time, and giftSource must
        // already be set through showGift.
        final GiftSelectController controller = GiftSelectController.getInstance();
        final GiftDialogEntity selected = controller.getSelectedGift();
        // The send names the gift id, count, and the source type, target id, recipient uid and fid
        // from giftSource; success is routed to handleSendResult.
        sendGiftApi.sendGift(selected.getGid(), controller.getCount(), giftSource.getType(),
                giftSource.getTargetId(), giftSource.getToUid(), giftSource.getFid(), new ApiResultCallback() {
                    @Override
                    public void onSuccess(Object responseBean) {
                        handleSendResult((GiftSendApiEntity) responseBean);
                    }

                    // The button stays disabled and greyed for the whole request, which blocks a
                    // second send until onAfter restores it.
                    @Override public void onBefore(Request request) {
                        btnGive.setEnabled(false);
                        btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift_grey);
                        btnGive.setText("赠送中");
                        super.onBefore(request);
                    }

                    @Override public void onAfter() {
                        super.onAfter();

                        btnGive.setEnabled(true);
                        btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift);
                        btnGive.setText("赠送");
                    }

                    @Override public void onError(Request request, Exception e, int errorId) {
                        super.onError(request, e, errorId);
                    }

                    // Any ret other than 0 or 815 leaves the dialog open with nothing shown by
                    // this method.
                    public void handleSendResult(GiftSendApiEntity response) {
                        super.onSuccess(response);
                        //赠送处理
                        if (response.getRet() == 0) {
                            // When is_pay is 1 the gift is announced at once. Otherwise the order
                            // id goes to PayActivity under "pay_info". onEvent does the same
                            // announcing for a PayResultEvent with code 9000.
                            if (response.getData().getIs_pay() == 1) {
                                //show dialog
                                GiftDisplayEntity display = new GiftDisplayEntity();
                                // The display pairs the current user's avatar and name with the
                                // selected gift's name, cover and chosen count, e.g. 3 of a gift
                                // shows ×3 in GiftDisplayDialog.
                                display.setAvatar(UserManager.getInstance().getAvatar());
                                display.setGiftName(selected.getName());
                                display.setUserName(UserManager.getInstance().getUserName());
                                display.setGiftCover(selected.getCover());
                                display.setGiftCount(controller.getCount());

                                GiftDisplayManager.getInstance().show(display, getFragmentManager());

                                // Set before dismiss so the onDismiss check skips the zero-count
                                // cancel state for this send.
                                giftSent = true;

                                dismiss();

                                GiftItemState giftItemState = new GiftItemState();
                                giftItemState.setGiftExtra(sourceExtra);
                                // The posted state always carries count 1, keyed by the order id;
                                // the chosen count travels in the display.
                                giftItemState.setGiftCount(1);
                                //礼物的唯一标志
                                giftItemState.setOrderId(response.getData().getOrder_id());
                                giftItemState.setGiftDisplay(display);
                                giftItemState.setGiftSource(giftSource);
                                giftItemState.setGiftLabel(sourceTag);
                                postState(giftItemState);
                            } else {
                                //去支付页面
                                android.content.Intent intent = new android.content.Intent(context,
                                        PayActivity.class);
                                // The pay screen gets only the order id, under the key pay_info.
                                intent.putExtra("pay_info",
                                        response.getData().getOrder_id());
                                startActivity(intent);
                            }
                        } else if (response.getRet() == 815) {
                            //金币不足

                            showInsufficientGold();
                        }
                    }
                });
      }
    });
  }

  /**
   * Full screen width with wrapped height, docked at the bottom with no dim or blur behind, and
   * closed by back or an outside touch.
   */
  @Override protected void setupDialog(Dialog dialog) {
    dialog.getWindow().setLayout(AppUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
        | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    dialog.getWindow().setWindowAnimations(R.style.anim_bottom_dialog);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * Set by showGift and showGiftWithTag; after a plain showGift, sourceTag and sourceExtra keep
   * whatever they held before.
   */
  private GiftSourceEntity giftSource;
  private String sourceTag;
  private String sourceExtra;

  /**
   * Adds the fragment only when it is not already added, but commits either way;
   * commitAllowingStateLoss lets this run even after the host has saved its state.
   */
  public void showGift(FragmentManager fm, GiftSourceEntity giftSource) {
    this.giftSource = giftSource;
    FragmentTransaction transaction = fm.beginTransaction();
    if (!isAdded()) {
      transaction.add(this, this.getClass().getSimpleName());
    }
    transaction.commitAllowingStateLoss();
  }

  public void showGiftWithTag(FragmentManager fm, GiftSourceEntity giftSource, String tag, String extra) {
    showGift(fm, giftSource);
    // Tag and extra are set after the commit; they are read only when a gift is sent or paid, or
    // when the dialog is dismissed.
    sourceTag = tag;
    sourceExtra = extra;
  }

  //gift with gold sent
  private boolean giftSent = false;

  /**
   * The thread screen on the X5 web view hears its page's gift as a GiftSendResultEvent (a GiftItemState is its
   * page's follow there); the other screens hear the state.
   */
  private void postState(GiftItemState giftItemState) {
    MyApplication.getBus().post(context instanceof X5PostActivity ? new GiftSendResultEvent(giftItemState) : giftItemState);
  }

  /**
   * A close with no gift sent and a non-empty tag posts a count-0 state, so the tagged screen can
   * tell the dialog closed without a gift. giftSent is then cleared and the controller reset so
   * the next show starts fresh, and the bus registration from initData is dropped.
   */
  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (!giftSent && !StringUtils.isEmpty(sourceTag)) {
      GiftItemState giftItemState = new GiftItemState();
      giftItemState.setGiftCount(0);
      giftItemState.setGiftLabel(sourceTag);
      giftItemState.setGiftExtra(sourceExtra);
      postState(giftItemState);
    }
    giftSent = false;
    GiftSelectController.getInstance().reset();
    MyApplication.getBus().unregister(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  /**
   * The open_buy_gold config flag picks the layout. When it is 1, the first button opens the
   * wallet detail screen and the second closes; otherwise the only button closes. In both cases
   * the subtitle opens the configured gold URL in a web view.
   */
  public void showInsufficientGold() {
    GoldHintDialog goldHintDialog = new GoldHintDialog(getContext());
    if (SettingManager.getInstance().getConfig().getOpen_buy_gold() == 1) {
      //show normal dialog with buy gold
      goldHintDialog.show("", "您的" + SettingManager.getInstance().getGoldName() + "不足，可以通过以下方式获取哦~", "赚" + SettingManager.getInstance().getGoldName(), "去购买",
              "算了");
      goldHintDialog.setFirstButtonListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          startActivity(new Intent(context, MyWalletDetailActivity.class));
          goldHintDialog.dismiss();
        }
      });

      goldHintDialog.setSecondButtonListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          goldHintDialog.dismiss();
        }
      });
    } else {
      //show normal dialog without buy gold
      goldHintDialog.show("", "您的" + SettingManager.getInstance().getGoldName() + "不足，可以通过以下方式获取哦~", "赚" + SettingManager.getInstance().getGoldName(), "算了");

      goldHintDialog.setFirstButtonListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          goldHintDialog.dismiss();
        }
      });
    }

    goldHintDialog.setSubTitleClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        final String goldUrl = SettingManager.getInstance().getConfig().getGold_url();
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", goldUrl);
        startActivity(intent);
        goldHintDialog.dismiss();
      }
    });
  }

  /**
   * Touch handler for add and reduce: a press released within 1000 ms counts as one step, and a
   * longer hold steps repeatedly from the scheduler. E.g. holding for 1350 ms gives ticks at about
   * 1000, 1100, 1200 and 1300 ms, four steps, and the release adds none. Every event is consumed
   * by returning true.
   */
  private class HoldRepeatListener implements View.OnTouchListener {
    private long pressTime;

    @Override public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          pressTime = System.currentTimeMillis();
          startRepeating(v.getId());
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          //判断按下的时间，1s以内认为是单击
          if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - pressTime <= 1000) {
            stopRepeating();
            Message message = new Message();
            message.what = v.getId();
            messageHandler.sendMessage(message);
          } else {
            // A cancel, or a release after 1000 ms, only stops; the steps for that hold were
            // already sent by the ticks.
            stopRepeating();
          }
          pressTime = 0;
          break;
      }
      return true;
    }
  }

  /**
   * The first tick comes after 1000 ms, then one 100 ms after each previous tick ends. Ticks run
   * on the scheduler thread, so they send the view id to messageHandler instead of touching the
   * controller directly.
   */
  private void startRepeating(final int viewId) {
    if (scheduler == null) {
      scheduler = Executors.newSingleThreadScheduledExecutor();
    }
    scheduler.scheduleWithFixedDelay(new Runnable() {
      @Override public void run() {
        Message message = new Message();
        message.what = viewId;
        messageHandler.sendMessage(message);
      }
    }, 1000, 100, TimeUnit.MILLISECONDS);
  }

  /**
   * shutdownNow cancels pending ticks; nulling the field makes the next press build a fresh
   * executor, since a shut-down executor rejects new tasks.
   */
  private void stopRepeating() {
    if (scheduler != null) {
      scheduler.shutdownNow();
      scheduler = null;
    }
  }

  /**
   * Turns the view id in each message into one step on the shared controller and ignores other
   * ids; the no-argument Handler runs on the looper of the thread that built this fragment.
   */
  private Handler messageHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      int what = msg.what;
      switch (what) {
        case R.id.rl_add:
          GiftSelectController.getInstance().increase();
          break;
        case R.id.rl_reduce:
          GiftSelectController.getInstance().decrease();
          break;
      }
    }
  };

  /**
   * Removes the fragment through its own transaction with state loss allowed, instead of the base
   * dismissal; does nothing when detached or not added.
   */
  @Override public void dismiss() {
    if (getFragmentManager() != null) {
      FragmentTransaction transaction = getFragmentManager().beginTransaction();
      if (isAdded()) {
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
      }
    }
  }

  /**
   * 接受赠送礼物成功的消息
   */

  public void onEvent(PayResultEvent payResultEvent) {
    // Only result code 9000 is handled and others are ignored. The display is rebuilt from the
    // controller's current selection and count, so they must still be set when the event arrives,
    // and the order id comes from the event.
    if (payResultEvent.getResultCode() == 9000) {
      GiftSelectController controller = GiftSelectController.getInstance();
      GiftDialogEntity selected = controller.getSelectedGift();
      GiftDisplayEntity display = new GiftDisplayEntity();
      display.setAvatar(UserManager.getInstance().getAvatar());
      display.setGiftName(selected.getName());
      display.setUserName(UserManager.getInstance().getUserName());
      display.setGiftCover(selected.getCover());
      display.setGiftCount(controller.getCount());

      GiftItemState giftItemState = new GiftItemState();

      giftItemState.setGiftCount(1);
      //礼物的唯一标志
      giftItemState.setOrderId(payResultEvent.getOrderId());
      giftItemState.setGiftDisplay(display);
      giftItemState.setGiftLabel(sourceTag);
      giftItemState.setGiftSource(giftSource);
      giftItemState.setGiftExtra(sourceExtra);

      postState(giftItemState);
      giftSent = true;
      GiftDisplayManager.getInstance().show(display, getFragmentManager());
      dismiss();
    }
  }
}
