/*
 * Lists the videos in the current user's publish records that are waiting or uploading, and
 * follows their compress and upload progress. The list is built once from the database in
 * initViews. The activity then binds UpLoadService and, once connected, registers itself as the
 * service's progress listener. Each listener callback moves to the UI thread before updating the
 * adapter, finding the row by the record id. The screen closes when an upload finishes and the
 * adapter reports no rows, and the service is unbound in onDestroy.
 */
package com.fentavex.net.forum.activity.Pai;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.adapter.UploadVideoAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.pai.Pai_PublishEntity;
import com.fentavex.net.forum.entity.video.VideoUploadStateEntity;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.util.DateUtil;
import com.fentavex.net.forum.util.FileSizeUtil;
import com.fentavex.net.forum.util.FileUtil;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.VideoUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadVideoActivity extends BaseActivity implements View.OnClickListener,UpLoadService.ProgressListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;

    private UploadVideoAdapter adapter;
    private List<VideoUploadStateEntity> uploadStates;
    private UpLoadService.UploadBinder uploadBinder;
    /**
     * The listener is set only in onServiceConnected, so no progress reaches this screen before
     * the service connects.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast relies on UpLoadService handing back an UploadBinder when bound.
            uploadBinder = (UpLoadService.UploadBinder) iBinder;
            uploadBinder.setProgressListener(UploadVideoActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_video);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        loadData();
        // Called after loadData, so the adapter already holds its rows when connection lets
        // callbacks start naming ids.
        bindUploadService();
    }

    private void initView() {
        adapter = new UploadVideoAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        btnFinish.setOnClickListener(this);
    }

    private void loadData() {
        // Newest records first (id descending), limited to the uid of the logged-in user.
        List<Pai_PublishEntity> pai_publishList = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", UserManager.getInstance().getUid()).orderBy(" id desc").execute();
        LogUtil.logDefault("pai_publishList size====>" + pai_publishList.size());
        // An existing list is reused, so rows are appended to it rather than replacing it.
        if (uploadStates == null) {
            uploadStates = new ArrayList<>();
        }
        // only videos that are still waiting or uploading and whose file still exists
        for (Pai_PublishEntity publishEntity : pai_publishList) {
            if(publishEntity.getVideo()!=null){
                if((publishEntity.getState() == 1 || publishEntity.getState()==2)) {
                    // Records whose video file no longer exists are skipped, so there can be fewer
                    // rows than matching records.
                    if (FileUtil.fileExists(publishEntity.getVideo().getUrl())) {
                        int duration = VideoUtil.getVideoDuration(publishEntity.getVideo().getUrl());
                        VideoUploadStateEntity uploadStateEntity = new VideoUploadStateEntity();
                        uploadStateEntity.setId(publishEntity.getId());
                        uploadStateEntity.setPath(publishEntity.getVideo().getUrl());
                        // Both progress values start at 0.0. The row keeps the record's state (1
                        // or 2) and its id, which every callback below uses to find the row.
                        uploadStateEntity.setCompressProgress(0.0);
                        uploadStateEntity.setUploadProgress(0.0);
                        uploadStateEntity.setState(publishEntity.getState());
                        uploadStateEntity.setDuration(DateUtil.formatDuration(duration));
                        uploadStateEntity.setFileSize(FileSizeUtil.getFileSize(publishEntity.getVideo().getUrl(), 2));
                        uploadStates.add(uploadStateEntity);
                    }
                }
            }
        }
        adapter.setData(uploadStates);
    }

    private void bindUploadService() {
        Intent intent = new Intent(this, UpLoadService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running; the binding lasts
        // until unbindService in onDestroy.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void onCompressStart(final long id) {
        // Each callback wraps its work in runOnUiThread, so adapter updates run on the UI thread
        // whichever thread the service calls from. The parameters are final so the Runnable can
        // capture them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logDefault("id===>"+id+"  onCompressStart");
                adapter.startCompress(id);
            }
        });
    }

    @Override
    public void onCompressProgress(final long id, final double progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logDefault("id===>"+id+"compress progress====>"+progress);
                adapter.updateCompressProgress(id, progress);
            }
        });
    }

    @Override
    public void onCompressFinish(final long id) {
        // Only logs; the adapter is next changed for this id by onUploadStart.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logDefault("id===>"+id+"  onCompressFinish");
            }
        });
    }

    @Override
    public void onUploadStart(final long id, final double progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The row enters the upload phase at the progress value the service reports, which
                // need not be 0.
                adapter.startUpload(id, progress);
                LogUtil.logDefault("id===>"+id+"  onUploadStart");
            }
        });
    }

    @Override
    public void onUploadProgress(final long id, final double progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.updateUploadProgress(id, progress);
                LogUtil.logDefault("id===>"+id+"  onUploadProgress===>"+progress);
            }
        });
    }

    @Override
    public void onUploadFinish(final long id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logDefault("id===>"+id+"  onUploadFinish");
                adapter.finishUpload(id);
                // The size check runs after finishUpload. If the adapter then reports no rows, the
                // screen closes; for example, if each finish leaves one row fewer, two rows close
                // the screen on the second finish.
                if(adapter.getData().size()<=0){
                    UploadVideoActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in bindUploadService.
        unbindService(serviceConnection);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btn_finish){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly with finish, without running the default back handling.
        finish();
    }
}
