/*
 * Hosts the chat tab: a ViewPager with two pages under a tab strip, an overlay that prompts login
 * when no user is signed in, an optional avatar icon and a settings popup. initAfterCreate
 * registers with the event bus, wires the bound views and builds the pager. onResume adds the chat
 * SDK message listener and refreshes the icon and overlay. onStop removes the listener and closes
 * the popup, and onDestroyView unregisters from the bus. Incoming, command and recalled messages
 * are posted to the UI thread and forwarded to the pager adapter's refreshHistory. The popup's
 * create-group entry runs a server check and, on success, opens the new-group screen with the
 * limits the server returned.
 */
package com.fentavex.net.forum.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.MyGroupActivity;
import com.fentavex.net.forum.activity.Chat.NewGroupActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.Setting.ManagerAccountActivity;
import com.fentavex.net.forum.activity.Setting.SettingEMChatActivity;
import com.fentavex.net.forum.activity.photo.CaptureActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.RetainLazyFragment;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.event.LoginStateChangedEvent;
import com.fentavex.net.forum.entity.chat.GroupCanCreateEntity;
import com.fentavex.net.forum.fragment.chat.history.HistoryPagerAdapter;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PermissionHelper;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.wedgit.PagerSlidingTabStrip;
import com.fentavex.net.forum.wedgit.FeatureFlags;
import com.squareup.okhttp.Request;

import java.util.List;

public class ChatFragment extends RetainLazyFragment implements View.OnClickListener {

