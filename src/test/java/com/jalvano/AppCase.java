package com.jalvano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.example.jalvano.R;
import com.jalvano.activitys.RegisterOrLoginActivity;
import com.jalvano.model.User;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/**
 * Base of the tests: the app is pointed (through the platform setting) at a front on this machine that hands each
 * call to a fresh platform stand-in, or answers it itself when a test says so (an odd answer, or the platform down).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    private static PlatformServer server;
    /**
     * These flags are volatile because tests set them on their own thread and the front reads them
     * on its handler threads.
     */
    private static volatile String answer;
    private static volatile boolean down;

    static {
        try {
            HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            front.createContext("/", exchange -> {
                byte[] in = exchange.getRequestBody().readAllBytes();
                byte[] out;
                int status = 200;
                if (down) {
                    // down takes priority over answer and gives a 503 with an empty body.
                    status = 503;
                    out = new byte[0];
                } else if (answer != null) {
                    out = answer.getBytes("UTF-8");
                } else {
                    HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + exchange.getRequestURI()).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    try (OutputStream o = conn.getOutputStream()) {
                        o.write(in);
                    }
                    status = conn.getResponseCode();
                    // A non-200 body comes from the error stream, which may be null; then the body
                    // is empty.
                    try (InputStream i = status == 200 ? conn.getInputStream() : conn.getErrorStream()) {
                        out = i == null ? new byte[0] : i.readAllBytes();
                    }
                }
                // For HttpServer, -1 means no body; 0 would mean a chunked body of unknown length.
                exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            });
            // Daemon threads keep the front from holding the JVM open after the tests end.
            front.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            }));
            front.start();
            System.setProperty("jalvano.platform", "http://127.0.0.1:" + front.getAddress().getPort());
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Before
    public void freshPlatform() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = PlatformServer.start(0, "stubs/platform-data.json");
        answer = null;
        down = false;
        // The user is cleared so each test starts logged out unless it calls logIn.
        User.getInstance().setUser("", "", "", "", "", "", "");
        // The Alipay result defaults to "6001"; tests that need another result set it themselves.
        PayTask.setResultStatus("6001");
    }

    /** Every call from now on gets this body as the platform's answer. */
    protected static void platformAnswers(String body) {
        answer = body;
    }

    /** Every call from now on fails at the HTTP level. */
    protected static void platformDown() {
        down = true;
    }

    /** The SMS code the platform stand-in sent to that phone. */
    protected static String smsCode(String phone) {
        return server.code(phone);
    }

    /** Runs the main looper until the condition holds; answers arrive from worker threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is 10 s. The main looper is idled on every pass so answers posted from worker
        // threads reach the UI.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity the app started, as the phone would start it (null when none within the time). */
    protected static Intent nextActivity(long millis) {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return next;
    }

    protected static Intent nextActivity() {
        Intent next = nextActivity(10000);
        if (next == null) {
            throw new AssertionError("no activity started");
        }
        return next;
    }

    /** Starts the activity that the intent names, as the phone would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name a component; an implicit intent fails here.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Logs in through the app's own log-in screen, with the code the platform stand-in sent. */
    protected static void logIn(String phone) {
        logIn(open(RegisterOrLoginActivity.class), phone);
    }

    protected static void logIn(RegisterOrLoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_register_phonenum)).setText(phone);
        click(login, R.id.btn_register_get_identifying_code);
        waitFor(() -> smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_register_identifying_code)).setText(smsCode(phone));
        click(login, R.id.btn_register_login);
        // Login counts as done when the log-in screen finishes.
        waitFor(login::isFinishing);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}
