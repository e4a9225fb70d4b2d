package com.fentavex.net.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.MyDraftActivity;
import com.fentavex.net.forum.activity.photo.PhotoActivity;
import com.fentavex.net.forum.activity.photo.PreviewPhotoActivity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.ForumTopicApi;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.service.DraftService;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Writing a pai post: the text, and the photos picked in the gallery, go through the upload
 * service to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PaiPublishActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void aTextGoesThroughTheUploadServiceToTheNewestPosts() throws Exception {
        TestAccounts.logIn("paipublish1", "13700000031");
        PaiTests.loadSettings();
        PaiPublishActivity screen = openWithoutPhotos();
        ((EditText) screen.findViewById(R.id.et_content)).setText("出发去海边");
        screen.findViewById(R.id.tv_publish).performClick();
        Robolectric.buildIntentService(UpLoadService.class, shadowOf(app).getNextStartedService()).create()
                .handleIntent();
        for (int tries = 0; !"出发去海边".equals(newestPost()); tries++) {
            if (tries == 50) {
                throw new AssertionError("not published");
            }
        }
    }

    @Test
    public void pickedPhotosGoToThePictureStoreWhichThisMachineCantReach() throws Exception {
        TestAccounts.logIn("paipublish3", "13700000033");
        PaiTests.loadSettings();
        // a photo in the device's gallery
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "pai.png");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri inGallery = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        Cursor file = app.getContentResolver().query(inGallery, new String[]{MediaStore.Images.Media.DATA}, null,
                null, null);
        file.moveToFirst();
        File stored = new File(file.getString(0));
        stored.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(stored)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PaiPublishActivity screen = Robolectric.buildActivity(PaiPublishActivity.class,
                new Intent(app, PaiPublishActivity.class)).setup().get();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        PhotoActivity gallery = Robolectric.buildActivity(PhotoActivity.class, picker).setup().visible().get();
        ((RecyclerView) gallery.findViewById(R.id.rv_photo)).getChildAt(0).performClick();
        gallery.findViewById(R.id.btn_commit).performClick();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, null);
        ((EditText) screen.findViewById(R.id.et_content)).setText("海边的照片");
        screen.findViewById(R.id.tv_publish).performClick();
        Robolectric.buildIntentService(UpLoadService.class, shadowOf(app).getNextStartedService()).create()
                .handleIntent();
        // the upload token came from the server; the picture store refused the photo
        TestAccounts.until(() -> "上传图片失败……".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals("海边的照片", newestPost());
        // the post waits in the drafts, marked failed
        assertEquals(DraftService.STATE_FAILED,
                DraftService.getDraftsByUid("" + UserManager.getInstance().getUid()).get(0).getState());
        Activity drafts = PaiTests.open(MyDraftActivity.class);
        RecyclerView list = drafts.findViewById(R.id.recyclerView);
        assertTrue(PaiTests.shownText(list).contains("海边的照片\n"));
        // reopened from the drafts, the post holds its text and photo again, to be sent once more
        list.getChildAt(0).performClick();
        PaiPublishActivity again = Robolectric.buildActivity(PaiPublishActivity.class,
                shadowOf(drafts).getNextStartedActivity()).setup().get();
        assertEquals("海边的照片", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
        // the photo and the cell to add more
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.rv_photo)).getChildCount());
    }

    @Test
    public void aVideoWaitsInTheListOfUploads() throws Exception {
        TestAccounts.logIn("paipublish4", "13700000034");
        File clip = File.createTempFile("clip", ".mp4");
        try (OutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        Intent intent = new Intent(app, PaiPublishActivity.class).putExtra("path", clip.getPath())
                .putExtra("width", 640).putExtra("height", 360);
        PaiPublishActivity screen = Robolectric.buildActivity(PaiPublishActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_content)).setText("一段视频");
        screen.findViewById(R.id.tv_publish).performClick();
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(clip.getPath(), upload.getStringExtra("upload_video_path"));
        // the running service binds as the system binds it
        UpLoadService service = Robolectric.buildIntentService(UpLoadService.class, upload).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(upload.getComponent(), service.onBind(upload));
        Activity uploads = PaiTests.open(UploadVideoActivity.class);
        assertEquals(1, ((RecyclerView) uploads.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(PaiTests.shownText(uploads.findViewById(R.id.recyclerView)).contains("2.00KB"));
    }

    @Test
    public void aPhotoDeletedInThePreviewLeavesThePost() throws Exception {
        TestAccounts.logIn("paipublish5", "13700000035");
        ArrayList<CharSequence> shared = new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png"));
        PaiPublishActivity screen = Robolectric.buildActivity(PaiPublishActivity.class,
                new Intent(app, PaiPublishActivity.class).putCharSequenceArrayListExtra("share_img_list", shared)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv_photo);
        grid.getChildAt(0).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivityForResult().intent;
        PreviewPhotoActivity photos = Robolectric.buildActivity(PreviewPhotoActivity.class, preview).setup().get();
        photos.findViewById(R.id.btn_del).performClick();
        photos.onBackPressed();
        shadowOf(screen).receiveResult(preview, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // one photo and the cell to add more
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void nothingWrittenIsNotSent() throws Exception {
        TestAccounts.logIn("paipublish2", "13700000032");
        openWithoutPhotos().findViewById(R.id.tv_publish).performClick();
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    private PaiPublishActivity openWithoutPhotos() {
        Intent intent = new Intent(app, PaiPublishActivity.class).putExtra("need_start_photo_select_activity", false);
        return Robolectric.buildActivity(PaiPublishActivity.class, intent).setup().get();
    }

    /**
     * The text of the newest pai post the server holds.
     */
    static String newestPost() throws Exception {
        ApiAnswer<ModuleDataEntity> newest = new ApiAnswer<ModuleDataEntity>() {};
        new ForumTopicApi<ModuleDataEntity>().fetchDetail(0, newest);
        Object post = newest.await().getData().getFeed().get(0).getData();
        return JSON.parseObject(JSON.toJSONString(post)).getString("content");
    }
}
