/*
 * Drives the main screen's map tab under Robolectric. A located start, given by four system
 * properties, leads to station markers on the MapView. Clicking a marker fills and shows the info
 * panel and locks the bottom tabs. The panel opens station details, and its go button launches a
 * geo intent. Search tests carry a pick from SearchActivity back to the map through the shadow's
 * result handling and check the comma-joined history kept under "record" in the "searchkey"
 * preferences. Failure tests set error answers or take the platform down and expect a toast with
 * no markers or panel.
 */
package com.jalvano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.example.jalvano.R;
import com.jalvano.AppCase;
import com.jalvano.activitys.MainActivity;
import com.jalvano.activitys.SearchActivity;
import com.jalvano.activitys.StationInfoActivity;
import com.jalvano.controls.NoScrollViewPager;
import com.jalvano.model.POISearchList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class MapTabTest extends AppCase {

    /**
     * Keys of the system properties that make up the located state; the values in openLocated and
     * in the rebuild test match these keys by index.
     */
    private static final String[] PLACE = {"location.latitude", "location.longitude", "location.city", "location.areacode"};

    /**
     * Runs after every test, so properties set by a located test cannot leak into
     * noLocationNoMarkers, which expects no location at all.
     */
    @After
    public void clearLocation() {
        for (String key : PLACE) {
            System.clearProperty(key);
        }
    }

    /**
     * Sets a Beijing place, city "北京市" and code "131" before opening. Without these properties no
     * station list is loaded, as noLocationNoMarkers shows.
     */
    private static MainActivity openLocated() {
        String[] values = {"39.90", "116.40", "北京市", "131"};
        for (int i = 0; i < PLACE.length; i++) {
            System.setProperty(PLACE[i], values[i]);
        }
        return open(MainActivity.class);
    }

    private static MapView map(Activity main) {
        return (MapView) main.findViewById(R.id.map_view);
    }

    /**
     * Waits for at least one child, then scans the map's children by content description.
     * contentEquals is called on the name, so a child without a description simply does not match.
     * Throws instead of returning null, so a missing station fails with its name.
     */
    private static View marker(Activity main, String name) {
        waitFor(() -> map(main).getChildCount() > 0);
        MapView map = map(main);
        for (int i = 0; i < map.getChildCount(); i++) {
            if (name.contentEquals(map.getChildAt(i).getContentDescription())) {
                return map.getChildAt(i);
            }
        }
        throw new AssertionError("no marker " + name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Passes a null view; the item-click listener gets the position and the adapter's id for that
     * row.
     */
    private static void clickRow(ListView list, int position) {
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    /** Lets an answer that names no toast arrive (or crash the app). */
    private static void settle() throws InterruptedException {
        // Ten rounds of a 100 ms sleep and a main-looper idle give about a second for a background
        // answer to post back. It is used where success means no toast appears, so there is no
        // condition to wait for.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The search button starts SearchActivity for a result. The recorded intent builds the real
     * activity, so its extras, such as the city, reach it.
     */
    private static SearchActivity openSearch(MainActivity main) {
        click(main, R.id.map_search);
        return Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Clicks the "国贸充电站" marker and returns only once the info panel is visible, so callers start
     * with the panel open.
     */
    private static MainActivity openPanelOfGuomao() {
        MainActivity main = openLocated();
        marker(main, "国贸充电站").performClick();
        waitFor(() -> main.findViewById(R.id.map_info_bg).getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void tabsSwitchPagesThePanelRetractsAndBackOnceWarns() {
        MainActivity main = openPanelOfGuomao();
        // While the panel is open the tabs do not respond; retracting it is what lets the radio
        // clicks below switch pages.
        assertFalse(main.findViewById(R.id.select_radio_02).isClickable());
        click(main, R.id.map_info_retract);
        assertEquals(View.GONE, main.findViewById(R.id.map_info_bg).getVisibility());
        // Radios 01, 02 and 03 select pager pages 0, 1 and 2.
        NoScrollViewPager pager = (NoScrollViewPager) main.findViewById(R.id.viewPager_main);
        click(main, R.id.select_radio_02);
        assertEquals(1, pager.getCurrentItem());
        click(main, R.id.select_radio_03);
        assertEquals(2, pager.getCurrentItem());
        click(main, R.id.select_radio_01);
        assertEquals(0, pager.getCurrentItem());
        // only the first back: the second one calls System.exit
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A first back press only warns: it shows the toast and sets isExit, and the activity does
        // not finish.
        assertEquals("按第二次退出", ShadowToast.getTextOfLatestToast());
        assertTrue((Boolean) ReflectionHelpers.getField(main, "isExit"));
        assertFalse(main.isFinishing());
        // Advancing the looper by 2100 ms runs the pending reset, so isExit goes back to false and
        // a later back press warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse((Boolean) ReflectionHelpers.getField(main, "isExit"));
    }

    @Test
    public void theCitysStationsShowAndAPickedOnesBriefOpensItsDetails() {
        MainActivity main = openLocated();
        // The located city yields three markers. Each marker view's tag is the Marker whose extra
        // info carries the station id, here "1001".
        waitFor(() -> map(main).getChildCount() == 3);
        View guomao = marker(main, "国贸充电站");
        assertEquals("1001", ((Marker) guomao.getTag()).getExtraInfo().getString("stationId"));
        marker(main, "西单充电站");
        marker(main, "望京充电站");
        guomao.performClick();
        waitFor(() -> main.findViewById(R.id.map_info_bg).getVisibility() == View.VISIBLE);
        assertEquals("国贸充电站", text(main, R.id.map_info_name));
        assertEquals("00:00-24:00", text(main, R.id.map_info_time));
        assertEquals("4", text(main, R.id.map_info_free));
        assertEquals("12", text(main, R.id.map_info_total));
        assertEquals("1.50元/度", text(main, R.id.map_info_price));
        assertEquals("5.00元/小时", text(main, R.id.map_info_parking));
        // The panel shows the distance as "距您5.25km", while the details intent below carries the
        // bare "5.25".
        assertEquals("距您5.25km", text(main, R.id.map_info_distance));
        // Each of the three tabs is locked while the panel is up.
        for (int id : new int[] {R.id.select_radio_01, R.id.select_radio_02, R.id.select_radio_03}) {
            assertFalse(main.findViewById(id).isClickable());
        }
        click(main, R.id.map_info_bg);
        Intent details = nextActivity();
        assertEquals(StationInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1001", details.getStringExtra("stationId"));
        assertEquals("5.25", details.getStringExtra("distance"));
    }

    @Test
    public void aPickedPlaceIsRememberedAndHandedBackAndTheHistoryClears() {
        MainActivity main = openLocated();
        waitFor(() -> map(main).getChildCount() == 3);
        click(main, R.id.map_search);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The "loccity" extra carries the city that came from the located start.
        assertEquals("北京市", asked.intent.getStringExtra("loccity"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, asked.intent).setup().get();
        ((EditText) search.findViewById(R.id.searchkey)).setText("天安门");
        ListView suggestions = (ListView) search.findViewById(R.id.search_listView);
        // Suggestions for the typed key arrive asynchronously, so the test waits until exactly one
        // row is shown.
        waitFor(() -> suggestions.getAdapter().getCount() == 1);
        clickRow(suggestions, 0);
        // Picking a suggestion finishes the search screen and stores the picked name under
        // "record".
        assertTrue(search.isFinishing());
        assertEquals("天安门", RuntimeEnvironment.getApplication()
                .getSharedPreferences("searchkey", Context.MODE_PRIVATE).getString("record", null));
        // Hands the search screen's result to the main activity, which then shows the picked name
        // in its search box.
        shadowOf(main).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("天安门", text(main, R.id.map_search));

        SearchActivity again = openSearch(main);
        ListView history = (ListView) again.findViewById(R.id.search_record_listView);
        assertEquals(View.VISIBLE, history.getVisibility());
        // One saved pick gives two rows: row 0 is the pick, and clicking row 1 asks to clear the
        // history.
        assertEquals(2, history.getCount());
        assertEquals("天安门", ((POISearchList) history.getItemAtPosition(0)).getName());
        clickRow(history, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定清空搜索历史么？", shadowOf(dialog).getMessage().toString());
        // The negative button is the one that clears. The record becomes an empty string rather
        // than being removed, the list hides and the empty view shows.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", again.getSharedPreferences("searchkey", Context.MODE_PRIVATE).getString("record", null));
        assertEquals(View.GONE, history.getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_no_listView).getVisibility());
    }

    @Test
    public void aNewPickJoinsTheHistoryAndAnEarlierPickIsHandedBack() {
        // Seeds one earlier pick before the app starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("searchkey", Context.MODE_PRIVATE)
                .edit().putString("record", "天安门").commit();
        MainActivity main = openLocated();
        waitFor(() -> map(main).getChildCount() == 3);
        SearchActivity search = openSearch(main);
        ((EditText) search.findViewById(R.id.searchkey)).setText("王府井");
        ListView suggestions = (ListView) search.findViewById(R.id.search_listView);
        waitFor(() -> suggestions.getAdapter().getCount() == 1);
        clickRow(suggestions, 0);
        // A new pick is appended after a comma. The history then has three rows, two picks plus
        // the clear row, and row 0 is the earlier pick, handed back as the "city" extra.
        assertEquals("天安门,王府井", search.getSharedPreferences("searchkey", Context.MODE_PRIVATE).getString("record", null));
        SearchActivity again = openSearch(main);
        ListView history = (ListView) again.findViewById(R.id.search_record_listView);
        assertEquals(3, history.getCount());
        clickRow(history, 0);
        assertTrue(again.isFinishing());
        assertEquals("天安门", shadowOf(again).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void goHereNavigatesToTheSelectedStation() {
        MainActivity main = openPanelOfGuomao();
        click(main, R.id.map_info_bg);
        StationInfoActivity details = open(nextActivity());
        // The details screen loads asynchronously; its scroll view becomes visible only once the
        // station is filled in.
        waitFor(() -> details.findViewById(R.id.scrollview_stationinfoActivity).getVisibility() == View.VISIBLE);
        click(details, R.id.rbtn_stationInfoActivity_go);
        Intent go = nextActivity();
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        assertEquals("geo", go.getData().getScheme());
        // The URI is geo:lat,lng?q=lat,lng(label), with the same coordinates in both places.
        assertTrue(go.getDataString(), go.getDataString().startsWith("geo:39.9087,116.4605?q=39.9087,116.4605("));
        // Opened directly with only a station id, details still resolve coordinates, and the label
        // in the URI is the Uri-encoded station name.
        StationInfoActivity other = open(new Intent(main, StationInfoActivity.class).putExtra("stationId", "1002"));
        click(other, R.id.rbtn_stationInfoActivity_go);
        assertEquals("geo:39.9075,116.374?q=39.9075,116.374(" + Uri.encode("西单充电站") + ")", nextActivity().getDataString());
    }

    @Test
    public void aFailedStationListShowsWhyAndNoMarkers() throws Exception {
        // retCode "1", then retCode "0" with retData "null", both give the server-failure toast. A
        // platform that is down gives the network toast instead. No case adds a marker.
        platformAnswers("{\"retCode\":\"1\"}");
        MainActivity main = openLocated();
        waitForToast("服务器访问失败，请稍后重试");
        assertEquals(0, map(main).getChildCount());
        ShadowToast.reset();
        platformAnswers("{\"retCode\":\"0\",\"retData\":\"null\"}");
        MainActivity none = openLocated();
        waitForToast("服务器访问失败，请稍后重试");
        assertEquals(0, map(none).getChildCount());
        ShadowToast.reset();
        platformDown();
        MainActivity other = openLocated();
        waitForToast("网络连接失败，请检查您的网络");
        assertEquals(0, map(other).getChildCount());
    }

    @Test
    public void aFailedBriefKeepsThePanelClosed() throws Exception {
        MainActivity main = openLocated();
        View guomao = marker(main, "国贸充电站");
        // An empty list in the brief counts as a failure, like the null answer and the down
        // platform after it. None of the three opens the panel, and the tabs stay clickable.
        platformAnswers("{\"retCode\":\"0\",\"retData\":\"{\\\"list\\\":[]}\"}");
        guomao.performClick();
        waitForToast("服务器访问失败，请稍后重试");
        ShadowToast.reset();
        platformAnswers("{\"retCode\":\"0\",\"retData\":\"null\"}");
        guomao.performClick();
        waitForToast("服务器访问失败，请稍后重试");
        ShadowToast.reset();
        platformDown();
        guomao.performClick();
        waitForToast("网络连接失败，请检查您的网络");
        assertEquals(View.GONE, main.findViewById(R.id.map_info_bg).getVisibility());
        assertTrue(main.findViewById(R.id.select_radio_02).isClickable());
    }

    @Test
    public void aStationWithoutCoordinatesGetsNoMarker() {
        // Station "7" has no latitude or longitude, so it gets no marker. Station "8"'s name
        // arrives percent-encoded and is matched under the name "东站", which makes it the only
        // child.
        platformAnswers("{\"retCode\":\"0\",\"retData\":\"{\\\"list\\\":[{\\\"stationId\\\":\\\"7\\\",\\\"stationName\\\":\\\"A\\\"},"
                + "{\\\"stationId\\\":\\\"8\\\",\\\"stationName\\\":\\\"%E4%B8%9C%E7%AB%99\\\",\\\"latitude\\\":\\\"39.9\\\",\\\"longitude\\\":\\\"116.4\\\"}]}\"}");
        MainActivity main = openLocated();
        View east = marker(main, "东站");
        assertEquals(1, map(main).getChildCount());
        assertEquals("8", ((Marker) east.getTag()).getExtraInfo().getString("stationId"));
    }

    @Test
    public void noLocationNoMarkers() throws Exception {
        // Opens without properties. settle gives any answer time to arrive, then the test checks
        // there are no markers and no toast.
        MainActivity main = open(MainActivity.class);
        settle();
        assertEquals(0, map(main).getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMapFollowsItsScreenAndARebuiltMapGetsTheStationsAgain() {
        String[] place = {"39.90", "116.40", "北京市", "131"};
        for (int i = 0; i < PLACE.length; i++) {
            System.setProperty(PLACE[i], place[i]);
        }
        // Built through a controller so the test can drive pause and resume: pausing hides the map
        // view and resuming shows it again.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        MapView first = map(main);
        waitFor(() -> first.getChildCount() == 3);
        screen.pause();
        assertEquals(View.INVISIBLE, first.getVisibility());
        screen.resume();
        assertEquals(View.VISIBLE, first.getVisibility());
        // the pager's way to drop a page's view and build it again
        FragmentManager fm = main.getSupportFragmentManager();
        // This tag is where the pager stores page 0. Detaching it empties the old MapView.
        // Reattaching builds a new map, so the wait needs a different instance that again has
        // three markers.
        Fragment tab = fm.findFragmentByTag("android:switcher:" + R.id.viewPager_main + ":0");
        fm.beginTransaction().detach(tab).commit();
        fm.executePendingTransactions();
        assertEquals(0, first.getChildCount());
        fm.beginTransaction().attach(tab).commit();
        fm.executePendingTransactions();
        waitFor(() -> map(main) != first && map(main).getChildCount() == 3);
    }

    @Test
    public void aStationListWithoutItsListSaysSo() {
        // A list field that is null also gives the server-failure toast and no markers.
        platformAnswers("{\"retCode\":\"0\",\"retData\":\"{\\\"list\\\":null}\"}");
        MainActivity main = openLocated();
        waitForToast("服务器访问失败，请稍后重试");
        assertEquals(0, map(main).getChildCount());
    }
}
