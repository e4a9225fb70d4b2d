/*
 * Drives PaiPublishActivity through publishing text, gallery photos and videos. A publish tap
 * starts UpLoadService, which Robolectric does not run on its own. Each test therefore takes the
 * started intent from the application's shadow, builds the IntentService and calls handleIntent.
 * It then checks the result on the server through newestPost or myPosts, or in DraftService's
 * drafts. Failure cases point the forum.upload_host property at the API server's own host so that
 * uploads are refused, then check the draft, the toast and the reopened screen. Photos enter the
 * gallery through the MediaStore content resolver; videos are temp files whose decoder metadata
 * decodable registers.
 */
package com.fentavex.net.forum.activity.Pai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.MyDraftActivity;
import com.fentavex.net.forum.activity.photo.PhotoActivity;
import com.fentavex.net.forum.activity.photo.PreviewPhotoActivity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.entity.my.MyPublishPaiEntity;
import com.fentavex.net.forum.entity.my.ResultMyPublishPaiEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.request.PaiApi;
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
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Writing a pai post: the text, and the photos picked in the gallery, go through the upload
 * service to the server, the photos by the picture store.
 */
@RunWith(RobolectricTestRunner.class)
public class PaiPublishActivityTest {

    /**
     * The Robolectric application, whose shadow records the activities and services the screens
     * start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void aTextGoesThroughTheUploadServiceToTheNewestPosts() throws Exception {
        TestAccounts.logIn("paipublish1", "13700000031");
        // Fetches the settings the app's start would have fetched before this screen opens.
        PaiTests.loadSettings();
        // The need_start_photo_select_activity extra is false, so the next started service can be
        // taken as the upload.
        PaiPublishActivity screen = openWithoutPhotos();
        ((EditText) screen.findViewById(R.id.et_content)).setText("出发去海边");
        screen.findViewById(R.id.tv_publish).performClick();
        // The upload service is built from the intent the publish tap started and run once on this
        // thread.
        Robolectric.buildIntentService(UpLoadService.class, shadowOf(app).getNextStartedService()).create()
                .handleIntent();
        // Polls the newest post with no pause: the condition is checked with tries 0 to 50, and
        // the body throws when tries reaches 50, so at most 51 requests are made.
        for (int tries = 0; !"出发去海边".equals(newestPost().getString("content")); tries++) {
            if (tries == 50) {
                throw new AssertionError("not published");
            }
        }
    }

    @Test
    public void twoPickedPhotosGoToThePictureStoreAndThePostShowsThemFromThere() throws Exception {
        TestAccounts.logIn("paipublish3", "13700000033");
        publishPickedPhotos(2, "海边的照片");
        TestAccounts.until(() -> "海边的照片".equals(newestPost().getString("content")));
        // attaches must hold one entry per photo, and each url must answer 200 with an image that
        // decodes, so the picture store serves what was uploaded.
        JSONArray pictures = newestPost().getJSONArray("attaches");
        assertEquals(2, pictures.size());
        for (int i = 0; i < 2; i++) {
            HttpURLConnection picture = (HttpURLConnection) new URL(pictures.getJSONObject(i).getString("url"))
                    .openConnection();
            assertEquals(200, picture.getResponseCode());
            assertNotNull(BitmapFactory.decodeStream(picture.getInputStream()));
        }
    }

    @Test
    public void aPostWhosePhotoTheStoreRefusesWaitsInTheDraftsAndSentAgainFromThereLeavesThemEmpty() throws Exception {
        TestAccounts.logIn("paipublish6", "13700000036");
        // uploads go to a host that is no picture store
        System.setProperty("forum.upload_host", new URL(ApiAnswer.server().getBaseUrl()).getAuthority());
        publishPickedPhotos(1, "山里的照片");
        // the post waits in the drafts, marked failed, and the user is told
        TestAccounts.until(() -> DraftService.getDraftsByUid("" + UserManager.getInstance().getUid()).get(0)
                .getState() == DraftService.STATE_FAILED);
        // The failed upload must leave a toast and no new post on the server.
        assertEquals("上传图片失败……", ShadowToast.getTextOfLatestToast());
        assertNotEquals("山里的照片", newestPost().getString("content"));
        Activity drafts = PaiTests.open(MyDraftActivity.class);
        RecyclerView list = drafts.findViewById(R.id.recyclerView);
        // PaiTests.shownText ends each text with a newline, so the trailing \n requires a shown
        // text that ends with the post's text.
        assertTrue(PaiTests.shownText(list).contains("山里的照片\n"));
        // reopened from the drafts, the post holds its text and photo again, to be sent once more
        list.getChildAt(0).performClick();
        // The draft row's tap starts the publish screen; its intent is taken from the drafts
        // activity's shadow and built by hand.
        PaiPublishActivity again = Robolectric.buildActivity(PaiPublishActivity.class,
                shadowOf(drafts).getNextStartedActivity()).setup().get();
        assertEquals("山里的照片", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
        // the photo and the cell to add more
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.rv_photo)).getChildCount());
        // sent again, to the picture store, it is published and leaves the drafts empty
        ApiAnswer.server();
        // The reopened screen publishes the same way as the first, and its upload service is again
        // run by hand.
        again.findViewById(R.id.tv_publish).performClick();
        Robolectric.buildIntentService(UpLoadService.class, shadowOf(app).getNextStartedService()).create()
                .handleIntent();
        // Both conditions are polled together: the post must be the newest and the user's drafts
        // must be empty.
        TestAccounts.until(() -> "山里的照片".equals(newestPost().getString("content"))
                && DraftService.getDraftsByUid("" + UserManager.getInstance().getUid()).isEmpty());
    }

    @Test
    public void aVideoPostThatFailedReopensFromTheDraftsWithItsVideo() throws Exception {
        TestAccounts.logIn("paipublish7", "13700000037");
        System.setProperty("forum.upload_host", new URL(ApiAnswer.server().getBaseUrl()).getAuthority());
        // A 64-byte file of zeros is enough here, since decodable supplies what the decoder reads
        // of it.
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[64]);
        decodable(clip);
        PaiPublishActivity screen = Robolectric.buildActivity(PaiPublishActivity.class, new Intent(app,
                PaiPublishActivity.class).putExtra("path", clip.getPath()).putExtra("width", 640)).setup().get();
        screen.findViewById(R.id.tv_publish).performClick();
        Robolectric.buildIntentService(UpLoadService.class, shadowOf(app).getNextStartedService()).create()
                .handleIntent();
        // The uid is kept as a string, the form getDraftsByUid takes, so the lambda can use it.
        String uid = "" + UserManager.getInstance().getUid();
        TestAccounts.until(() -> DraftService.getDraftsByUid(uid).get(0).getState() == DraftService.STATE_FAILED);
        Activity drafts = PaiTests.open(MyDraftActivity.class);
        ((RecyclerView) drafts.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent again = shadowOf(drafts).getNextStartedActivity();
        // The reopened intent must carry the same path and width extras the first screen got, so
        // the video comes back with its file.
        assertEquals(clip.getPath(), again.getStringExtra("path"));
        assertEquals(640, again.getIntExtra("width", 0));
    }

    /**
     * What the device's decoder reads of the clip: 320×240, 2 s, and the frame at its middle.
     */
    private static void decodable(File clip) {
        // The shadow retriever answers by path, so these registrations hold only for this exact
        // path; the frame time is in microseconds, and 1_000_000 µs is 1 s of the 2000 ms
        // duration.
        String path = clip.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(path, 1_000_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
    }

    /**
     * Puts count photos into the device's gallery, picks them all for a new post of the text and publishes it
     * through the upload service.
     */
    private void publishPickedPhotos(int count, String text) throws Exception {
        PaiTests.loadSettings();
        // size runs 8, 16, … up to 8 × count, which gives each photo its own name and pixel size;
        // a count of 2 makes pai8.png (8×8) and pai16.png (16×16).
        for (int size = 8; size <= 8 * count; size += 8) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, "pai" + size + ".png");
            photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri inGallery = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
            // The new gallery entry only names a file path through its DATA column; the PNG is
            // then written at that path so a real image exists there.
            Cursor file = app.getContentResolver().query(inGallery, new String[]{MediaStore.Images.Media.DATA}, null,
                    null, null);
            file.moveToFirst();
            File stored = new File(file.getString(0));
            // The parent folders may not exist yet, so they are created before the file is opened
            // for writing.
            stored.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(stored)) {
                Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        PaiPublishActivity screen = Robolectric.buildActivity(PaiPublishActivity.class,
                new Intent(app, PaiPublishActivity.class)).setup().get();
        // The screen opens the gallery picker for a result when it starts; visible() is called
        // before the picker's rows are tapped.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        PhotoActivity gallery = Robolectric.buildActivity(PhotoActivity.class, picker).setup().visible().get();
        for (int i = 0; i < count; i++) {
            ((RecyclerView) gallery.findViewById(R.id.rv_photo)).getChildAt(i).performClick();
        }
        gallery.findViewById(R.id.btn_commit).performClick();
        // The picker's outcome goes back to the screen as RESULT_OK with no data intent.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, null);
        ((EditText) screen.findViewById(R.id.et_content)).setText(text);
        screen.findViewById(R.id.tv_publish).performClick();
        Robolectric.buildIntentService(UpLoadService.class, shadowOf(app).getNextStartedService()).create()
                .handleIntent();
    }

