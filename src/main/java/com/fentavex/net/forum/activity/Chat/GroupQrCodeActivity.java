/*
 * Shows a group card with avatar, name, description and QR code image, and lets the user save the
 * card to the pictures folder or share it. Image URLs and texts come from intent extras. A Fresco
 * controller listener sets qrLoaded once the QR image is final, and both save and share wait for
 * that flag. saveQrCode renders the card layout into a JPEG file, hiding the buttons while it
 * draws. Shared copies go to a temp folder that finish deletes whole.
 */
package com.fentavex.net.forum.activity.Chat;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.util.FileUtil;
import com.fentavex.net.forum.util.ImageLoader;

import java.io.File;

public class GroupQrCodeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imv_finish)
    ImageView imvFinish;
    @BindView(R.id.sdv_group)
    SimpleDraweeView sdvGroup;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_desc)
    TextView tvGroupDesc;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.rl_button)
    RelativeLayout rlButton;
    private String qrCodeUrl;
    private RelativeLayout qrLayout;
    private SimpleDraweeView qrImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_hello)
    TextView tvHello;
    private String avatarUrl;
    private String groupName;
    private String groupDesc;
    private boolean qrLoaded = false;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_qrcode);
        // ButterKnife fills the annotated fields here, so they are usable only after this call;
        // qrLayout and qrImage are looked up by hand in initView.
        ButterKnife.bind(this);
        setSlidrCanBack();
        Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
        // Zero insets let the toolbar content reach both edges.
        toolBar.setContentInsetsAbsolute(0, 0);
        // Missing extras are null; the URLs are then skipped, and a null name or description
        // leaves its text view empty.
        avatarUrl = getIntent().getStringExtra("group_avatar");
        groupName = getIntent().getStringExtra("group_name");
        groupDesc = getIntent().getStringExtra("group_desc");
        qrCodeUrl = getIntent().getStringExtra("qrcode_url");
        initView();
    }

    private void initView() {
        qrImage = (SimpleDraweeView) findViewById(R.id.sdv_qrcode);
        qrLayout = (RelativeLayout) findViewById(R.id.rl_qr_code);

        if (avatarUrl != null)
            ImageLoader.load(sdvGroup, Uri.parse(avatarUrl));
        if (qrCodeUrl != null) {
            // This listener is what sets qrLoaded; a failed load leaves it false, so save and
            // share keep showing the loading message.
            QrCodeImageListener listener = new QrCodeImageListener();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(Uri.parse(qrCodeUrl)).build();
            qrImage.setController(controller);
        }

        tvGroupName.setText(groupName);
        tvGroupDesc.setText(groupDesc);

        tvSave.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void finish() {
        // Exits through back and through the back view both pass here and clear the temp folder
        // that share writes into.
        FileUtil.deleteFile(new File(AppConstants.picturesTempDir));
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                if (qrLoaded) {
                    // The millisecond timestamp gives each save its own file name, so repeated
                    // saves do not overwrite one another.
                    String URI = AppConstants.picturesAppDir + "QR_CODE" + System.currentTimeMillis() + ".jpg";
                    FileUtil.makeDirs(AppConstants.picturesAppDir);
                    saveQrCode(URI);
                    // The scan broadcast makes the new file visible to gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    final Uri uri = Uri.fromFile(new File(URI));
                    intent.setData(uri);
                    sendBroadcast(intent);
                    Snackbar.make(qrLayout, "保存成功", Snackbar.LENGTH_LONG).setAction(
                                "查看", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent view = new Intent(Intent.ACTION_VIEW);
                                        view.setDataAndType(uri, "image/*");
                                        // Starts the viewer only if some app can handle the image,
                                        // so an image with no matching app does nothing.
                                        if (view.resolveActivity(getPackageManager()) != null) {
                                            startActivity(view);
                                        }
                                    }
                                }).show();
                } else {
                    Snackbar.make(qrLayout, "二维码加载中~", Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_share:
                if (qrLoaded) {
                    // Share writes to the temp folder, so the file lasts only until this screen
                    // finishes.
                    FileUtil.makeDirs(AppConstants.picturesTempDir);
                    String ZURI = AppConstants.picturesTempDir + "QR_CODE" + System.currentTimeMillis() + ".jpg";
                    saveQrCode(ZURI);
                    final Uri uri = Uri.fromFile(new File(ZURI));
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(sharingIntent, "分享群二维码"));
                } else {
                    Snackbar.make(qrLayout, "二维码加载中~", Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows tvHello and hides the button row just for the drawing, so the saved bitmap includes
     * the greeting and leaves out the buttons; both are then restored. Returns the path it was
     * given.
     */
    private String saveQrCode(String URI) {
        tvHello.setVisibility(View.VISIBLE);
        rlButton.setVisibility(View.INVISIBLE);
        qrLayout.buildDrawingCache();
        FileUtil.saveBitmap(qrLayout.getDrawingCache(), URI);
        tvHello.setVisibility(View.INVISIBLE);
        rlButton.setVisibility(View.VISIBLE);
        return URI;
    }


    class QrCodeImageListener extends BaseControllerListener<ImageInfo> {

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            qrLoaded = true;
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
        }
    }
}
