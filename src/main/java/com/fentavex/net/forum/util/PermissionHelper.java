/*
 * Checks one dangerous permission at a time (fine location, camera or microphone) before a feature
 * uses it. A method returns true when the permission is held, or, in
 * checkGpsPermissionIfNotDisabled, when the stored ignore preference is set. Otherwise it starts
 * the system request and returns false. The grant arrives later in onRequestPermissionsResult
 * under a fixed request code, or the caller's code in checkGpsPermissionForRequest. When Android
 * reports an earlier refusal, a non-cancelable dialog explains the need first. Activity variants
 * request through ActivityCompat, and fragment variants through the Fragment so that the fragment
 * receives the result.
 */
package com.fentavex.net.forum.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    /**
     * Location results come back under request code 124, which the activity's
     * onRequestPermissionsResult must match.
     */
    public static boolean checkGpsPermission(final Activity activity) {
        LogUtil.v("checkPermission", "checkGpsPermission");
        // A check result of -1 is PackageManager.PERMISSION_DENIED.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == -1) {
            // shouldShowRequestPermissionRationale is true once the user has refused without
            // choosing not to be asked again. In that case the dialog comes first, and being
            // non-cancelable it closes only through OK, which makes the request. Otherwise the
            // request is made straight away.
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle("权限申请")
                        .setMessage("位置共享、附近的人、搜索等需要位置信息")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The request is made only after OK, so nothing is asked
                                        // while the dialog is open, and the method has already
                                        // returned false by then.
                                        android.support.v4.app.ActivityCompat.requestPermissions(activity,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
                                    }
                                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                android.support.v4.app.ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
            }
            LogUtil.v("checkPermission", "没有获取到checkGpsPermissionGPS权限");
            // False here means only that a request is pending. The caller should act once the
            // result callback reports a grant.
            return false;
        }
        LogUtil.v("checkPermission", "获取到了checkGpsPermissionGPS权限");
        return true;
    }

    /**
     * Follows the same flow as checkGpsPermission, but the caller picks the request code, so
     * several features in one activity can tell their location results apart.
     */
    public static boolean checkGpsPermissionForRequest(final Activity activity, final int id) {
        LogUtil.v("checkPermission", "checkGpsPermission");
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == -1) {
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle("权限申请")
                        .setMessage("位置共享、附近的人、搜索等需要位置信息")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // id travels unchanged into the request, so whatever code
                                        // the caller passed is what onRequestPermissionsResult
                                        // receives.
                                        android.support.v4.app.ActivityCompat.requestPermissions(activity,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, id);
                                    }
                                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                android.support.v4.app.ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, id);
            }
            LogUtil.v("checkPermission", "没有获取到checkGpsPermissionGPS权限");
            return false;
        }
        LogUtil.v("checkPermission", "获取到了checkGpsPermissionGPS权限");
        return true;
    }

    /**
     * The context is used for the check and the dialog, while the fragment decides on the
     * rationale and makes the request. The result therefore reaches the fragment's own
     * onRequestPermissionsResult with code 124, and the outcome is not logged.
     */
    public static boolean checkGpsPermissionForFragment(Context context, final Fragment fragment) {
        LogUtil.v("checkPermission", "checkGpsPermission");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == -1) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle("权限申请")
                        .setMessage("位置共享、附近的人、搜索等需要位置信息")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
                                    }
                                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
            }
            return false;
        }
        return true;
    }

    /**
     * When the stored ignore flag is set, the method returns true even without the permission, so
     * the caller goes ahead without location. For example, with the permission denied and the flag
     * set, the first condition fails and true is returned with no request.
     */
    public static boolean checkGpsPermissionIfNotDisabled(Context context, final Fragment fragment) {
        LogUtil.v("checkPermission", "checkGpsPermission");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == -1
                && !PreferenceUtil.getInstance().isLocationPermissionIgnored()) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // The rationale dialog is shown only while the stored flag allows it
                if (PreferenceUtil.getInstance().shouldShowLocationRationale()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setTitle("权限申请")
                            .setMessage("位置共享、附近的人、搜索等需要位置信息")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
                                        }
                                    });
                    builder.setCancelable(false);
                    builder.create();
                    builder.show();
                    // The flag is cleared right after the dialog is shown, so it appears at most
                    // once until something sets the flag again. Later calls in the rationale state
                    // return false without asking at all.
                    PreferenceUtil.getInstance().setShouldShowLocationRationale(false);
                }
            } else {
                // With no rationale pending, the system request is made every time the permission
                // is missing and not ignored.
                fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
            }
            return false;
        }
        return true;
    }

    /**
     * Camera check with request code 125. The flow matches checkGpsPermission, but the outcome is
     * not logged.
     */
    public static boolean checkCameraPermission(final Activity activity) {
        LogUtil.v("checkPermission", "checkCameraPermission");
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == -1) {
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle("权限申请")
                        .setMessage("巷友圈拍照、发布、聊天视频等需要相机权限")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        android.support.v4.app.ActivityCompat.requestPermissions(activity,
                                                new String[]{Manifest.permission.CAMERA}, 125);
                                    }
                                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                android.support.v4.app.ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA}, 125);
            }
            return false;
        }
        return true;
    }

    /**
     * Fragment form of the camera check: the fragment receives code 125 in its own
     * onRequestPermissionsResult.
     */
    public static boolean checkCameraPermissionForFragment(Context context, final Fragment fragment) {
        LogUtil.v("checkPermission", "checkCameraPermission");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == -1) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle("权限申请")
                        .setMessage("巷友圈拍照、发布、聊天视频等需要相机权限")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 125);
                                    }
                                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 125);
            }
            return false;
        }
        return true;
    }

    /**
     * Microphone check, with results returned to the activity under request code 126.
     */
    public static boolean checkVoicePermission(final Activity activity) {
        LogUtil.v("checkPermission", "checkVoicePermission");
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == -1) {
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle("权限申请")
                        .setMessage("聊天视频通话、语音通话等需要麦克风权限")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        android.support.v4.app.ActivityCompat.requestPermissions(activity,
                                                new String[]{Manifest.permission.RECORD_AUDIO}, 126);
                                    }
                                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                android.support.v4.app.ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.RECORD_AUDIO}, 126);
            }
            return false;
        }
        return true;
    }

    /**
     * Fragment form of the microphone check, reporting code 126 to the fragment.
     */
    public static boolean checkVoicePermissionForFragment(Context context, final Fragment fragment) {
        LogUtil.v("checkPermission", "checkVoicePermission");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == -1) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle("权限申请")
                        .setMessage("聊天视频通话、语音通话等需要麦克风权限")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 126);
                                    }
                                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 126);
            }
            return false;
        }
        return true;
    }
}
