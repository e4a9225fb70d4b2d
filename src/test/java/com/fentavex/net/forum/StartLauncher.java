package com.fentavex.net.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.apiserver.ForumApiServer;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * The start command (README, "Start"), not a test: Robolectric is the device. It starts the forum
 * API stand-in, points the app's base-URL and upload host settings at it, launches the manifest's launcher activity
 * and follows the screens that the app starts, answering their permission requests as a user who
 * grants them. Then it prints the texts on the screen and writes a picture of it to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLauncher {

    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        View decor = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        File file = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    /**
     * Starts the app as the launcher does and returns the screen that it comes to. The screens of
     * an earlier launch in this JVM are closed first, as a new process of the app starts afresh.
     */
    public static Activity launch() throws Exception {
        return launch(null);
    }

    /**
     * Starts the app as a link of MobLink does: the first screen is handed the link's scene.
     */
    public static Activity launch(Scene scene) throws Exception {
        close();
        PreferenceUtil.getInstance().putString("base_url", ForumApiServer.start().getBaseUrl());
        PreferenceUtil.getInstance().putString("upload_host", ForumApiServer.start().getUploadHost());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        Deque<Intent> started = new ArrayDeque<>();
        while (intent != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                // the system's dialog: the user grants what the screen asks for
                ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            } else {
                ActivityController<? extends Activity> made = Robolectric.buildActivity(Class.forName(intent
                        .getComponent().getClassName()).asSubclass(Activity.class), intent);
                if (scene != null && made.get() instanceof SceneRestorable) {
                    // MobLink hands the link's scene to the screen that restores it as the screen is made
                    ((SceneRestorable) made.get()).onReturnSceneData(scene);
                    scene = null;
                }
                opened.add(made.setup());
                screen = opened.get(opened.size() - 1).get();
            }
            // screens started at once are made in the order started, the last on top (the shadow hands the newest first)
            for (Intent next = started.isEmpty() ? settle(app) : null; next != null;
                 next = shadowOf(app).getNextStartedActivity()) {
                started.push(next);
            }
            intent = started.poll();
        }
        return screen;
    }

    /**
     * Closes the screens that launch opened, the last first, as leaving the app does.
     */
    private static void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.remove(i).close();
        }
    }

    /**
     * Runs the main looper, the app's clock ten times as fast as the real one, until the app starts
     * another screen (returned) or 10 s of its time have passed (null).
     */
    public static Intent settle(Application app) throws InterruptedException {
        for (int tick = 0; tick < 100; tick++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        return null;
    }

    /**
     * Taps the screen at the middle of the view, as a finger does, the given number of times in quick succession, and lets the taps act.
     */
    public static void tap(Activity screen, View view, int times) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        for (int tap = 0; tap < times; tap++, time += 100) {
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The texts of the screen's text views that are shown, in the order of the view tree.
     */
    public static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static boolean covers(View child, ViewGroup group) {
        return child.isShown() && child.getBackground() != null && child.getLeft() <= 0 && child.getTop() <= 0
                && child.getRight() >= group.getWidth() && child.getBottom() >= group.getHeight();
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // a child that fills the group with a background of its own hides the ones under it
            int first = group.getChildCount() - 1;
            while (first > 0 && !covers(group.getChildAt(first), group)) {
                first--;
            }
            for (int i = Math.max(first, 0); i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
