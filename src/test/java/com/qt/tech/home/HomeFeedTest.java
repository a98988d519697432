/*
 * Exercises the home tab of MainActivity. Its ViewPager pages are 0 for followed videos, 1 for
 * recommended and 2 for the city; each loads ten videos at a time from HomeApi, loads more on
 * pull-up and goes back to the first page on pull-down. Videos are created with Home.video before
 * the activity starts, and each test logs in as its own user. The city page gets its place from a
 * GPS fix set on the LocationManager shadow. The tests check that it asks for the permission once,
 * stops locating while paused, that every feed shows its first page once after a resume, and that
 * a recreated tab has its own pages.
 */
package com.qt.tech.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.MainActivity;
import com.qt.tech.bean.HomeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.HomeApi;

public class HomeFeedTest extends AppTest {

    /**
     * Reads the title straight from the adapter, so it works whether or not that row is laid out.
     */
    private static String title(android.widget.AdapterView<?> list, int i) {
        return ((HomeBean.DataBean.VideoBean) list.getAdapter().getItem(i)).getVideo_title();
    }

    @Test
    public void theThreeFeedsLoadPageAndSwitch() {
        // Twelve videos by one author; the feeds list the newest first, so page one starts with
        // "…11" and the last item of page two is "…0".
        for (int i = 0; i < 12; i++) Home.video("13800031001", "关注的视频" + i, "杭州市");
        // Makes the viewer follow the author, so the followed feed has these twelve videos.
        HomeApi.setFollow(Home.id("13800031002"), Home.id("13800031001"), true);
        loginAs("13800031002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager vp = main.findViewById(R.id.home_vp);
        // The pager opens on page 1, the recommended feed.
        assertEquals(1, vp.getCurrentItem());

        GridView recommended = Home.page(main, 1).findViewById(R.id.main_gv);
        waitFor(() -> recommended.getCount() == 10);
        assertEquals("关注的视频11", title(recommended, 0));

        main.findViewById(R.id.attention_tv).performClick();
        assertEquals(0, vp.getCurrentItem());
        // The label of the active tab turns #3598db.
        assertEquals(Color.parseColor("#3598db"), ((TextView) main.findViewById(R.id.attention_tv)).getCurrentTextColor());
        ListView followed = Home.page(main, 0).findViewById(R.id.main_lv);
        waitFor(() -> followed.getCount() == 10 && followed.getChildCount() > 0);
        Home.scrollToEnd(followed);
        // The pull is sent to the list's parent, the layout that wraps the list and handles the
        // drag.
        Home.pullUp((View) followed.getParent());
        waitFor(() -> followed.getCount() == 12);
        assertEquals("关注的视频0", title(followed, 11));
        followed.setSelection(0);
        // Waits until the list sits at the very top, with its first child's top at 0, before
        // pulling down to refresh.
        waitFor(() -> followed.getFirstVisiblePosition() == 0 && followed.getChildAt(0).getTop() == 0);
        Home.pullDown((View) followed.getParent());
        // The refresh replaces the twelve items with the first page of ten.
        waitFor(() -> followed.getCount() == 10);

        // A drag from x 300 to x 20 swipes the pager one page to the right, from 0 to 1.
        Home.drag(vp, 300, 200, 20, 200); // swipe left: back to 推荐
        assertEquals(1, vp.getCurrentItem());
        assertEquals(Color.parseColor("#3598db"), ((TextView) main.findViewById(R.id.recommend_tv)).getCurrentTextColor());
    }
    @Test
    public void theCityPageShowsTheGeocodedCityAndItsVideos() {
        // Two videos in different cities; only the one in the city of the GPS fix should show.
        Home.video("13800031011", "江城的视频", "武汉市");
        Home.video("13800031011", "别处的视频", "成都市");
        loginAs("13800031012");
        // Grants fine location and gives the GPS provider a last known fix at 30.55, 114.34; the
        // page turns it into the city name shown in location_tv.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.55);
        here.setLongitude(114.34);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.city_tv).performClick();
        View page = Home.page(main, 2);
        TextView location = page.findViewById(R.id.location_tv);
        waitFor(() -> "武汉市".equals(location.getText().toString()));
        // The grid loads the city's videos on a pull-down, once the city name has appeared.
        Home.pullDown(page);
        GridView grid = page.findViewById(R.id.main_gv);
        waitFor(() -> grid.getCount() > 0);
        // Every item must carry the shown city as its address, so the video from the other city is
        // left out.
        for (int i = 0; i < grid.getCount(); i++) {
            assertEquals("武汉市", ((HomeBean.DataBean.VideoBean) grid.getAdapter().getItem(i)).getAddress());
        }
        assertEquals("江城的视频", title(grid, 0));
    }

