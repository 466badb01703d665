/*
 * Covers the charging-station screens: details, the favorite star, the call dialog, the pile grid,
 * paged comments and writing a comment. The station helper builds StationInfoActivity through a
 * Robolectric controller with a stationId and a distance extra. It waits for the scroll view to
 * turn visible and then settles, because the screen loads on both create and resume. Other helpers
 * read text through the decor view, read the resource an ImageView came from, count comments past
 * the footer wrapper, and simulate a scroll that ends at the footer.
 */
package com.jalvano.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.jalvano.R;
import com.jalvano.AppCase;
import com.jalvano.controls.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class StationTest extends AppCase {

    @Test
    public void stationDetailsShowTheStation() throws Exception {
        StationInfoActivity a = station("1001").get();
        assertEquals("国贸充电站", text(a, R.id.tv_stationInfoActivity_subviewone_stationname));
        int[] stars = {R.id.iv_stationInfoActivity_subviewone_start1, R.id.iv_stationInfoActivity_subviewone_start2,
                R.id.iv_stationInfoActivity_subviewone_start3, R.id.iv_stationInfoActivity_subviewone_start4,
                R.id.iv_stationInfoActivity_subviewone_start5};
        for (int i = 0; i < 5; i++) {
            // Four full stars are expected, then one empty.
            assertEquals(i < 4 ? R.drawable.star_full : R.drawable.star_empty, drawable(a.findViewById(stars[i])));
        }
        assertEquals("5.0 4.0 4.0 4.0", text(a, R.id.tv_stationInfoActivity_subviewone_wending) + " " + text(a, R.id.tv_stationInfoActivity_subviewone_yingxing)
                + " " + text(a, R.id.tv_stationInfoActivity_subviewone_paidui) + " " + text(a, R.id.tv_stationInfoActivity_subviewone_huanjing));
        // The distance extra "1.23" is shown as 距您1.23km.
        assertEquals("距您1.23km", text(a, R.id.tv_stationInfoActivity_subviewfive_distance));
        assertEquals("共12个，6个快充，6个慢充", text(a, R.id.tv_stationInfoActivity_subviewthree_number));
        assertEquals("00:00-24:00", text(a, R.id.tv_stationInfoActivity_subviewthree_time));
        assertEquals("1.50元/度", text(a, R.id.tv_stationInfoActivity_subviewthree_price));
        assertEquals("5.00元/小时", text(a, R.id.tv_stationInfoActivity_subviewthree_stopprice));
        assertEquals("支付宝", text(a, R.id.tv_stationInfoActivity_subviewthree_paystyle));
        assertEquals("地下二层，入口在东侧", text(a, R.id.tv_stationInfoActivity_subviewthree_special));
        assertEquals("京电新能源", text(a, R.id.tv_stationInfoActivity_subviewthree_orgNameExt));
        ViewPager pager = a.findViewById(R.id.vpg_stationInfoActivity_subviewone_);
        assertEquals(2, pager.getAdapter().getCount());
        // CirclePageIndicator keeps its pager in the private field viewPager, read by reflection
        // to prove the indicator is bound to this pager.
        Field bound = CirclePageIndicator.class.getDeclaredField("viewPager");
        bound.setAccessible(true);
        assertSame(pager, bound.get(a.findViewById(R.id.circlePageIndicator_station)));
        Adapter tags = ((GridView) a.findViewById(R.id.gd_stationInfoActivity_subviewfour_kuaijiepinglun)).getAdapter();
        assertEquals(2, tags.getCount());
        View tag = tags.getView(0, null, null);
        // A tag cell's body and count views together read 充电快(1).
        assertEquals("充电快(1)", text(tag, R.id.tv_rapidComment_body) + text(tag, R.id.tv_rapidComment_count));

        StationInfoActivity b = station("1002").get();
        // Station 1002 shows its comment count in parentheses, plus the name, body and date of the
        // shown comment.
        assertEquals("(12)", text(b, R.id.tv_stationInfoActivity_subviewfour_commentcount));
        assertEquals("用户1012", text(b, R.id.station_comment_name));
        assertEquals("排了半小时队", text(b, R.id.station_comment_body));
        assertEquals("2024-05-03 13:25", text(b, R.id.station_comment_date));
    }

    @Test
    public void theStarSavesAndDropsTheStation() {
        StationInfoActivity a = station("1001").get();
        // Without a login, the star opens the login screen instead.
        click(a, R.id.iv_stationInfoActivity_subviewone_favorite);
        assertEquals(RegisterOrLoginActivity.class.getName(), nextActivity().getComponent().getClassName());

        logIn("13800000001");
        a = station("1001").get();
        View star = a.findViewById(R.id.iv_stationInfoActivity_subviewone_favorite);
        star.performClick();
        waitForToast("收藏成功");
        // The star's drawable toggles between the highlighted and plain images, and each click
        // shows its own toast.
        assertEquals(R.drawable.g_favorite_hightlight, drawable(star));
        star.performClick();
        waitForToast("取消收藏成功");
        assertEquals(R.drawable.g_favorite, drawable(star));
    }

    @Test
    public void callTheOperatorAfterConfirming() {
        StationInfoActivity a = station("1001").get();
        click(a, R.id.tv_stationInfoActivity_subviewtwo_call);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("4008100001"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent call = nextActivity();
        // Confirming starts a CALL intent with a tel: URI of the number named in the dialog.
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:4008100001", call.getDataString());
    }

    @Test
    public void piles() {
        click(station("1001").get(), R.id.btn_stationInfoActivity_subviewtwo_look);
        Activity piles = open(nextActivity());
        GridView grid = piles.findViewById(R.id.gridview_pileInfoActivity);
        waitFor(() -> grid.getAdapter() != null);
        // Twelve piles, numbered 100001 to 100012; each cell joins a type text and a state text.
        String[] expected = {"快充空闲", "慢充空闲", "快充空闲", "慢充被预约", "快充故障", "慢充掉线",
                "快充空闲", "慢充被预约", "快充空闲", "慢充故障", "快充掉线", "慢充空闲"};
        assertEquals(12, grid.getAdapter().getCount());
        for (int i = 0; i < 12; i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            assertEquals(String.valueOf(100001 + i), text(row, R.id.tv_pileinfogirdview_item_number));
            assertEquals(expected[i], text(row, R.id.tv_pileinfogirdview_item_fast) + text(row, R.id.tv_pileinfogirdview_item_free));
        }
    }

    @Test
    public void allCommentsTenAtATime() {
        click(station("1002").get(), R.id.tv_stationInfoActivity_subviewfour_lookallcomment);
        LookAllCommentsActivity a = open(nextActivity());
        ListView list = a.findViewById(R.id.lv_lookAllCommentActivity_comment);
        // The first page holds 10 comments with the footer not yet all-loaded. Scrolling to the
        // bottom loads the last 2, and the footer then switches.
        waitFor(() -> comments(list) == 10);
        assertNotEquals("全部加载完毕", footer(list));
        toBottom(a, list);
        waitFor(() -> comments(list) == 12);
        assertEquals("全部加载完毕", footer(list));
    }

    @Test
    public void writeACommentFromTheStation() {
        logIn("13800000002");
        ActivityController<StationInfoActivity> station = station("1001");
        click(station.get(), R.id.rbtn_stationInfoActivity_comment);
        WriteCommentsActivity w = open(nextActivity());
        assertEquals("国贸充电站", text(w, R.id.tv_comment_station_name));
        GridView tags = w.findViewById(R.id.gv_write_comments_button);
        waitFor(() -> tags.getAdapter() != null);
        assertEquals(5, tags.getAdapter().getCount());
        tags.getAdapter().getView(1, null, tags).findViewById(R.id.btn_write_comment).performClick();
        fill(w, 4, "环境不错，车位宽敞");
        submit(w);
        waitForToast("提交评论成功");
        assertTrue(w.isFinishing());

        // Pausing and resuming triggers the resume-time reload of the details.
        station.pause().resume();
        waitFor(() -> "环境不错，车位宽敞".equals(text(station.get(), R.id.station_comment_body)));
        StationInfoActivity a = station.get();
        // There are now two comments, and a stability score of 4.5 fits the mean of the earlier
        // 5.0 and the new 4: (5 + 4) / 2 = 4.5.
        assertEquals("(2)", text(a, R.id.tv_stationInfoActivity_subviewfour_commentcount));
        assertEquals("4.5", text(a, R.id.tv_stationInfoActivity_subviewone_wending));
        GridView shown = a.findViewById(R.id.gd_station_kuaijiepinglun);
        assertEquals("环境好", text(shown.getAdapter().getView(0, null, shown), R.id.tv_subrapid_coment));
    }

    @Test
    public void writeACommentFromABill() {
        logIn("13900000000");
        PayRecordActivity records = open(PayRecordActivity.class);
        // For this user, bill row 1 offers the comment button.
        View row = bill(records, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_go_comment).getVisibility());
        row.findViewById(R.id.btn_go_comment).performClick();
        WriteCommentsActivity w = open(nextActivity());
        waitFor(() -> ((GridView) w.findViewById(R.id.gv_write_comments_button)).getAdapter() != null);
        fill(w, 5, "很好");
        submit(w);
        waitForToast("提交评论成功");
        // After submitting, the payment-records screen is started again. Reopened, bill 1 has
        // ifCom "1" and its button is hidden.
        Intent back = nextActivity();
        assertEquals(PayRecordActivity.class.getName(), back.getComponent().getClassName());
        row = bill(open(back), 1);
        assertEquals("1", PayRecordActivity.bills.get(1).getIfCom());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.btn_go_comment).getVisibility());
    }

    @Test
    public void aCommentNeedsEveryScoreAndText() {
        WriteCommentsActivity w = open(intent(WriteCommentsActivity.class, "1001").putExtra("stationName", "国贸充电站"));
        waitFor(() -> ((GridView) w.findViewById(R.id.gv_write_comments_button)).getAdapter() != null);
        fill(w, 3, "不错");
        ((RatingBar) w.findViewById(R.id.rb_write_comments_lineup)).setRating(0);
        submit(w);
        assertEquals("请对所有评分项进行评分", ShadowToast.getTextOfLatestToast());
        fill(w, 3, "");
        submit(w);
        assertEquals("请写下充电的感受", ShadowToast.getTextOfLatestToast());
        // After settling, the toast is unchanged: a refused submit brings no later reply or toast.
        settle();
        assertEquals("请写下充电的感受", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());
    }

    @Test
    public void stationDetailsThatFailSaySo() {
        // Each failure keeps the details hidden. With the platform down, the progress bar is gone
        // as well.
        platformAnswers("{\"retCode\":\"1\"}");
        refused("服务器访问失败，请稍后重试");
        platformAnswers("{\"retCode\":\"0\"}");
        refused("服务器访问失败，请稍后重试");
        platformDown();
        StationInfoActivity a = refused("网络连接失败，请检查您的网络");
        assertEquals(View.GONE, a.findViewById(R.id.pgb_stationInfoActivity).getVisibility());
    }

    @Test
    public void anEmptyPageEndsTheComments() {
        LookAllCommentsActivity a = open(intent(LookAllCommentsActivity.class, "1002"));
        ListView list = a.findViewById(R.id.lv_lookAllCommentActivity_comment);
        waitFor(() -> comments(list) == 10);
        // A page with retData "null" adds nothing: the count stays 10 and the footer turns to
        // all-loaded.
        platformAnswers("{\"retCode\":\"0\",\"retData\":\"null\"}");
        toBottom(a, list);
        waitFor(() -> "全部加载完毕".equals(footer(list)));
        settle();
        assertEquals(10, comments(list));

        // Station 1003 has no comments, so the footer reads all-loaded straight away with 0 rows.
        LookAllCommentsActivity none = open(intent(LookAllCommentsActivity.class, "1003"));
        ListView empty = none.findViewById(R.id.lv_lookAllCommentActivity_comment);
        waitFor(() -> "全部加载完毕".equals(footer(empty)));
        assertEquals(0, comments(empty));
    }

    @Test
    public void pileGridShowsTheChargingLevelAndUnknownTypes() {
        // stakeTypeExt 9 matches no pile type and shows as 未知, while work type 1 with stakeSoc 40
        // shows as 充电中40%.
        platformAnswers("{\"retCode\":\"0\",\"retData\":\"[{\\\"stakeId\\\":\\\"1\\\",\\\"stakeTypeExt\\\":\\\"9\\\","
                + "\\\"stakeWorkType\\\":\\\"1\\\",\\\"stakeSoc\\\":\\\"40\\\"}]\"}");
        Activity piles = open(intent(LookPileInfoActivity.class, "1001"));
        GridView grid = piles.findViewById(R.id.gridview_pileInfoActivity);
        waitFor(() -> grid.getAdapter() != null);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("未知充电中40%", text(row, R.id.tv_pileinfogirdview_item_fast) + text(row, R.id.tv_pileinfogirdview_item_free));
    }

    // The station's details as the map tab opens them, once both loads (create and resume) have answered
    private static ActivityController<StationInfoActivity> station(String id) {
        // setup drives the activity through create, start and resume, so both loads are started.
        ActivityController<StationInfoActivity> c = Robolectric.buildActivity(StationInfoActivity.class, intent(StationInfoActivity.class, id)
                .putExtra("distance", "1.23")).setup();
        waitFor(() -> c.get().findViewById(R.id.scrollview_stationinfoActivity).getVisibility() == View.VISIBLE);
        settle();
        return c;
    }

    private static StationInfoActivity refused(String toast) {
        settle(); // the screen before loads twice (create and resume): its last answer lands before the count starts
        ShadowToast.reset();
        StationInfoActivity a = open(intent(StationInfoActivity.class, "1001"));
        waitForToast(toast);
        // A failed load keeps the scroll view hidden.
        assertEquals(View.GONE, a.findViewById(R.id.scrollview_stationinfoActivity).getVisibility());
        return a;
    }

    // Lets answers still on their way arrive
    private static void settle() {
        // waitFor keeps the looper turning until 500 ms of wall-clock time have passed.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static Intent intent(Class<?> cls, String stationId) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("stationId", stationId);
    }

    private static int drawable(View image) {
        // getCreatedFromResId gives the drawable resource the image was made from; the view must
        // be an ImageView.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static int comments(ListView list) {
        // The list wraps its adapter to add the footer, so the wrapped count excludes it; with no
        // adapter yet the count is 0.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String footer(ListView list) {
        Adapter rows = list.getAdapter();
        // The footer is the last row's tv_load text; with no adapter the result is "".
        return rows == null ? "" : text(rows.getView(rows.getCount() - 1, null, list), R.id.tv_load);
    }

    // A scroll that ends with the footer as the last visible row
    private static void toBottom(LookAllCommentsActivity a, ListView list) {
        // With 10 comments, for example, rows is 11, and onScroll(0, 11, 11) puts the last row in
        // view.
        int rows = comments(list) + 1;
        a.onScroll(list, 0, rows, rows);
        a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void fill(WriteCommentsActivity w, float score, String text) {
        // All four rating bars get the same score.
        for (int id : new int[] {R.id.rb_write_comments_stable, R.id.rb_write_comments_hardwate,
                R.id.rb_write_comments_lineup, R.id.rb_write_comments_environment}) {
            ((RatingBar) w.findViewById(id)).setRating(score);
        }
        ((EditText) w.findViewById(R.id.et_comments)).setText(text);
    }

    private static void submit(Activity a) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, "提交", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static View bill(PayRecordActivity records, int position) {
        ListView list = records.findViewById(R.id.lv_pay_record);
        waitFor(() -> list.getAdapter() != null);
        // A fresh row view is built with no recycled view, so it shows the adapter's current data
        // for that position.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
