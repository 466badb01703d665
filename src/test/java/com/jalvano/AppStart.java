package com.jalvano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvano.activitys.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import platform.PlatformServer;

/**
 * The app's start here: Robolectric is the host. Starts the platform stand-in with a data file
 * (-Dplatform.data, default stubs/platform-data.json), points the app at it, launches SplashActivity as the
 * launcher would, follows the activities the app starts, and prints the screen the user lands on.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 picks a free port. The data file can be changed with -Dplatform.data.
        PlatformServer server = PlatformServer.start(0, System.getProperty("platform.data", "stubs/platform-data.json"));
        System.setProperty("jalvano.platform", server.url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next;
        // Each started activity is followed until none starts within the wait, or an intent names
        // no component (an implicit intent, such as a browser view).
        while ((next = nextStarted()) != null && next.getComponent() != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next).setup().get();
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[对话框] " + shadowOf(dialog).getMessage());
        }
        server.stop();
    }

    // Waits a few seconds for the app's answers, and for the next activity it starts
    private static Intent nextStarted() throws InterruptedException {
        // 150 rounds of 20 ms give about 3 s of sleep, plus the time spent idling the looper.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void print(View view) {
        // Invisible and gone views, with their children, are skipped, so only what is on screen is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