    /**
     * These fields are filled by ChatFragment_ViewBinding and set back to null by its unbind. That
     * is why updateIcon, onResume and onPreload check them for null before use.
     */
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.ll_nologin)
    LinearLayout ll_nologin;
    @BindView(R.id.btn_gologin)
    Button btn_gologin;

    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.imv_chat_setting)
    ImageView imvChatSetting;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.fragment_Chat)
    RelativeLayout fragment_Chat;

    @BindView(R.id.psts_tab)
    PagerSlidingTabStrip psts_tab;

    /**
     * Created in setupViewPager. refreshMessages, isContactsSearchVisible and onPreload guard
     * against null, but hideContactsSearch does not.
     */
    HistoryPagerAdapter pagerAdapter;
    /**
     * The popup and its inflated view are built once by showSettingPopup and reused on every later
     * call. The popup is rebuilt only if either one is null.
     */
    private PopupWindow settingPopup;
    private View popupView = null;
    /**
     * Created on the first create-group click and reused after that. Both request callbacks
     * dismiss it only when it is showing.
     */
    private ProgressDialog progressDialog;
    private ChatApi<GroupCanCreateEntity> groupLoader;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initAfterCreate() {
        // Bus registration lasts until onDestroyView. The onEventMainThread methods are the
        // handlers for the login events.
        MyApplication.getBus().register(this);
        tool_bar.setContentInsetsAbsolute(0, 0);
        btn_gologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(ChatFragment.this.getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        // Sets the overlay's first state. onResume and the login events keep it in step after
        // that.
        if(UserManager.getInstance().isLogin())
            ll_nologin.setVisibility(View.GONE);
        else
            ll_nologin.setVisibility(View.VISIBLE);
        if (!FeatureFlags.iconHidden) {
            sdv_icon.setVisibility(View.VISIBLE);
            sdv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainTabActivity) getActivity()).openDragLayout();
                }
            });
            sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press opens account management only for a signed-in user. It returns
                    // true in every case, so the press counts as handled either way.
                    if (UserManager.getInstance().isLogin()) {
                        final Intent intent = new Intent(context, ManagerAccountActivity.class);
                        context.startActivity(intent);
                    }
                    return true;
                }
            });
        } else {
            sdv_icon.setVisibility(View.GONE);
        }
        setupViewPager();
        // The empty listener makes the overlay clickable, so taps on it are consumed and do not
        // reach the pager underneath.
        ll_nologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imvChatSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    showSettingPopup();
                } else {
                    final Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    private void setupViewPager() {
        // Takes the RGB parts of the title color and rebuilds it at 70% alpha. For example,
        // 0xFF336699 gives r=51, g=102, b=153. Since (int)(0.7*255) truncates 178.5 to 178, the
        // unselected text color becomes argb(178, 51, 102, 153).
        int color = getResources().getColor(R.color.color_top_title);
        int r = (color & 0xff0000) >> 16;
        int g = (color & 0xff00) >> 8;
        int b = color & 0xff;
        psts_tab.setUnselectTextColor(Color.argb((int) (0.7 * 255), r, g, b));

        // The index order matters: page 0 is the first title (contacts) and page 1 is the second
        // (messages).
        String[] titles = new String[]{"通讯录", "消息"};

        pagerAdapter = new HistoryPagerAdapter(getChildFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        psts_tab.setViewPager(viewPager);
        // The pager opens on index 1, the messages page.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int providerId) {
                onTabSelected(providerId);
            }
        });
    }

    private void onTabSelected(int providerId) {
    }

    private void updateIcon() {
        if (!FeatureFlags.iconHidden) {
            if (UserManager.getInstance().isLogin()) {
                if (sdv_icon == null) {
                    LogUtil.logVerbose("ChatFragment_setIcon", "setIcon is null");
                } else {
                    LogUtil.logVerbose("ChatFragment_setIcon", "setIcon not null");
                    try {
                        // Concatenating with an empty string turns a null avatar URL into the text
                        // null, so Uri.parse gets that text instead of null.
                        ImageLoader.loadImage(sdv_icon, Uri.parse("" + UserManager.getInstance()
                                .getAvatarUrl()));
                        // Removes the tint that the signed-out branch applies, so the avatar shows
                        // its real colors after a login.
                        sdv_icon.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (ll_nologin != null)
                    ll_nologin.setVisibility(View.GONE);
            } else {
                try {
                    if (sdv_icon != null) {
                        // getActivity() can be null once the fragment is detached. The catch below
                        // absorbs the resulting exception along with any load failure.
                        String url = "res://" + getActivity().getPackageName() + "/2131493245";
                        ImageLoader.loadImage(sdv_icon, Uri.parse(url));
                        sdv_icon.setColorFilter(ContextCompat.getColor(context,
                                R.color.color_top_icon_tint));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added here and removed in onStop, so it is registered only between those
        // two calls.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        updateIcon();

        if(ll_nologin!=null){
            if(UserManager.getInstance().isLogin()){
                ll_nologin.setVisibility(View.GONE);
            }else {
                ll_nologin.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only received, command and recalled messages trigger a refresh. Read, delivered and changed
     * notifications are ignored.
     */
    EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // The check skips the refresh when the fragment has no activity. runOnUiThread moves
            // the adapter refresh onto the main thread.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                    }
                });
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                    }
                });
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                    }
                });
            }
        }
    };

    public void refreshMessages() {
        if(pagerAdapter!=null) {
            pagerAdapter.refreshHistory();
        }
    }

    /**
     * Unlike the nearby methods, this one has no null check, so it must only be called after
     * setupViewPager has created the adapter.
     */
    public void hideContactsSearch() {
        pagerAdapter.hideContactsSearch();
    }

    /**
     * Returns false until the adapter exists.
     */
    public boolean isContactsSearchVisible() {
        if (pagerAdapter != null) {
            return pagerAdapter.isContactsSearchVisible();
        }
        return false;
    }

    /**
     * Shows the overlay for a signed-out user and hides it otherwise. ll_nologin is used without a
     * null check, so it relies on events arriving only while the bus registration is active, which
     * ends in onDestroyView.
     */
    public void onEventMainThread(LoginEvent bean) {
        if (UserManager.getInstance().isLogin()) {
            ll_nologin.setVisibility(View.GONE);
        } else {
            ll_nologin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handled the same way as LoginEvent.
     */
    public void onEventMainThread(LoginStateChangedEvent bean) {
        if (UserManager.getInstance().isLogin()) {
            ll_nologin.setVisibility(View.GONE);
        } else {
            ll_nologin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Refreshes only the page currently shown. Any exception from the adapter is printed and
     * swallowed.
     */
    @Override
    public void onPreload() {
        try {
            if (pagerAdapter != null && viewPager != null) {
                pagerAdapter.refreshPage(viewPager.getCurrentItem());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super.onDestroyView, so no bus event reaches this fragment as its
        // views are being torn down.
        MyApplication.getBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * Builds the popup on first use, dims the window to 0.7 and shows the popup under the settings
     * icon. Every way of closing it goes through the dismiss listener, which restores full alpha.
     */
    private void showSettingPopup() {
        if (settingPopup == null || popupView == null) {
            popupView = getLayoutInflater().inflate(R.layout.popup_chat_setting,
                    null);
            LinearLayout ll_create_group = (LinearLayout) popupView.findViewById(R.id.ll_create_group);
            LinearLayout ll_scan = (LinearLayout) popupView.findViewById(R.id.ll_scan);
            LinearLayout ll_chat_group = (LinearLayout) popupView.findViewById(R.id.ll_chat_group);
            LinearLayout ll_chat_setting = (LinearLayout) popupView.findViewById(R.id.ll_chat_setting);
            settingPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            settingPopup.setAnimationStyle(R.style.popup_window_fade);
            // With a transparent background, focus and outside touch enabled, the popup closes on
            // taps outside it and on back.
            settingPopup.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent));
            settingPopup.setFocusable(true);
            settingPopup.setTouchable(true);
            settingPopup.setOutsideTouchable(true);
            settingPopup.update();

            settingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0f);
                }
            });

            // The create-group entry's visibility is read only when the popup is built. If the
            // flag changes later, the reused popup does not reflect it.
            if (SettingManager.getInstance().getGroupCreateFlag() == 1)
                ll_create_group.setVisibility(View.VISIBLE);
            else
                ll_create_group.setVisibility(View.GONE);

            ll_create_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the dialog shows, and its dismiss listener
                    // restores the window alpha first.
                    if (progressDialog == null)
                        progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("正在加载中");
                    settingPopup.dismiss();
                    progressDialog.show();
                    requestCreateGroup();
                }
            });

            ll_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the check returns false, the scanner is not opened here.
                    // onRequestPermissionsResult opens it for request code 125 once the permission
                    // is granted.
                    if (PermissionHelper.checkCameraPermissionForFragment(getContext(), ChatFragment.this))
                        openCaptureScanner();
                    settingPopup.dismiss();
                }
            });

            ll_chat_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(context, MyGroupActivity.class);
                    startActivity(intent);
                    settingPopup.dismiss();
                }
            });

            ll_chat_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(context, SettingEMChatActivity.class);
                    startActivity(intent);
                    settingPopup.dismiss();
                }
            });
        }

        // The window is dimmed before showing, and the dismiss listener undoes this.
        setWindowAlpha(0.7f);
        settingPopup.showAsDropDown(imvChatSetting);
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        // Closing the popup here also restores the window alpha through its dismiss listener.
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Closes the popup whenever the tab's visibility hint changes, so it is not left over
        // another tab.
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
        }
    }

    /**
     * Changes the alpha of the whole activity window. It needs getActivity() to be non-null.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = alpha;
        getActivity().getWindow().setAttributes(attributes);
    }

    /**
     * On success with ret 0 and data present, it clears the tempGroupAvatar preference and opens
     * NewGroupActivity with the limit, max and now extras. ret 0 with no data shows an error
     * toast. Any other ret, or an error, only closes the dialog in this method.
     */
    private void requestCreateGroup() {
        if (groupLoader == null)
            groupLoader = new ChatApi<>();

        groupLoader.checkGroupCanCreate(new ApiResultCallback<GroupCanCreateEntity>() {
            @Override
            public void onError(Request request, Exception exception, int id) {
                super.onError(request, exception, id);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onSuccess(GroupCanCreateEntity response) {
                super.onSuccess(response);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.getRet() == 0) {
                    if (response.getData() != null) {
                        PreferenceUtil.getInstance().putString("tempGroupAvatar", "");
                        final Intent intent = new Intent(context, NewGroupActivity.class);
                        intent.putExtra("limit", response.getData().getLimit());
                        intent.putExtra("max", response.getData().getMax());
                        intent.putExtra("now", response.getData().getNow());
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "服务器数据解析异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Always opens the scanner with type 0.
     */
    private void openCaptureScanner() {
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 125: camera permission request
        if (requestCode == 125) {
            // An empty grantResults array, as from a cancelled request, goes to the no-permission
            // toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCaptureScanner();
            } else {
                Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
