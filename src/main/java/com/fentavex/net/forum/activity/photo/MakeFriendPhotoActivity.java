/*
 * Shows a user's dating-profile photos in a three-column grid and decides what a tap on each cell
 * does. The photo list and three status codes arrive as Intent extras. initView copies each photo
 * into a parallel AttachesEntity list for the full-screen viewer, and every tap goes through
 * showPhoto. The first cell always opens the viewer; a later cell passes a review check and then a
 * permission switch that either opens PhotoSeeAndSaveActivity or sets up a dialog. The activity
 * registers with the application bus in initViews and unregisters in onDestroy, so bus events can
 * change the review status between taps.
 */
package com.fentavex.net.forum.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.EditPersonInfoActivity;
import com.fentavex.net.forum.activity.photo.adapter.PhotoGridAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.AttachesEntity;
import com.fentavex.net.forum.entity.my.PhotoInfoEntity;
import com.fentavex.net.forum.event.IdHolder;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class MakeFriendPhotoActivity extends BaseActivity {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    /**
     * Viewer-ready copies of photoInfos, built in the same order so that a grid position indexes
     * the same photo in both lists.
     */
    private ArrayList<AttachesEntity> attaches;
    private List<PhotoInfoEntity> photoInfos;
    private PhotoGridAdapter adapter;
    private MessageDialog messageDialog;
    private ConfirmDialog confirmDialog;
    /**
     * Permission code read from TIPS_STATUS. showPhoto handles 0 to 4, and any other value makes
     * taps past the first cell do nothing once the review check passes.
     */
    private int tipsStatus;
    /**
     * Mask code read from MASK_STATUS and stamped onto every photo; 3 widens what the first cell
     * shows, and 1 turns on the review check.
     */
    private int maskStatus;
    /**
     * -1 means no review state is known, which skips the review check; the intent extra or a later
     * bus event can replace it.
     */
    private int reviewStatus = -1;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up rv_content and rl_finish
        // in it.
        setContentView(R.layout.activity_make_friend_photo);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Registration lets onEvent receive IdHolder events; onDestroy undoes it.
        MyApplication.getBus().register(this);
        initView();
    }

    private void initView() {
        messageDialog = new MessageDialog(MakeFriendPhotoActivity.this);
        confirmDialog = new ConfirmDialog(MakeFriendPhotoActivity.this);
        photoInfos = new ArrayList<>();
        attaches = new ArrayList<>();
        // The extra may be absent, in which case both lists stay empty and the grid shows nothing.
        ArrayList<PhotoInfoEntity> photoInfoEntities = (ArrayList<PhotoInfoEntity>) getIntent().getSerializableExtra("PHOTO_DETAIL");
        maskStatus = getIntent().getIntExtra("MASK_STATUS", 0);
        tipsStatus = getIntent().getIntExtra("TIPS_STATUS", 0);
        reviewStatus = getIntent().getIntExtra("review_status_me", -1);
        if (null != photoInfoEntities) {
            // addAll copies references, so the setMaskStatus calls below also change the objects
            // the adapter displays.
            photoInfos.addAll(photoInfoEntities);
        }
        // Each photo yields one AttachesEntity with its urls, size and video url, which keeps
        // attaches index-aligned with photoInfos.
        for (int i = 0; photoInfoEntities != null && i < photoInfoEntities.size(); i++) {
            AttachesEntity attachesEntity = new AttachesEntity();
            PhotoInfoEntity photoInfoEntity = photoInfoEntities.get(i);
            photoInfoEntity.setMaskStatus(maskStatus);
            attachesEntity.setUrl(photoInfoEntity.getUrl());
            attachesEntity.setBig_url(photoInfoEntity.getBig_url());
            attachesEntity.setWidth(photoInfoEntity.getWidth());
            attachesEntity.setHeight(photoInfoEntity.getHeight());
            attachesEntity.setVideo_url(photoInfoEntity.getVideo_url());
            attaches.add(attachesEntity);
        }
        adapter = new PhotoGridAdapter(MakeFriendPhotoActivity.this, photoInfos);
        final GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        rv_content.setLayoutManager(mLayoutManager);
        rv_content.setAdapter(adapter);
        adapter.setOnItemClickListener(new PhotoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showPhoto(position);
            }
        });
    }

    @OnClick({R.id.rl_finish})
    public void onClick(View view) {
        finish();
    }

    /**
     * 点击图片
     */
    private void showPhoto(int position) {
        // The first cell skips every check. With maskStatus 3 the viewer gets all photos,
        // otherwise only the first, and it opens at index 0; five photos with mask 3 send all
        // five, starting on the first.
        if (position == 0) {
            ArrayList<AttachesEntity> attachesUpload = new ArrayList<>();
            if (maskStatus != 3) {
                attachesUpload.add(attaches.get(0));
            } else {
                attachesUpload.addAll(attaches);
            }
            Intent intent = new Intent(MakeFriendPhotoActivity.this, PhotoSeeAndSaveActivity.class);
            intent.putExtra("photo_list", attachesUpload);
            intent.putExtra("position", position);
            startActivity(intent);
            return;
        }
        // The review gate applies only to mask code 1 with a known review status. Status 2
        // prepares a prompt that leads to EditPersonInfoActivity with type 2, and status 0 shows a
        // pending-review message; both return before the permission switch, and other statuses
        // fall through to it.
        if (maskStatus == 1 && reviewStatus != -1) {
            if (reviewStatus == 2) {
                confirmDialog.setContent("对不起，您的资料未通过审核。更新资料并且通过，才能查看隐藏信息哦！", "去更新", "取消");
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        Intent intent = new Intent(MakeFriendPhotoActivity.this, EditPersonInfoActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                });
                return;
            }
            if (reviewStatus == 0) {
                messageDialog.setContent("资料审核中，请耐心等待", "确定");
                messageDialog.show();
                messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                return;
            }
            if (reviewStatus != 1) {
            }
        }
        // Code 0 opens the viewer on the full list at the tapped index, so tapping position 3 of
        // five photos opens the fourth. Codes 1 and 2 show a refusal message, 3 prepares a prompt
        // leading to EditPersonInfoActivity with no extras, and 4 prepares one leading to
        // LoginActivity.
        switch (tipsStatus) {
            case 0:
                Intent intent = new Intent(MakeFriendPhotoActivity.this, PhotoSeeAndSaveActivity.class);
                intent.putExtra("photo_list", attaches);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            case 1:
                messageDialog.setContent("对不起，此信息私密无权查看", "知道了");
                messageDialog.show();
                messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                break;
            case 2:
                messageDialog.setContent("对不起，该用户设置了仅好友查看，需要相互关注哦", "知道了");
                messageDialog.show();
                messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                break;
            case 3:
                confirmDialog.setContent("查看隐藏信息，需要先完善自己的资料哦！", "去完善", "取消");
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        Intent intent = new Intent(MakeFriendPhotoActivity.this, EditPersonInfoActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case 4:
                confirmDialog.setContent("想看隐藏信息，也先登录下嘛~", "立即登录", "取消");
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        Intent intent = new Intent(MakeFriendPhotoActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * The bus calls this with an IdHolder whose id becomes the new review status, so the next tap
     * is checked against it without reopening the screen.
     */
    public void onEvent(IdHolder reviewStatus) {
        this.reviewStatus = reviewStatus.getId();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from holding on to this destroyed activity and from
        // delivering events to it.
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
