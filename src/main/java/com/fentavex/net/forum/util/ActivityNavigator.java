/*
 * Starts the app's screens from static helpers, each building an Intent, adding extras and calling
 * startActivity. Web pages pass through createWebviewIntent, and openWebviewWithParams hands its
 * intent to startIntentWithBackStack, which opens MainTabActivity when the intent is null. The
 * four public video-recording entry points all end in checkPermissionsAndRecord. On Android 6.0
 * and later it asks for runtime permissions through AndPermission before startRecordVideoActivity
 * runs. Contact selection and video recording both slide the new screen in from the bottom.
 */
package com.fentavex.net.forum.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.ChatRecentlyActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.SelectContactsActivity;
import com.fentavex.net.forum.activity.WebviewActivity;
import com.fentavex.net.forum.activity.redpacket.RedPacketDetailsActivity;
import com.fentavex.net.forum.activity.video.RecordVideoActivity;
import com.fentavex.net.forum.entity.webview.ShareEntity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Options;

import java.util.List;

public class ActivityNavigator {
    public static void playVideo(Context context, String s) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + s), "video/*");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void openSelectContacts(Context context, String tag) {
        openSelectContactsAt(context, tag, 0);
    }

    /**
     * The transition is applied to the application's current activity rather than to context,
     * which need not be an activity. When no current activity is recorded the screen still opens,
     * only without the slide-in.
     */
    public static void openSelectContactsAt(Context context, String tag, int cursor_index) {
        Intent intent = new Intent(context, SelectContactsActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("cursor_index", cursor_index);
        context.startActivity(intent);
        if (MyApplication.getInstance().getCurrentActivity() != null) {
            MyApplication.getInstance().getCurrentActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * Returning early on an empty url also keeps the null from createWebviewIntent away from
     * addFlags. FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context.
     */
    public static void openWebview(Context context, String url, Bundle extras) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = ActivityNavigator.createWebviewIntent(context, url, extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns null for an empty url, so callers must check. The extras are copied after "url" is
     * set, so a bundle carrying its own "url" key replaces the one passed in.
     */
    public static Intent createWebviewIntent(Context context, String url, Bundle extras) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", "" + url);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * Whatever AppUtil.buildIntent returns, null included, goes to startIntentWithBackStack, so a
     * null here lands the user on the main tab screen instead of failing.
     */
    public static void openWebviewWithParams(Context context, String url, Bundle extras) {
        Intent intent = AppUtil.buildIntent(context, url, extras);
        ActivityNavigator.startIntentWithBackStack(context, intent);
    }

    public static void startIntentWithBackStack(Context context, Intent intent) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // TaskStackBuilder marks its first intent to clear and replace the task, so the target
            // becomes the only screen in it.
            android.support.v4.app.TaskStackBuilder taskStackBuilder = android.support.v4.app.TaskStackBuilder.create(context);
            taskStackBuilder.addNextIntent(intent);
            taskStackBuilder.startActivities();
        } else {
            // No target intent: fall back to the main screen
            Intent launchIntent = new Intent(context, MainTabActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }

    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void openRedPacketDetails(Context context, int pid) {
        Intent intent = new Intent(context, RedPacketDetailsActivity.class);
        intent.putExtra("pid", pid);
        context.startActivity(intent);
    }

    /**
     * There are three outcomes. A logged-out user goes to login, and a chat status of 1 only shows
     * the stored status message as a toast. Any other status opens the recent-chats screen
     * carrying shareEntity under "entity". The "" + prefix turns a null message into the text
     * "null".
     */
    public static void openChatShare(Context context, ShareEntity shareEntity) {
        if (UserManager.getInstance().isLoggedIn()) {
            if (SettingManager.getInstance().getChatStatus() == 1) {
                Toast.makeText(context, "" + SettingManager.getInstance().getChatStatusMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context, ChatRecentlyActivity.class);
                intent.putExtra("entity", shareEntity);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * AccountTypeUtil.isRecordVideo decides from accountType whether audio is requested and
     * whether recording mode stays on. The null intent and request code 0 mean RecordVideoActivity
     * is started plainly.
     */
    public static void requestRecordVideo(final Activity activity, int accountType) {
        requestRecordVideoWithIntent(activity, accountType, null, 0);
    }

    public static void requestRecordVideoWithIntent(final Activity activity, int accountType, final Intent intent,
                                                    final int requestCode) {
        Options options = AndPermission.with(activity);
        boolean isRecordVideo = AccountTypeUtil.isRecordVideo(accountType);
        checkPermissionsAndRecord(activity, options, isRecordVideo, intent, requestCode);
    }

    /**
     * The caller supplies the recording flag directly, and request code 0 means the screen is
     * never started for a result.
     */
    public static void requestRecordVideoWithFlag(final Activity activity, final Intent intent, final boolean isRecordVideo) {
        Options options = AndPermission.with(activity);
        checkPermissionsAndRecord(activity, options, isRecordVideo, intent, 0);
    }

    public static void requestRecordVideoFromFragment(Fragment fragment, int accountType) {
        requestRecordVideoFromFragmentWithIntent(fragment, accountType, null, 0);
    }

    /**
     * Permissions are asked through the fragment, but the launch uses the fragment's activity, so
     * a positive requestCode delivers the result to that activity's onActivityResult.
     */
    public static void requestRecordVideoFromFragmentWithIntent(Fragment fragment, int accountType, Intent intent, int requestCode) {
        Options options = AndPermission.with(fragment);
        boolean isRecordVideo = AccountTypeUtil.isRecordVideo(accountType);
        checkPermissionsAndRecord(fragment.getActivity(), options, isRecordVideo, intent, requestCode);
    }

    private static void checkPermissionsAndRecord(final Activity activity, Options options, final boolean isRecordVideo, final Intent intent, final int requestCode) {
        // Before Android 6.0 permissions are granted at install, so recording starts at once.
        // Otherwise camera and storage are always asked, plus the microphone in recording mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] requestPermissions = isRecordVideo ?
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE} :
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            options.runtime().permission(requestPermissions).onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    // Launch needs every requested permission. In recording mode three are asked,
                    // so a granted list of two shows the failure toast instead of opening the
                    // recorder.
                    if (permissions.size() == requestPermissions.length) {
                        startRecordVideoActivity(intent, activity, isRecordVideo, requestCode);
                    } else {
                        Toast.makeText(activity, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
                    }
                }
            }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    Toast.makeText(activity, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
                }
            }).start();
        } else {
            startRecordVideoActivity(intent, activity, isRecordVideo, requestCode);
        }
    }

    /**
     * Uses the caller's intent when given, otherwise one for RecordVideoActivity.
     * "is_record_video" is only ever added as false. A requestCode above 0 starts for a result,
     * while 0 or a negative value starts plainly.
     */
    private static void startRecordVideoActivity(Intent intent, Activity activity, boolean isRecordVideo, int requestCode) {
        if (intent == null) {
            Intent in = new Intent(activity, RecordVideoActivity.class);
            if (!isRecordVideo) {
                in.putExtra("is_record_video", false);
            }
            if (requestCode > 0) {
                activity.startActivityForResult(in, requestCode);
            } else {
                activity.startActivity(in);
            }
        } else {
            if (!isRecordVideo) {
                intent.putExtra("is_record_video", false);
            }
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }
}
