/*
 * Hosts the send-red-packet form for the SendPacketEntity passed in the red_packet_entity extra,
 * and closes at once when that extra is missing. Behind the loading view it waits for
 * SettingManager to report its base settings, then loads AverageRedPacketFragment with the entity.
 * A settings failure shows a retry that reloads the settings. The activity listens on the
 * application event bus for its lifetime, and a PayResultEvent with result code 9000 posts a
 * RedPacketTarget for the packet's target and closes the activity.
 */
package com.fentavex.net.forum.activity.redpacket;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.RedPacketTarget;
import com.fentavex.net.forum.model.PayResultEvent;
import com.fentavex.net.forum.entity.packet.SendPacketEntity;
import com.fentavex.net.forum.fragment.chat.AverageRedPacketFragment;
import com.fentavex.net.forum.util.SettingManager;

public class SendRedPacketActivity extends BaseActivity implements SettingManager.BaseSettingListener {
    public static final String TAG = "SendRedPacketActivity";

    private Toolbar toolbar;
    private SendPacketEntity packetEntity;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_send_red_packet);
        setSlidrCanBack();
        // Registered before initView, which may finish early. onDestroy unregisters it, so
        // registration and removal stay paired.
        MyApplication.getBus().register(this);
        if (loadingView != null) {
            loadingView.showLoading();
        }
        findViews();
        initView();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
    }

    private void initView() {
        if (getIntent() != null) {
            packetEntity = (SendPacketEntity) getIntent().getSerializableExtra("red_packet_entity");
        }
        if (packetEntity == null) {
            finish();
            return;
        }

        // Chat and group targets get the plain send title, and every other target type gets the
        // share-packet title.
        if (packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT ||
                packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP) {
            setupToolbarTitle(toolbar, "发红包");
        }
        else {
            setupToolbarTitle(toolbar, "发分享红包");
        }
        // The form is only loaded from onBaseSettingSucceed, so nothing appears in the container
        // until this listener is called back.
        SettingManager.getInstance().setBaseSettingListener(this);

        // Tapping the container outside the form's fields dismisses the keyboard.
        findViewById(R.id.fl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
    }


    @Override
    public void onBackPressed() {
        hideSoftInput();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        // Clears the singleton's listener so it no longer calls back into the destroyed activity.
        SettingManager.getInstance().setBaseSettingListener(null);
    }

    /**
     * Delivered by the event bus registered in initViews. Any other result code is ignored and the
     * activity stays open.
     */
    public void onEvent(PayResultEvent event) {
        if (event != null && event.getResultCode() == 9000) {
            if (packetEntity != null) {
                MyApplication.getBus().post(new RedPacketTarget(packetEntity.getTargetType(), packetEntity.getTargetId()));
            }
            finish();
        }
    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void onBaseSettingSucceed(boolean isSucceed) {
        if (isSucceed) {
            // Detached on success so later settings reports do not load the fragment again. On
            // failure the listener stays set, so the retry's reloadSettings reports back through
            // this same method.
            SettingManager.getInstance().setBaseSettingListener(null);
            if (loadingView != null) {
                loadingView.dismissLoadingView();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("red_packet_entity", packetEntity);
            // Chat targets and every other type get the same packet form, which sets its limits by
            // the target type.
            if (packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT) {
                loadRootFragment(R.id.fl_container, AverageRedPacketFragment.newInstance(bundle));
            }
            else {
                loadRootFragment(R.id.fl_container, AverageRedPacketFragment.newInstance(bundle));

            }
        }
        else {
            if (loadingView != null) {
                // The retry only asks SettingManager to reload, and the outcome arrives again
                // through this callback.
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingManager.getInstance().reloadSettings();
                    }
                });
            }
        }
    }
}
