/*
 * Drives the phone-and-SMS-code login screen under Robolectric through the AppCase helpers that
 * open activities, click views and wait for toasts. The first test walks a successful login from
 * end to end. It requests a code, types the code that smsCode reports for the phone, and checks
 * the stored preferences. It then lets the countdown run out and re-runs the application's
 * onCreate to see the User singleton restored. The other two tests feed bad phone numbers and
 * wrong or empty codes, expecting the matching toast and an empty user id.
 */
package com.jalvano.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.example.jalvano.R;
import com.jalvano.AppCase;
import com.jalvano.model.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppCase {

    private static final String PHONE = "13800000001";

    @Test
    public void logInWithTheSmsCodeIsRememberedAcrossStarts() {
        RegisterOrLoginActivity activity = open(RegisterOrLoginActivity.class);
        type(activity, R.id.et_register_phonenum, PHONE);
        click(activity, R.id.btn_register_get_identifying_code);
        Button getCode = activity.findViewById(R.id.btn_register_get_identifying_code);
        // The button is expected to be disabled only once its label ends with the seconds suffix,
        // that is, once the countdown is running.
        waitFor(() -> getCode.getText().toString().endsWith("秒"));
        assertFalse(getCode.isEnabled());

        // The code typed is the one smsCode holds for PHONE after the request above, so the login
        // can succeed.
        type(activity, R.id.et_register_identifying_code, smsCode(PHONE));
        click(activity, R.id.btn_register_login);
        waitForToast("登录成功");
        String userId = User.getInstance().getUserId();
        assertFalse(userId.isEmpty());
        // Mode 0 is Context.MODE_PRIVATE, and "data" is the file that holds the login flag, the
        // user id and the phone.
        SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);
        assertEquals("LOGIN", data.getString("Login", null));
        assertEquals(userId, data.getString("userid", null));
        assertEquals(PHONE, data.getString("phonenum", null));
        assertTrue(activity.isFinishing());

        // Idling the main looper for 61 simulated seconds runs the countdown to its end, after
        // which the button must show its first label and be enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // Blanking all seven User fields before re-running onCreate proves that the id and phone
        // are read back from the saved preferences.
        User.getInstance().setUser("", "", "", "", "", "", "");
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(userId, User.getInstance().getUserId());
        assertEquals(PHONE, User.getInstance().getPhone());
    }

    @Test
    public void phoneMustBeElevenDigitsStartingWithOne() {
        RegisterOrLoginActivity activity = open(RegisterOrLoginActivity.class);
        // This number has eleven digits but starts with 2, so it is rejected as wrong and the
        // field is cleared.
        type(activity, R.id.et_register_phonenum, "23800000001");
        click(activity, R.id.btn_register_get_identifying_code);
        assertEquals("请输入您正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_register_phonenum)).getText().toString());

        // Ten digits give the length toast instead.
        type(activity, R.id.et_register_phonenum, "1380000000");
        click(activity, R.id.btn_register_get_identifying_code);
        assertEquals("请您输入11位手机号", ShadowToast.getTextOfLatestToast());

        // The login button checks the phone too, so eleven characters with a letter are refused.
        // No code was ever stored for the ten-digit number above.
        type(activity, R.id.et_register_phonenum, "1380000000a");
        type(activity, R.id.et_register_identifying_code, "123456");
        click(activity, R.id.btn_register_login);
        assertEquals("请输入您正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(smsCode("1380000000"));
        assertEquals("", User.getInstance().getUserId());
    }

    @Test
    public void wrongOrEmptyCodeDoesNotLogIn() throws InterruptedException {
        RegisterOrLoginActivity activity = open(RegisterOrLoginActivity.class);
        type(activity, R.id.et_register_phonenum, PHONE);
        click(activity, R.id.btn_register_get_identifying_code);
        waitFor(() -> smsCode(PHONE) != null);
        // This always types a six-digit code that differs from the real one: 111111 if the real
        // code is 000000, otherwise 000000.
        type(activity, R.id.et_register_identifying_code, "000000".equals(smsCode(PHONE)) ? "111111" : "000000");
        click(activity, R.id.btn_register_login);
        waitForToast("验证码错误");
        assertEquals("", User.getInstance().getUserId());
        assertFalse(activity.isFinishing());

        // The empty-code toast is expected even with the platform down, so the empty check must
        // run before any request.
        platformDown();
        type(activity, R.id.et_register_identifying_code, "");
        click(activity, R.id.btn_register_login);
        // The short sleep lets any background work post back before the looper is idled and the
        // latest toast is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
    }

    private static void type(RegisterOrLoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
