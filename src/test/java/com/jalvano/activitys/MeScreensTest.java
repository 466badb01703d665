/*
 * Exercises the personal-area screens: the first-run guide, the favorites list, paged payment
 * records, settings with the version check and logout, feedback, and a few simple pages. Tests log
 * in and shape replies through AppCase helpers, then drive views and wait for toasts. Local
 * helpers add favorites through a station's details screen, click views by their visible text, and
 * spin the looper so late replies land. Several checks read static state, namely
 * PayRecordActivity.bills and WriteCommentsButtonAdapter.selected, so the order of steps inside a
 * test matters.
 */
package com.jalvano.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.jalvano.R;
import com.jalvano.AppCase;
import com.jalvano.adapter.WriteCommentsButtonAdapter;
import com.jalvano.model.User;
import com.jalvano.test.TestButtonActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeScreensTest extends AppCase {

    @Test
    public void guideEndsInTheMainScreenAndIsRemembered() {
        open(SplashActivity.class);
        // The splash screen launched the guide, so opening nextActivity() yields the
        // WelcomeActivity.
        WelcomeActivity welcome = open(nextActivity());
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages, and the test waits until that page's finish
        // image exists before clicking it.
        pager.setCurrentItem(2);
        waitFor(() -> welcome.findViewById(R.id.img_guide_finish) != null);
        click(welcome, R.id.img_guide_finish);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Finishing the guide stores "false" under welcome_activity in my_pref, the same value
        // StartTest presets to skip the guide.
        assertEquals("false", prefs("my_pref").getString("welcome_activity", ""));
    }

    @Test
    public void favoritesAreListedDeletedAndOpened() {
        logIn("13800000020");
        // Before any favorite exists, the list screen must settle on its empty-list label.
        MyCollectActivity none = open(MyCollectActivity.class);
        waitFor(() -> "无收藏列表".equals(text(none, R.id.tv_collect_load)));

        favorite("1001");
        favorite("1002");
        MyCollectActivity collect = open(MyCollectActivity.class);
        ListView lv = (ListView) collect.findViewById(R.id.lv_me_collect);
        waitFor(() -> lv.getAdapter() != null && lv.getChildCount() > 0);
        // Two favorites plus one footer row give a count of 3, and row 2 is the footer with the
        // all-loaded text.
        assertEquals(3, lv.getAdapter().getCount());
        // Station 1001 is 国贸 (see StationTest), so 西单 in row 0 is 1002: the later favorite is
        // listed first.
        assertEquals("西单充电站", text(lv.getChildAt(0), R.id.tv_me_pile_name));
        assertEquals("全部加载完毕", text(lv.getAdapter().getView(2, null, lv), R.id.tv_load));

        // Deleting asks for confirmation first, and only the positive button sends the removal.
        lv.getChildAt(0).findViewById(R.id.imag_my_collect_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除此收藏吗", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("取消收藏成功");
        // After the removal one station plus the footer remain, and 国贸, station 1001, moves up to
        // row 0.
        waitFor(() -> lv.getAdapter().getCount() == 2 && "国贸充电站".equals(text(lv.getChildAt(0), R.id.tv_me_pile_name)));

        // The info icon opens the details screen with the row's stationId.
        lv.getChildAt(0).findViewById(R.id.img_me_collect_info).performClick();
        Intent info = nextActivity();
        assertEquals(StationInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1001", info.getStringExtra("stationId"));
    }

    @Test
    public void aFavoriteThePlatformWontDropStaysListed() {
        logIn("13800000021");
        favorite("1003");
        MyCollectActivity collect = open(MyCollectActivity.class);
        ListView lv = (ListView) collect.findViewById(R.id.lv_me_collect);
        waitFor(() -> lv.getChildCount() > 0);
        // A reply of retCode 0 with retData "false" counts as a failed removal: the failure toast
        // shows and the count stays at one station plus footer, 2.
        platformAnswers("{\"retCode\":\"0\",\"retData\":\"false\"}");
        lv.getChildAt(0).findViewById(R.id.imag_my_collect_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("取消收藏失败");
        assertEquals(2, lv.getAdapter().getCount());

        // With the platform down, a freshly opened list shows the network toast and the
        // load-failed label.
        platformDown();
        MyCollectActivity down = open(MyCollectActivity.class);
        waitForToast("网络连接失败，请检查您的网络");
        assertEquals("加载失败", text(down, R.id.tv_collect_load));
    }

    @Test
    public void payRecordsComeTenAtATimeNewestUnpaidFirst() {
        logIn("13900000000");
        PayRecordActivity records = open(PayRecordActivity.class);
        ListView lv = (ListView) records.findViewById(R.id.lv_pay_record);
        waitFor(() -> lv.getAdapter() != null && lv.getChildCount() > 1);
        // The first page holds exactly ten bills, with deal 900012 on top. Rows 0 and 1 differ in
        // imageView1 visibility, and row 1 offers the comment button.
        assertEquals(10, PayRecordActivity.bills.size());
        assertEquals("900012", PayRecordActivity.bills.get(0).getDealId());
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.imageView1).getVisibility());
        assertEquals(View.INVISIBLE, lv.getChildAt(1).findViewById(R.id.imageView1).getVisibility());
        assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.btn_go_comment).getVisibility());

        platformAnswers("{\"retCode\":\"1\"}");
        // The arguments say first visible row 1, ten visible rows and eleven in total, so the last
        // row, the footer, is in view. The idle event that follows requests the next page, which
        // here fails with retCode 1.
        records.onScroll(lv, 1, 10, 11);
        records.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForToast("服务器访问失败，请稍后重试");
        // After platformAnswers(null), two idle events bring the total to 12. The second adds
        // nothing, as settle and the repeated size check confirm, and the oldest deal, 900001,
        // ends up last.
        platformAnswers(null);
        records.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        records.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> PayRecordActivity.bills.size() == 12);
        settle();
        assertEquals(12, PayRecordActivity.bills.size());
        assertEquals("900001", PayRecordActivity.bills.get(11).getDealId());
        // With twelve bills the footer sits at position 12.
        View foot = lv.getAdapter().getView(12, null, lv);
        assertEquals("全部加载完毕", text(foot, R.id.tv_load));
    }

    @Test
    public void payRecordsEndingOnAFullPageAskNoMore() {
        logIn("13900000000");
        PayRecordActivity records = open(PayRecordActivity.class);
        ListView lv = (ListView) records.findViewById(R.id.lv_pay_record);
        waitFor(() -> lv.getAdapter() != null && lv.getChildCount() > 1);
        // retData "null" after a full page of ten means nothing more: the footer at position 10
        // switches to all-loaded and stays so after another idle event.
        platformAnswers("{\"retCode\":\"0\",\"retData\":\"null\"}");
        records.onScroll(lv, 1, 10, 11);
        records.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> "全部加载完毕".equals(text(lv.getAdapter().getView(10, null, lv), R.id.tv_load)));
        records.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("全部加载完毕", text(lv.getAdapter().getView(10, null, lv), R.id.tv_load));
    }

    @Test
    public void aFavoritesPageWithoutDataSaysSo() {
        logIn("13800000020");
        // Ten stations fill exactly one page, giving 11 rows with the footer. Scrolling to the end
        // then asks for a second page, and a retCode 0 reply without retData yields the
        // server-failure toast.
        JSONArray ten = new JSONArray();
        for (int i = 0; i < 10; i++) {
            ten.add(new JSONObject().fluentPut("stationId", "100" + i).fluentPut("stationName", "站" + i)
                    .fluentPut("orgNameExt", "京电").fluentPut("flag", "0"));
        }
        platformAnswers(new JSONObject().fluentPut("retCode", "0").fluentPut("retData", ten.toJSONString()).toJSONString());
        MyCollectActivity collect = open(MyCollectActivity.class);
        ListView lv = (ListView) collect.findViewById(R.id.lv_me_collect);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 11);
        platformAnswers("{\"retCode\":\"0\"}");
        collect.onScroll(lv, 1, 10, 11);
        collect.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForToast("服务器访问失败，请稍后重试");
    }

    @Test
    public void settingsShowVersionAndOpenTheirPages() {
        logIn("13800000022");
        InstallActivity install = open(InstallActivity.class);
        assertEquals("当前版本：1.1.0", text(install, R.id.tv_install_version));
        // With no special reply the check reports the app is current. A reply with versionName 2.0
        // and versionCode 2 brings up a dialog naming 2.0.
        tap(install, "版本检测");
        waitForToast("当前已是最新版本");
        platformAnswers("{\"retCode\":\"0\",\"retData\":\"{\\\"versionName\\\":\\\"2.0\\\",\\\"versionCode\\\":\\\"2\\\",\\\"url\\\":\\\"http://127.0.0.1/new.apk\\\"}\"}");
        tap(install, "版本检测");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("2.0"));

        // Each pair is a settings row's label and the activity it must start.
        String[][] pages = {{"意见反馈", FeedBackActivity.class.getName()}, {"新手指导", WelcomeActivity.class.getName()},
                {"关于我们", AboutAsActivity.class.getName()}};
        for (String[] page : pages) {
            tap(install, page[0]);
            assertEquals(page[1], nextActivity().getComponent().getClassName());
        }
        // The user-agreement row only shows a not-yet-available toast and starts nothing.
        tap(install, "用户协议");
        assertEquals("该功能稍后上线", ShadowToast.getTextOfLatestToast());
        platformDown();
        tap(install, "版本检测");
        waitForToast("网络连接失败，请检查您的网络");
    }

    @Test
    public void logOutOnlyAfterConfirming() {
        logIn("13800000023");
        String userId = User.getInstance().getUserId();
        InstallActivity install = open(InstallActivity.class);
        ShadowActivity shadow = shadowOf(install);

        tap(install, "退出登录");
        // Logout starts SelectPicPopupWindowActivity for a result, with quit=ok. The test plays
        // both sides: it opens the popup and hands its result back through receiveResult.
        Intent ask = shadow.getNextStartedActivityForResult().intent;
        assertEquals("ok", ask.getStringExtra("quit"));
        SelectPicPopupWindowActivity popup = open(ask);
        // Cancel leaves the user id, the login flag and the settings screen untouched.
        click(popup, R.id.btn_cancel);
        shadow.receiveResult(ask, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        assertEquals(userId, User.getInstance().getUserId());
        assertEquals("LOGIN", prefs("data").getString("Login", ""));
        assertFalse(install.isFinishing());

        tap(install, "退出登录");
        ask = shadow.getNextStartedActivityForResult().intent;
        popup = open(ask);
        // In quit mode the photo button is hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.btn_pick_photo).getVisibility());
        click(popup, R.id.btn_pick_quit);
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        // RESULT_OK from the quit button clears the User, empties the whole "data" preferences
        // file and finishes the settings screen.
        shadow.receiveResult(ask, Activity.RESULT_OK, shadowOf(popup).getResultIntent());
        settle();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", User.getInstance().getUserId());
        assertTrue(prefs("data").getAll().isEmpty());
        assertTrue(install.isFinishing());
    }

    @Test
    public void feedbackIsSentAndEmptyTextRefused() {
        logIn("13800000024");
        FeedBackActivity feedBack = open(FeedBackActivity.class);
        ((EditText) feedBack.findViewById(R.id.et_feedback_content)).setText("希望多建几个快充桩");
        tap(feedBack, "提交");
        waitForToast("感谢您的反馈");
        assertTrue(feedBack.isFinishing());

        FeedBackActivity again = open(FeedBackActivity.class);
        // The platform is down before the blank submit, and the toasts are reset. One toast in
        // total then proves that whitespace-only text is refused locally and no network toast
        // follows.
        platformDown();
        ((EditText) again.findViewById(R.id.et_feedback_content)).setText("   ");
        ShadowToast.reset();
        tap(again, "提交");
        settle();
        assertEquals("请写下您的意见", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        ((EditText) again.findViewById(R.id.et_feedback_content)).setText("没有网络");
        tap(again, "提交");
        waitForToast("网络连接失败，请检查您的网络");
        assertFalse(again.isFinishing());
    }

    @Test
    public void helpAboutAndPayWayOpenAndClose() {
        // Each page has a back control labelled 返回 that must finish it.
        for (Class<? extends Activity> page : new Class[] {HelpActivity.class, AboutAsActivity.class, ChoosePayWayActivity.class}) {
            Activity shown = open(page);
            tap(shown, "返回");
            assertTrue(page.getSimpleName(), shown.isFinishing());
        }
    }

    @Test
    public void testButtonScreenOpens() {
        TestButtonActivity screen = open(TestButtonActivity.class);
        GridView grid = screen.findViewById(R.id.gv_write_comments_button);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.btn_write_comment)).getText().toString());
        }
        // The grid shows seven labels in this order, built by the test screen itself.
        assertEquals(Arrays.asList("通讯录", "日历", "照相机", "时钟", "游戏", "短信", "铃声"), labels);
        // Clicking the third cell sets index 2 of the adapter's static selected array.
        grid.getChildAt(2).findViewById(R.id.btn_write_comment).performClick();
        assertTrue(WriteCommentsButtonAdapter.selected[2]);
        assertFalse(screen.isFinishing());
        // a row scrolled back in reuses another row's view
        View reused = grid.getAdapter().getView(4, grid.getChildAt(0), grid).findViewById(R.id.btn_write_comment);
        assertEquals("游戏", ((TextView) reused).getText().toString());
        reused.performClick();
        // Passing child 0 as the recycled view must rebind its click to position 4, so selected[4]
        // is set while selected[0] stays false.
        assertTrue(WriteCommentsButtonAdapter.selected[4]);
        assertFalse(WriteCommentsButtonAdapter.selected[0]);
    }

    /** Favorites a station as a user does: its details page, then the star. */
    private static void favorite(String stationId) {
        // The star gets its click listener only after the details load, so the test waits for it.
        // Toasts are reset so an older success toast cannot satisfy waitForToast.
        StationInfoActivity info = open(new Intent(RuntimeEnvironment.getApplication(), StationInfoActivity.class)
                .putExtra("stationId", stationId));
        View star = info.findViewById(R.id.iv_stationInfoActivity_subviewone_favorite);
        waitFor(star::hasOnClickListeners);
        ShadowToast.reset();
        star.performClick();
        waitForToast("收藏成功");
    }

    /** Lets answers to anything sent arrive (half a second). */
    private static void settle() {
        // For 500 ms of wall-clock time the main looper is idled over and over, and the thread
        // yields so background threads can post their results.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /**
     * tap searches the whole window for views whose text matches and clicks the first; with no
     * match, get(0) throws IndexOutOfBoundsException.
     */
    private static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void twoFavoritesDeletedBeforeTheFirstAnswerBothGo() {
        logIn("13800000023");
        favorite("1001");
        favorite("1002");
        ListView lv = (ListView) open(MyCollectActivity.class).findViewById(R.id.lv_me_collect);
        waitFor(() -> lv.getChildCount() > 1);
        for (int row = 0; row < 2; row++) {
            lv.getChildAt(row).findViewById(R.id.imag_my_collect_delete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        waitFor(() -> lv.getAdapter().getCount() == 1);
    }
}
