/*
 * Checks what the splash screen launches next, depending on saved preferences and the
 * version-check reply. With no my_pref entry it goes to the guide, and with welcome_activity set
 * to "false" to the main screen. A reply offering versionName 2.0 raises an update dialog: its
 * positive button opens the download URL with ACTION_VIEW, and its negative one continues to the
 * guide. Failed checks show a toast and still continue.
 */
package com.jalvano.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.jalvano.AppCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppCase {

    @Test
    public void firstRunShowsTheGuide() {
        open(SplashActivity.class);
        assertEquals(WelcomeActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunsOpenTheMainScreen() {
        // commit writes synchronously, so the value is in place before the splash screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", Context.MODE_PRIVATE)
                .edit().putString("welcome_activity", "false").commit();
        open(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsOffered() {
        // retData is itself a JSON string, hence the double escaping; it carries versionName,
        // versionCode and url.
        platformAnswers("{\"retCode\":\"0\",\"retData\":\"{\\\"versionName\\\":\\\"2.0\\\",\\\"versionCode\\\":\\\"2\\\",\\\"url\\\":\\\"http://127.0.0.1/new.apk\\\"}\"}");
        open(SplashActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent download = nextActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/new.apk", download.getDataString());
    }

    @Test
    public void declinedUpdateGoesOn() {
        platformAnswers("{\"retCode\":\"0\",\"retData\":\"{\\\"versionName\\\":\\\"2.0\\\",\\\"versionCode\\\":\\\"2\\\",\\\"url\\\":\\\"http://127.0.0.1/new.apk\\\"}\"}");
        open(SplashActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(WelcomeActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void splashSaysWhenTheVersionCheckFailsAndGoesOn() {
        // Three failure kinds are tried: retCode 1, retCode 0 without retData, and the platform
        // down. The first two give the server toast and the last the network toast, and each time
        // the splash continues to the guide.
        platformAnswers("{\"retCode\":\"1\"}");
        open(SplashActivity.class);
        waitForToast("服务器访问失败，请稍后重试");
        assertEquals(WelcomeActivity.class.getName(), nextActivity().getComponent().getClassName());
        // The reset keeps the next waitForToast from matching the toast of the previous run.
        ShadowToast.reset();
        platformAnswers("{\"retCode\":\"0\"}");
        open(SplashActivity.class);
        waitForToast("服务器访问失败，请稍后重试");
        assertEquals(WelcomeActivity.class.getName(), nextActivity().getComponent().getClassName());
        ShadowToast.reset();
        platformDown();
        open(SplashActivity.class);
        waitForToast("网络连接失败，请检查您的网络");
        assertEquals(WelcomeActivity.class.getName(), nextActivity().getComponent().getClassName());
    }
}