    /**
     * Enables the GPS provider with a last known fix at lat, lng and returns the manager so that a
     * test can inspect its listeners; it grants no permission, which callers do when they need it.
     */
    private static LocationManager gps(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return lm;
    }

    /** Loads a second page on each of the three feeds, leaves and comes back: each shows its first page once. */
    @Test
    public void aResumedFeedShowsItsFirstPageOnce() {
        // Twelve videos in one city by an author the viewer follows, with the fix placed in that
        // city, so all three feeds have a second page.
        for (int i = 0; i < 12; i++) Home.video("13800031021", "古城的视频" + i, "西安市");
        HomeApi.setFollow(Home.id("13800031022"), Home.id("13800031021"), true);
        loginAs("13800031022");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps(34.34, 108.94);
        // The controller is kept so that the activity can be paused and resumed later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();

        ListView followed = Home.page(main, 0).findViewById(R.id.main_lv); // 推荐 stays on show: all three pages live
        waitFor(() -> followed.getCount() == 10 && followed.getChildCount() > 0);
        Home.scrollToEnd(followed);
        Home.pullUp((View) followed.getParent());
        waitFor(() -> followed.getCount() == 12);

        // The recommended grid also pages at ten, so its second page makes the count exceed 10.
        GridView recommended = Home.page(main, 1).findViewById(R.id.main_gv);
        waitFor(() -> recommended.getCount() == 10 && recommended.getChildCount() > 0);
        Home.scrollToEnd(recommended);
        Home.pullUp((View) recommended.getParent());
        waitFor(() -> recommended.getCount() > 10);

        View city = Home.page(main, 2);
        GridView near = city.findViewById(R.id.main_gv);
        waitFor(() -> "西安市".equals(((TextView) city.findViewById(R.id.location_tv)).getText().toString()));
        // The city grid loads only when pulled down after the city name appears.
        Home.pullDown(city);
        waitFor(() -> near.getCount() == 10);
        // The city grid sits inside scrollView, so that view is scrolled to its end before the
        // pull-up.
        Home.scrollToEnd(city.findViewById(R.id.scrollView));
        Home.pullUp(city);
        waitFor(() -> near.getCount() == 12);

        // After a pause and a resume each feed must show exactly its first ten again, with nothing
        // appended to the twelve already there.
        c.pause().resume();
        waitFor(() -> followed.getCount() == 10 && recommended.getCount() == 10 && near.getCount() == 10);
        // The newest video at position 0 shows that the city page was reloaded from the top.
        assertEquals("古城的视频11", title(near, 0));
    }

    /** The city page asks for the location permission once, not again on each resume, and stops locating while paused. */
    @Test
    public void theCityPageAsksForLocationOnceAndStopsLocatingWhilePaused() {
        loginAs("13800031031");
        LocationManager lm = gps(32.06, 118.80);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // No permission has been granted yet, so setting the screen up records a permission
        // request.
        ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
        assertNotNull(asked);
        c.pause().resume(); // as the permission dialog, denied, leaves it
        // assertSame holds only if no new request was recorded on resume, so the permission was
        // not asked again.
        assertSame(asked, shadowOf(c.get()).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission granted, the click on pull_tv starts locating and registers exactly
        // one listener.
        Home.page(c.get(), 2).findViewById(R.id.pull_tv).performClick();
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        // Pausing must remove the listener, and resuming must register one again rather than add a
        // second.
        c.pause();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        c.resume();
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
    }

    /** After the main screen is recreated, the home tab on show has its own three pages. */
    @Test
    public void aRecreatedHomeTabHasItsOwnPages() {
        loginAs("13800031041");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate destroys and rebuilds MainActivity; the test takes the last child of
        // fl_content, the one drawn on top, as the tab on show.
        c.recreate();
        ViewGroup content = c.get().findViewById(R.id.fl_content);
        ViewPager shown = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.home_vp);
        // Its own pager must reach three child page views.
        waitFor(() -> shown.getChildCount() == 3);
    }
}
