/*
 * Robolectric tests of the charging flow against the local platform server that AppCase resets
 * before each test. They cover the charging tab, the scan screen, StartChargingActivity with its
 * ChargingService, the pay dialog and the pay records. Piles are reached as a user would, by
 * typing a number on ScanActivity and opening the intent it starts. Server answers arrive on
 * worker threads, so checks wait with waitFor while the main looper runs. Every test that opens a
 * charging screen ends its timer thread in a finally block.
 */
package com.jalvano.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.jalvano.R;
import com.jalvano.AppCase;
import com.jalvano.service.ChargingService;
import com.jalvano.tools.WaveLoadingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class ChargingTest extends AppCase {

    /**
     * AppCase clears the user before each test, so the tab shows its log-in block and its button
     * leads to RegisterOrLoginActivity.
     */
    @Test
    public void loggedOutChargingTabOffersLogIn() {
        View tab = chargingTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rly_fragment_charging_wantlogin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.lly_fragment_charging_havelogin).getVisibility());
        tab.findViewById(R.id.btn_wantlogin_activity).performClick();
        assertEquals(RegisterOrLoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /**
     * This account has charging history and an unpaid bill. Its totals are shown, and the scan
     * button opens a settle-first dialog whose positive button leads to the pay records instead of
     * scanning.
     */
    @Test
    public void chargingTabShowsTotalsAndAnUnpaidBillOffersThePayRecords() {
        logIn("13900000000");
        View tab = chargingTab();
        // The count is waited for because the totals come from a server answer. The other fields
        // are read at once, so they are expected to be filled by the same answer.
        waitFor(() -> "12".equals(text(tab, R.id.tv_fragment_charging_count)));
        assertEquals("5小时6分", text(tab, R.id.tv_fragment_charging_time));
        assertEquals("252.00", text(tab, R.id.tv_fragment_charging_money));
        assertEquals("186.00", text(tab, R.id.tv_fragment_charging_kilowatt));
        tab.findViewById(R.id.circleimg_fragment_scan).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有未完成的账单，请先结算", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(PayRecordActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /**
     * An account without an unpaid bill goes from the scan button straight to ScanActivity.
     */
    @Test
    public void scanButtonWithoutUnpaidBillOpensTheScanScreen() {
        logIn("13800000002");
        chargingTab().findViewById(R.id.circleimg_fragment_scan).performClick();
        assertEquals(ScanActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /**
     * Covers both entry routes of ScanActivity. An empty number only toasts; a typed number starts
     * StartChargingActivity with flags 102 and extra inputResult; a scanner result starts it with
     * flags 101 and extra resultString.
     */
    @Test
    public void scanScreenTakesATypedOrScannedPile() throws Exception {
        ScanActivity typed = open(ScanActivity.class);
        clickText(typed, "确定");
        assertEquals("请输入电桩编号", ShadowToast.getTextOfLatestToast());
        ((EditText) typed.findViewById(R.id.et_scan_pile_number)).setText("100001");
        clickText(typed, "确定");
        Intent intent = nextActivity();
        assertEquals(StartChargingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(102, intent.getFlags());
        assertEquals("100001", intent.getStringExtra("inputResult"));

        ScanActivity scanned = open(ScanActivity.class);
        clickText(scanned, "扫码充电");
        Intent scan = nextActivity();
        // The scan button sends the barcode scanner's SCAN intent, and receiveResult then plays
        // back the scanner returning a pile number.
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(scanned).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "100002"));
        intent = nextActivity();
        assertEquals(101, intent.getFlags());
        assertEquals("100002", intent.getStringExtra("resultString"));
        // The scanned intent must lead to the same pile lookup, seen as the price text appearing.
        StartChargingActivity charging = open(intent);
        try {
            waitFor(() -> "1.50元/度".equals(text(charging, R.id.tv_startActivity_moneyeveykilowatt)));
        } finally {
            stop(charging);
        }
    }

    /**
     * A full charge cycle: pile details load, and starting shows 6.00 kWh costing 9.00 (6.00 ×
     * 1.50 per kWh) with the wave at 20. Stopping then produces a pay dialog with the same
     * figures.
     */
    @Test
    public void chargeShowsProgressAndStopFetchesTheBill() throws Exception {
        logIn("13800000002");
        StartChargingActivity charging = chargingScreen("100001");
        // Robolectric records but does not run the service the screen starts, so it is built here
        // from that intent.
        ServiceController<ChargingService> service = startedService();
        try {
            waitFor(() -> "1.50元/度".equals(text(charging, R.id.tv_startActivity_moneyeveykilowatt)));
            assertEquals("京电新能源", text(charging, R.id.tv_startActivity_company));
            click(charging, R.id.cirimg_startActivity_openorclose);
            waitFor(() -> "6.00度".equals(text(charging, R.id.tv_startActivity_kilowatt)));
            assertEquals("9.00元", text(charging, R.id.tv_startActivity_money));
            assertEquals(20, level(charging));
            Dialog pay = stopCharging(charging);
            assertEquals("6.00", text(pay, R.id.tv_endcharging_kilowatt));
            assertEquals("9.00", text(pay, R.id.tv_endcharging_money));
        } finally {
            stop(charging);
            service.destroy();
        }
    }

    /**
     * A screen for another pile is opened, backed out of and destroyed, and its timer is ended
     * first. Pile 100012 then goes straight from the start click to the pay dialog, with no
     * confirm dialog. It shows a full-battery toast and the wave at 100, and the screen is no
     * longer charging.
     */
    @Test
    public void aFullBatteryEndsTheChargeWithTheBill() throws Exception {
        logIn("13800000002");
        ActivityController<StartChargingActivity> closed = Robolectric.buildActivity(StartChargingActivity.class, typed("100003")).setup();
        closed.get().onBackPressed();
        closed.pause().stop().destroy();
        stop(closed.get());
        StartChargingActivity charging = chargingScreen("100012");
        ServiceController<ChargingService> service = startedService();
        try {
            waitFor(() -> charging.findViewById(R.id.lly_startchargingActivity).getVisibility() == View.VISIBLE);
            click(charging, R.id.cirimg_startActivity_openorclose);
            Dialog pay = payDialog();
            assertTrue(ShadowToast.showedToast("已充满"));
            assertEquals(100, level(charging));
            assertFalse(charging.isOpenOrClose);
            assertEquals("6.00", text(pay, R.id.tv_endcharging_kilowatt));
            assertEquals("9.00", text(pay, R.id.tv_endcharging_money));
        } finally {
            stop(charging);
            service.destroy();
        }
    }

    /**
     * Destroying the screen mid-charge must unregister its update receiver and end its timer
     * thread. join waits up to one second before the liveness check.
     */
    @Test
    public void theChargingScreenDestroyedWhileChargingLetsGo() throws Exception {
        logIn("13800000002");
        ActivityController<StartChargingActivity> controller = Robolectric.buildActivity(StartChargingActivity.class, typed("100001")).setup();
        StartChargingActivity charging = controller.get();
        ServiceController<ChargingService> service = startedService();
        try {
            waitFor(() -> charging.findViewById(R.id.lly_startchargingActivity).getVisibility() == View.VISIBLE);
            click(charging, R.id.cirimg_startActivity_openorclose);
            waitFor(() -> charging.isOpenOrClose);
            controller.pause().stop().destroy();
            for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                assertNotSame(charging.myUpdateReciver, w.getBroadcastReceiver());
            }
            charging.timeThread.join(1000);
            assertFalse(charging.timeThread.isAlive());
        } finally {
            stop(charging);
            service.destroy();
        }
    }

    @Test
    public void unusablePilesSayWhy() throws Exception {
        // Each pile number is paired with the error text its screen must show; the error block is
        // then visible and the charging block gone.
        String[][] piles = {{"100003", "请检查电桩是否连接"}, {"100004", "此电桩已被预约"},
                {"100005", "请检查电桩是否故障"}, {"100006", "请检查电桩是否已掉线"}};
        for (String[] pile : piles) {
            StartChargingActivity charging = chargingScreen(pile[0]);
            try {
                waitFor(() -> pile[1].equals(text(charging, R.id.tv_startActivity_error)));
                assertEquals(View.VISIBLE, charging.findViewById(R.id.rly_startchargingActivity).getVisibility());
                assertEquals(View.GONE, charging.findViewById(R.id.lly_startchargingActivity).getVisibility());
            } finally {
                stop(charging);
            }
        }
        // A pile the platform does not know gives a toast instead of an error block.
        StartChargingActivity unknown = chargingScreen("999999");
        try {
            waitForToast("查询无此充电桩，请重新输入");
        } finally {
            stop(unknown);
        }
    }

    /**
     * PayTask's result status, set to 6001 by AppCase, decides each tap's outcome. 6001 shows a
     * failure toast; 8000 shows a pending toast and leaves the dialog open; 9000 shows a success
     * toast and closes the dialog.
     */
    @Test
    public void payFromThePayDialogTellsAlipaysAnswer() throws Exception {
        logIn("13800000002");
        StartChargingActivity charging = chargingScreen("100002");
        ServiceController<ChargingService> service = startedService();
        try {
            waitFor(() -> charging.findViewById(R.id.lly_startchargingActivity).getVisibility() == View.VISIBLE);
            click(charging, R.id.cirimg_startActivity_openorclose);
            waitFor(() -> charging.isOpenOrClose);
            Dialog pay = stopCharging(charging);
            View goPay = pay.findViewById(R.id.btn_endcharging_gopay);
            goPay.performClick();
            waitForToast("支付失败");
            PayTask.setResultStatus("8000");
            goPay.performClick();
            waitForToast("支付结果确认中");
            assertTrue(pay.isShowing());
            PayTask.setResultStatus("9000");
            goPay.performClick();
            waitForToast("支付成功");
            assertFalse(pay.isShowing());
        } finally {
            stop(charging);
            service.destroy();
        }
    }

    /**
     * A pay record row's pay icon takes the same payment path, and with the default 6001 status it
     * ends in the failure toast. Waiting for more than one row ensures the list has been filled.
     */
    @Test
    public void payingAnUnpaidBillFromThePayRecords() {
        logIn("13900000000");
        PayRecordActivity records = open(PayRecordActivity.class);
        ListView list = records.findViewById(R.id.lv_pay_record);
        waitFor(() -> list.getChildCount() > 1);
        View pay = list.getChildAt(0).findViewById(R.id.imageView1);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        waitForToast("支付失败");
    }

    /**
     * Opens the main screen, switches to the second tab and returns the charging fragment's view
     * through its chargingFragment field.
     */
    private static View chargingTab() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.select_radio_02);
        return main.chargingFragment.getView();
    }

    /** The charging screen for a pile typed on the scan screen. */
    private static StartChargingActivity chargingScreen(String pile) {
        return open(typed(pile));
    }

    /** What the scan screen starts for a typed pile. */
    private static Intent typed(String pile) {
        ScanActivity scan = open(ScanActivity.class);
        ((EditText) scan.findViewById(R.id.et_scan_pile_number)).setText(pile);
        clickText(scan, "确定");
        // Returns the intent without starting it, so callers choose how to build the activity.
        return nextActivity();
    }

    /**
     * The next service the app asked to start must be ChargingService; create runs only onCreate,
     * not onStartCommand.
     */
    private static ServiceController<ChargingService> startedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ChargingService.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(ChargingService.class, intent).create();
    }

    /**
     * While charging, the start button acts as stop. It asks for confirmation, and confirming is
     * expected to end in the pay dialog.
     */
    private static Dialog stopCharging(StartChargingActivity charging) {
        click(charging, R.id.cirimg_startActivity_openorclose);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定结束充电吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return payDialog();
    }

    /**
     * The latest dialog may still be the confirmation, so the wait goes on until a dialog holding
     * the go-pay button is the latest.
     */
    private static Dialog payDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_endcharging_gopay) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clears isOpenOrClose, then interrupts every 50 ms until the timer thread has ended, so no
     * timer thread runs into later tests.
     */
    private static void stop(StartChargingActivity charging) throws InterruptedException {
        charging.isOpenOrClose = false;
        Thread t = charging.timeThread;
        while (t.isAlive()) {
            t.interrupt();
            t.join(50);
        }
    }

    /**
     * Reads WaveLoadingView's private percent field by reflection, so renaming that field breaks
     * these tests.
     */
    private static int level(Activity charging) throws Exception {
        Field percent = WaveLoadingView.class.getDeclaredField("percent");
        percent.setAccessible(true);
        return percent.getInt(charging.findViewById(R.id.waveView));
    }

    /**
     * Looks up a TextView by id in a View, a Dialog or an Activity; any other container type fails
     * the cast.
     */
    private static String text(Object in, int id) {
        View view = in instanceof View ? ((View) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        view.performClick();
    }

    /**
     * A depth-first search in child order for the first TextView whose text equals the given
     * string. It returns null when there is none, which makes clickText throw.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Leaving the main screen while the unpaid-bill query is pending must not show the
     * settle-first dialog. The test waits until the scan view is clickable, then expects no dialog
     * at all.
     */
    @Test
    public void anUnpaidBillAnsweredAfterLeavingIsDropped() {
        logIn("13900000000");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        click(screen.get(), R.id.select_radio_02);
        View scan = screen.get().chargingFragment.getView().findViewById(R.id.circleimg_fragment_scan);
        scan.performClick();
        screen.pause().stop().destroy();
        waitFor(scan::isClickable);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
