package com.fentavex.net.forum.activity.Pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.photo.PhotoActivity;
import com.fentavex.net.forum.activity.photo.PreviewPhotoActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.pai.Pai_PublishEntity;
import com.fentavex.net.forum.entity.pai.PublishVideoEntity;
import com.fentavex.net.forum.service.DraftService;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a pai post: text ("content" or "share_text" to start from), photos picked from the
 * gallery ("share_img_list" to start from) or one video ("path", "width", "height", with
 * "share_video_key" when it is already uploaded). The photo picker opens at once unless
 * "need_start_photo_select_activity" is false. Publishing stores the post as a Pai_PublishEntity
 * with its pai draft (type 1, sending, its photos as a JSON list in img) and hands it to
 * UpLoadService (type 3), which uploads and publishes it, then deletes the draft, or marks the
 * draft failed.
 */
public class PaiPublishActivity extends BaseActivity {

    private static final int REQUEST_PHOTO = 1, REQUEST_PREVIEW = 2;
    private static final int DEFAULT_MAX_PHOTOS = 9;

    private EditText etContent;
    private PhotoAdapter adapter;
    private ArrayList<String> photos = new ArrayList<>();
    private String videoPath;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_publish);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "发布动态");
        etContent = (EditText) findViewById(R.id.et_content);
        Intent intent = getIntent();
        String text = intent.getStringExtra(intent.hasExtra("share_text") ? "share_text" : "content");
        if (text != null) {
            etContent.setText(text);
            etContent.setSelection(text.length());
        }
        List<CharSequence> shareImages = intent.getCharSequenceArrayListExtra("share_img_list");
        if (shareImages != null) {
            for (CharSequence image : shareImages) {
                photos.add(image.toString());
            }
        }
        videoPath = intent.getStringExtra("path");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_photo);
        if (!StringUtils.isEmpty(videoPath)) {
            findViewById(R.id.tv_video).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        if (StringUtils.isEmpty(videoPath) && photos.isEmpty() && intent.getBooleanExtra("need_start_photo_select_activity", true)) {
            pickPhotos();
        }
    }

    private int maxPhotos() {
        int max = SettingManager.getInstance().getMaxImageCount();
        return max > 0 ? max : DEFAULT_MAX_PHOTOS;
    }

    /**
     * The picker starts from the photos already chosen, so it can take some off as well.
     */
    private void pickPhotos() {
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().addAll(photos);
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("PHOTO_NUM", maxPhotos());
        intent.putExtra("show_take_photo", false);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview deletes from the list handed to it, as its callers read it, and carries the
        // list back however it is left.
        if (resultCode != RESULT_OK && requestCode != REQUEST_PREVIEW) {
            return;
        }
        if (requestCode == REQUEST_PHOTO) {
            photos = new ArrayList<>(MyApplication.getmSeletedImg());
            MyApplication.getmSeletedImg().clear();
        } else if (requestCode == REQUEST_PREVIEW && data != null && data.hasExtra("list")) {
            photos = new ArrayList<>((List<String>) data.getSerializableExtra("list"));
        }
        adapter.notifyDataSetChanged();
    }

    private void publish() {
        String content = etContent.getText().toString().trim();
        if (content.isEmpty() && photos.isEmpty() && StringUtils.isEmpty(videoPath)) {
            Toast.makeText(this, "说点什么吧", Toast.LENGTH_SHORT).show();
            return;
        }
        Pai_PublishEntity pai = new Pai_PublishEntity();
        pai.setUid(UserManager.getInstance().getUid());
        pai.setContent(content);
        pai.setState(1);
        if (!StringUtils.isEmpty(videoPath)) {
            PublishVideoEntity video = new PublishVideoEntity();
            video.setUrl(videoPath);
            video.setW(getIntent().getIntExtra("width", 0));
            video.setH(getIntent().getIntExtra("height", 0));
            video.setQiNiukey(getIntent().getStringExtra("share_video_key"));
            video.save();
            pai.setVideo(video);
        }
        pai.save();
        for (String photo : photos) {
            Pai_PublishEntity.ImagePathEntity image = new Pai_PublishEntity.ImagePathEntity();
            image.setPaiPublish(pai);
            image.setPath(photo);
            image.save();
        }
        // A draft reopened from the drafts ("edit_draft_database_id") is sent as this post: the
        // new draft takes its place, as a forum draft edited again does.
        DraftService.deleteDraft(getIntent().getLongExtra("edit_draft_database_id", -1L));
        DraftService.saveDraftRecord(UserManager.getInstance().getUid() + "", "", content, "", 1, "", "", JSON.toJSONString(photos), 0,
                DraftService.STATE_SENDING, pai.getId(), 0, "", "", "", false, false);
        Intent intent = new Intent(this, UpLoadService.class);
        intent.putExtra("type", 3);
        intent.putExtra("upload_entity_id", pai.getId());
        intent.putExtra("upload_video_path", videoPath);
        startService(intent);
        Toast.makeText(this, "正在发布...", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void initLayout() {

    }

    /**
     * The photos, then a cell to add more while there is room. A tap on a photo shows them all,
     * where any can be taken off.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_publish_photo, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            boolean addCell = position == photos.size();
            holder.itemView.findViewById(R.id.tv_add).setVisibility(addCell ? View.VISIBLE : View.GONE);
            if (!addCell) {
                String photo = photos.get(position);
                ImageLoader.load((SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_photo),
                        photo.startsWith("http") ? Uri.parse(photo) : Uri.fromFile(new File(photo)));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == photos.size()) {
                        pickPhotos();
                    } else {
                        Intent intent = new Intent(PaiPublishActivity.this, PreviewPhotoActivity.class);
                        intent.putExtra("list", (Serializable) photos);
                        startActivityForResult(intent, REQUEST_PREVIEW);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size() < maxPhotos() ? photos.size() + 1 : photos.size();
        }
    }
}