    @Test
    public void aVideoAboveTheStoresBlockWaitsInTheListOfUploadsAndIsPublishedWithItsWholeFile() throws Exception {
        TestAccounts.logIn("paipublish4", "13700000034");
        File clip = File.createTempFile("clip", ".mp4");
        // 5 << 20 is 5,242,880 bytes; the fixed seed 5 makes the same content on every run, for
        // the byte-for-byte check at the end.
        byte[] bytes = new byte[5 << 20];
        new Random(5).nextBytes(bytes);
        try (OutputStream out = new FileOutputStream(clip)) {
            out.write(bytes);
        }
        decodable(clip);
        Intent intent = new Intent(app, PaiPublishActivity.class).putExtra("path", clip.getPath())
                .putExtra("width", 640).putExtra("height", 360);
        PaiPublishActivity screen = Robolectric.buildActivity(PaiPublishActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_content)).setText("一段视频");
        screen.findViewById(R.id.tv_publish).performClick();
        Intent upload = shadowOf(app).getNextStartedService();
        // The upload intent must carry the clip's path under upload_video_path.
        assertEquals(clip.getPath(), upload.getStringExtra("upload_video_path"));
        // the running service binds as the system binds it
        IntentServiceController<UpLoadService> service = Robolectric.buildIntentService(UpLoadService.class, upload)
                .create();
        // Makes bindService calls for this component receive the binder of the created but not yet
        // run service, so the uploads screen can read its queue.
        shadowOf(app).setComponentNameAndServiceForBindService(upload.getComponent(), service.get().onBind(upload));
        Activity uploads = PaiTests.open(UploadVideoActivity.class);
        assertEquals(1, ((RecyclerView) uploads.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // 5,242,880 bytes / 1024 = 5120.00KB, the size the uploads list must show.
        assertTrue(PaiTests.shownText(uploads.findViewById(R.id.recyclerView)).contains("5120.00KB"));
        // once uploaded in blocks, the post is published with its video, whose whole file the picture store serves
        service.handleIntent();
        TestAccounts.until(() -> !myPosts().isEmpty());
        // The served video is compared byte for byte with the written file, so every block must
        // arrive, and in order.
        URL video = new URL(myPosts().get(0).getVideo().getUrl());
        File served = File.createTempFile("served", ".mp4");
        // REPLACE_EXISTING is needed because createTempFile has already made the target file.
        Files.copy(video.openStream(), served.toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertArrayEquals(bytes, Files.readAllBytes(served.toPath()));
    }

    @Test
    public void aPhotoDeletedInThePreviewLeavesThePost() throws Exception {
        TestAccounts.logIn("paipublish5", "13700000035");
        ArrayList<CharSequence> shared = new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png"));
        PaiPublishActivity screen = Robolectric.buildActivity(PaiPublishActivity.class,
                new Intent(app, PaiPublishActivity.class).putCharSequenceArrayListExtra("share_img_list", shared)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv_photo);
        // Tapping the first grid cell opens the preview for a result.
        grid.getChildAt(0).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivityForResult().intent;
        PreviewPhotoActivity photos = Robolectric.buildActivity(PreviewPhotoActivity.class, preview).setup().get();
        photos.findViewById(R.id.btn_del).performClick();
        // Backing out of the preview sets its result, which is read from its shadow and delivered
        // to the screen; idling lets the grid lay itself out again.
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
        // Empty text with no photos is refused with a toast before any upload service starts, so
        // no started service remains.
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    private PaiPublishActivity openWithoutPhotos() {
        // Opened with need_start_photo_select_activity set to false.
        Intent intent = new Intent(app, PaiPublishActivity.class).putExtra("need_start_photo_select_activity", false);
        return Robolectric.buildActivity(PaiPublishActivity.class, intent).setup().get();
    }

    /**
     * The first page of my pai posts that the server holds.
     */
    private static List<MyPublishPaiEntity> myPosts() {
        // An InterruptedException from await becomes an AssertionError, so callers, including
        // until lambdas, need not declare it.
        try {
            ApiAnswer<ResultMyPublishPaiEntity> mine = new ApiAnswer<ResultMyPublishPaiEntity>() {};
            new UserApi<ResultMyPublishPaiEntity>().getMySides("1", "", mine);
            return mine.await().getData();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The newest pai post the server holds.
     */
    static JSONObject newestPost() {
        try {
            ApiAnswer<ModuleDataEntity> newest = new ApiAnswer<ModuleDataEntity>() {};
            // getSideNewList(0, …) asks for the newest feed; the first item's data is
            // round-tripped through fastjson into a JSONObject, so tests read its fields by name
            // whatever its class.
            new PaiApi<ModuleDataEntity>().getSideNewList(0, newest);
            return JSON.parseObject(JSON.toJSONString(newest.await().getData().getFeed().get(0).getData()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
