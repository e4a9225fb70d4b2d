/*
 * Tests the screens that edit my details, each starting from a newly registered user: signature,
 * avatar, gender and birthday on PersonDetailActivity, the meet profile on EditPersonInfoActivity,
 * and CharacterTagsActivity. Each edit goes through the screen's own views and dialogs. It is then
 * checked where it applies: on the server through profile or getJiaoyouInfo, in the user cached by
 * UserManager, and on a screen that is open. Uploads run by building UpLoadService by hand from
 * the Intent the app started, because Robolectric only records started services.
 */
package com.fentavex.net.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.entity.my.ResultUserInformationEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.my.MakeFriendsEntity;
import com.fentavex.net.forum.fragment.my.MyTabFragment;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.MessageDialog;
import com.fentavex.net.forum.wedgit.dialog.AvatarChoiceDialog;
import com.fentavex.net.forum.wedgit.dialog.PhotoOptionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

/**
 * My details and their editors: avatar, signature, gender, birthday, the meet-friends profile and character tags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyProfileTest {

    @Test
    public void aSavedSignatureIsKeptByTheServerAndLocallyAndShownInMyDetails() throws Exception {
        UserDataEntity me = MyArea.register("signer");
        // Opened before the edit, so the last check shows an open details screen updating itself;
        // before the edit it shows "未填写".
        PersonDetailActivity details = MyArea.open(PersonDetailActivity.class, new Intent());
        assertTrue(MyArea.shown(details), MyArea.shown(details).contains("未填写"));
        SignatureActivity screen = MyArea.open(SignatureActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.edit_signature)).setText("天天开心");
        screen.findViewById(R.id.btn_save).performClick();
        MyArea.settle();
        // Saving closes the editor.
        assertTrue(screen.isFinishing());
        assertEquals("天天开心", profile(me).getSign());
        assertEquals("天天开心", UserManager.getInstance().getUserDataEntity().getSign());
        assertTrue(MyArea.shown(details), MyArea.shown(details).contains("天天开心"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewAvatarGoesToThePictureStoreAndMyDetailsAndTheDrawerShowItFromThereAtOnce() throws Exception {
        UserDataEntity me = MyArea.register("pictured");
        // The main screen is launched so that its MyTabFragment drawer exists to be checked at the
        // end.
        MainTabActivity main = (MainTabActivity) StartLauncher.launch();
        PersonDetailActivity details = MyArea.open(PersonDetailActivity.class, new Intent());
        details.findViewById(R.id.avatar_view).performClick();
        ((AvatarChoiceDialog) ShadowDialog.getLatestDialog()).getAlbumButton().performClick();
        // Picks a new picture through the album and crop screens and hands the crop result back to
        // the details screen.
        MyArea.pickAndCrop(details);
        // The upload service that the details screen started is built from its Intent and run
        // here, and toast polling waits for its success message.
        Robolectric.buildIntentService(UpLoadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().handleIntent();
        TestAccounts.until(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = profile(me).getFaceurl();
        assertEquals(avatar, UserManager.getInstance().getUserDataEntity().getFaceurl());
        HttpURLConnection picture = (HttpURLConnection) new URL(avatar).openConnection();
        // The avatar URL must serve a decodable image, so the picture itself was stored and not
        // only its address.
        assertNotNull(BitmapFactory.decodeStream(picture.getInputStream()));
        // The controller's text is searched for the URL; this is how the test sees what the drawee
        // loads.
        String shown = ((SimpleDraweeView) details.findViewById(R.id.img_head)).getController().toString();
        assertTrue(shown, shown.contains(avatar));
        MyArea.settle();
        // Stays "no drawer" when no MyTabFragment is found, so the failure message tells that case
        // apart.
        String drawn = "no drawer";
        for (Fragment drawer : main.getSupportFragmentManager().getFragments()) {
            if (drawer instanceof MyTabFragment) {
                drawn = ((SimpleDraweeView) drawer.getView().findViewById(R.id.smv_avatar)).getController().toString();
            }
        }
        assertTrue(drawn, drawn.contains(avatar));
    }

    @Test
    public void theGenderPickedInMyDetailsIsSavedAndShown() throws Exception {
        UserDataEntity me = MyArea.register("gendered");
        PersonDetailActivity details = MyArea.open(PersonDetailActivity.class, new Intent());
        details.findViewById(R.id.gender_view).performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).getSecondButton().performClick();
        MyArea.settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, profile(me).getGender());
        assertTrue(MyArea.shown(details), MyArea.shown(details).contains("女"));
    }

    @Test
    public void aBirthdayNotYetGivenIsPickedFromTodayAndSaved() throws Exception {
        MyArea.register("born");
        PersonDetailActivity details = MyArea.open(PersonDetailActivity.class, new Intent());
        details.findViewById(R.id.birthday_view).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 4 is May, which gives "1990/05/01" below.
        picker.updateDate(1990, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MyArea.settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1990/05/01", UserManager.getInstance().getUserDataEntity().getBirthday());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theProfileEditorWantsAPhotoAndSavesOneWithGenderHeightAndABirthdayPickedFromTodayAndScrollsToItsLastRows() throws Exception {
        MyArea.register("meeter");
        EditPersonInfoActivity editor = MyArea.open(EditPersonInfoActivity.class, new Intent());
        TextView gender = (TextView) editor.findViewById(R.id.tv_gender);
        assertEquals("男", gender.getText().toString());
        String rows = PaiTests.shownText(editor.getWindow().getDecorView());
        // Before any choice the gender row shows "男", while birthday and height show "请选择"; the
        // texts are checked as a label line followed by a value line.
        assertTrue(rows, rows.contains("性别\n男\n") && rows.contains("生日\n请选择\n") && rows.contains("身高\n请选择\n"));
        // of the rows, those whose values the server keeps
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_weight).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.rl_education).getVisibility());

        // Option 1 of the gender list is female.
        pick(editor, R.id.rl_gender, 1);
        assertEquals("女", gender.getText().toString());

        editor.findViewById(R.id.ll_save).performClick();
        // ButterKnife takes clicks again once the main looper has run.
        MyArea.settle();
        // A save without a meet photo is refused with this toast.
        assertEquals("交友照片没有上传哦！", ShadowToast.getTextOfLatestToast());

        // Tapping rv_content's first child opens the photo option dialog, and its photo button
        // starts the album for a result.
        StartLauncher.tap(editor, ((ViewGroup) editor.findViewById(R.id.rv_content)).getChildAt(0), 1);
        ((PhotoOptionDialog) ShadowDialog.getLatestDialog()).getPhotoView().performClick();
        Intent album = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The picked path is put into MyApplication's selected-image list before the album's
        // result is delivered, as in pickAndCrop, but no crop follows here.
        MyApplication.getmSeletedImg().add(MyArea.picture().getPath());
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent());
        pick(editor, R.id.rl_stature, 21);
        // The birthday is still unset, so the picker must open on the current year.
        assertEquals("请选择", ((TextView) editor.findViewById(R.id.tv_birthday)).getText().toString());
        editor.findViewById(R.id.rl_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
        picker.updateDate(1990, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MyArea.settle();
        // the upload service, up before the save, uploads on its own thread while the save waits on the main looper
        UpLoadService uploads = Robolectric.buildIntentService(UpLoadService.class).create().get();
        editor.findViewById(R.id.ll_save).performClick();
        // The service Intent started by the save is handed to the already created service by hand,
        // with start id 1.
        uploads.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
        MyArea.settle();
        // The success text is in the latest dialog's views, not in a toast.
        assertTrue(MyArea.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("资料更新成功"));
        assertEquals("1990/05/01", UserManager.getInstance().getUserDataEntity().getBirthday());
        ApiAnswer<MakeFriendsEntity> meet = new ApiAnswer<MakeFriendsEntity>() {};
        new UserApi<MakeFriendsEntity>().getJiaoyouInfo(UserManager.getInstance().getUid(), meet);
        // The first meet photo's URL must serve a decodable image, so the picked picture really
        // was uploaded.
        String photo = meet.await().getData().getPhotos().get(0).getUrl();
        assertNotNull(photo, BitmapFactory.decodeStream(new URL(photo).openStream()));

        View synced = editor.findViewById(R.id.iv_sync_select);
        // A tap on tv_check_text shows the sync mark, and a tap on fl_sync_avatar hides it again.
        StartLauncher.tap(editor, editor.findViewById(R.id.tv_check_text), 1);
        assertEquals(View.VISIBLE, synced.getVisibility());
        StartLauncher.tap(editor, editor.findViewById(R.id.fl_sync_avatar), 1);
        assertEquals(View.GONE, synced.getVisibility());
        ((ScrollView) editor.findViewById(R.id.fl_layout).getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        MyArea.settle();
        // After the ScrollView two levels above fl_layout is scrolled to its end, tv_audio must be
        // at least partly on screen.
        assertTrue(editor.findViewById(R.id.tv_audio).getLocalVisibleRect(new Rect()));
    }

    /**
     * Taps the editor's row and the option at position in the list that it opens.
     */
    private static void pick(EditPersonInfoActivity editor, int row, int position) throws Exception {
        // Opens the row's option dialog and finds its ListView, first as the focused view in the
        // content area and otherwise as that area's first child.
        editor.findViewById(row).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(android.R.id.content).findFocus();
        options = options != null ? options : (ListView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        // Clicks the item at position through the shadow, as a tap on that row would.
        shadowOf(options).performItemClick(position);
        MyArea.settle();
    }

    @Test
    public void chosenCharacterTagsAreSaved() throws Exception {
        MyArea.register("tagged");
        CharacterTagsActivity tags = MyArea.open(CharacterTagsActivity.class, new Intent());
        ((android.view.ViewGroup) tags.findViewById(R.id.lab_all_tags)).getChildAt(1).performClick();
        // Child 1 of the tag layout was clicked to choose one tag, so committing must save exactly
        // that one tag.
        tags.findViewById(R.id.btn_commit).performClick();
        MyArea.settle();
        assertTrue(tags.isFinishing());
        ApiAnswer<MakeFriendsEntity> meet = new ApiAnswer<MakeFriendsEntity>() {};
        new UserApi<MakeFriendsEntity>().getJiaoyouInfo(UserManager.getInstance().getUid(), meet);
        assertEquals(1, meet.await().getData().getTags().size());
    }

    /**
     * Reads the user's profile back from the server by uid, so the checks see what was saved and
     * not the local cache.
     */
    private static ResultUserInformationEntity.UserInformationEntity profile(UserDataEntity user) throws Exception {
        ApiAnswer<ResultUserInformationEntity> profile = new ApiAnswer<ResultUserInformationEntity>() {};
        new UserApi<ResultUserInformationEntity>().getUser(String.valueOf(user.getUid()), profile);
        return profile.await().getData();
    }
}
