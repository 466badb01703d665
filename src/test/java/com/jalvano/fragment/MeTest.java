/*
 * Exercises the me tab, the third radio, before and after login. Logged out, each guarded row
 * leads to RegisterOrLoginActivity; logged in, each leads to its own screen, and help opens either
 * way. Avatar tests walk a chain of result requests (popup choice, ACTION_PICK, crop) by feeding
 * each recorded intent back through the shadow activity. They then check the toast, the shown
 * bitmap and the Base64 image kept in the "data" preferences and in the User singleton. Error and
 * teardown cases check that the old avatar stays and that a late answer shows nothing.
 */
package com.jalvano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jalvano.R;
import com.jalvano.AppCase;
import com.jalvano.activitys.ChoosePayWayActivity;
import com.jalvano.activitys.HelpActivity;
import com.jalvano.activitys.InstallActivity;
import com.jalvano.activitys.MainActivity;
import com.jalvano.activitys.MyCollectActivity;
import com.jalvano.activitys.PayRecordActivity;
import com.jalvano.activitys.RegisterOrLoginActivity;
import com.jalvano.activitys.SelectPicPopupWindowActivity;
import com.jalvano.model.User;
import com.jalvano.tools.Base64Bitmap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MeTest extends AppCase {

    /**
     * Rows that need login, in the same order as the screens array of the first test, which pairs
     * them by index.
     */
    private static final int[] GUARDED = {R.id.lly_me_fragment_paystyle, R.id.lly_me_fragment_favorite,
            R.id.lly_me_fragment_transacting, R.id.lly_me_fragment_setting};

    @Test
    public void meTabAsksForLogInUntilLoggedIn() {
        MainActivity main = openMeTab();
        // Logged out, the name field shows the login prompt.
        assertEquals("登录/注册", name(main));
        for (int id : GUARDED) {
            click(main, id);
            assertEquals(RegisterOrLoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        }
        click(main, R.id.lly_me_fragment_help);
        assertEquals(HelpActivity.class.getName(), nextActivity().getComponent().getClassName());

        click(main, R.id.circleimg_me_fragment_avatar);
        logIn(open(nextActivity()), "13800000001");
        // Seeds the avatar directly: a 40×40 bitmap encoded with Base64Bitmap goes into both the
        // User singleton and the "image" preference before the tab is reopened.
        Bitmap face = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xff3366cc);
        String image = Base64Bitmap.bitmapToBase64(face);
        User.getInstance().setImage(image);
        prefs().edit().putString("image", image).commit();

        main = openMeTab();
        assertEquals("用户0001", name(main));
        // The seeded image comes back 40 wide, the size it was saved at.
        assertEquals(40, avatar(main).getWidth());
        Class<?>[] screens = {ChoosePayWayActivity.class, MyCollectActivity.class, PayRecordActivity.class,
                InstallActivity.class};
        for (int i = 0; i < GUARDED.length; i++) {
            click(main, GUARDED[i]);
            assertEquals(screens[i].getName(), nextActivity().getComponent().getClassName());
        }
        click(main, R.id.lly_me_fragment_help);
        assertEquals(HelpActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void pickedAndCroppedPhotoBecomesTheRememberedAvatar() {
        logIn(open(RegisterOrLoginActivity.class), "13800000002");
        MainActivity main = openMeTab();
        ShadowActivity shadow = shadowOf(main);
        click(main, R.id.circleimg_me_fragment_avatar);
        Intent ask = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SelectPicPopupWindowActivity.class.getName(), ask.getComponent().getClassName());
        SelectPicPopupWindowActivity popup = open(ask);
        // The pick-photo button finishes the popup with a result. Passing that result back makes
        // the main activity start ACTION_PICK.
        click(popup, R.id.btn_pick_photo);
        assertTrue(popup.isFinishing());
        shadow.receiveResult(ask, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());

        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        // The crop request carries the picked URI, and the crop's answer returns the bitmap in its
        // "data" extra.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xffcc3333);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        waitForToast("头像上传成功");
        Bitmap shown = avatar(main);
        // The 250×250 crop is shown 158 wide, and the preference holds the Base64 of the shown
        // bitmap, not of the crop.
        assertEquals(158, shown.getWidth());
        String saved = prefs().getString("image", "");
        assertEquals(Base64Bitmap.bitmapToBase64(shown), saved);
        assertEquals(saved, User.getInstance().getImage());
        // The login flag is still "LOGIN" after the upload.
        assertEquals("LOGIN", prefs().getString("Login", ""));
    }

    @Test
    public void avatarUploadErrorsKeepTheOldAvatar() {
        logIn(open(RegisterOrLoginActivity.class), "13800000003");
        MainActivity main = openMeTab();
        ShadowActivity shadow = shadowOf(main);
        // Each case pairs a platform answer with the expected toast; null means the platform is
        // down. A result with "photo" set to 1 stands in for the popup choice.
        String[][] cases = {{"{\"retCode\":\"0\",\"retData\":\"false\"}", "头像上传失败，请重新选择"},
                {"{\"retCode\":\"1\"}", "服务器访问失败，请稍后重试"}, {null, "网络连接失败，请检查您的网络"}};
        for (String[] c : cases) {
            if (c[0] == null) {
                platformDown();
            } else {
                platformAnswers(c[0]);
            }
            click(main, R.id.circleimg_me_fragment_avatar);
            Intent ask = shadow.getNextStartedActivityForResult().intent;
            shadow.receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("photo", 1));
            Intent pick = shadow.getNextStartedActivityForResult().intent;
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://p/1")));
            Intent crop = shadow.getNextStartedActivityForResult().intent;
            shadow.receiveResult(crop, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)));
            waitForToast(c[1]);
            // After every failure the saved image is still the empty default.
            assertEquals("", prefs().getString("image", ""));
        }
        // cancelling the choice starts nothing
        click(main, R.id.circleimg_me_fragment_avatar);
        Intent ask = shadow.getNextStartedActivityForResult().intent;
        // A cancelled choice starts no pick request.
        shadow.receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
    }

    /**
     * Radio 03 switches the pager to the me tab.
     */
    private static MainActivity openMeTab() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.select_radio_03);
        return main;
    }

    private static String name(Activity main) {
        return ((TextView) main.findViewById(R.id.tv_me_fragment_name)).getText().toString();
    }

    private static Bitmap avatar(Activity main) {
        return ((BitmapDrawable) ((ImageView) main.findViewById(R.id.circleimg_me_fragment_avatar)).getDrawable())
                .getBitmap();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    @Test
    public void anAvatarUploadAnsweredAfterLeavingIsDropped() throws Exception {
        logIn(open(RegisterOrLoginActivity.class), "13800000004");
        // Clears toasts left by the login, so the final null check concerns only the upload.
        ShadowToast.reset();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        click(screen.get(), R.id.select_radio_03);
        ShadowActivity shadow = shadowOf(screen.get());
        click(screen.get(), R.id.circleimg_me_fragment_avatar);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("photo", 1));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://p/1")));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)));
        // Destroys the screen while the upload answer is pending. The following loop gives about a
        // second for it to arrive, and it must show no toast.
        screen.pause().stop().destroy();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
