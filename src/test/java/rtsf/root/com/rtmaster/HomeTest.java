/*
 * Robolectric tests of the home screen, with server replies queued per path through ServerTest's
 * answer. Each test saves a login, queues its replies, builds HomeActivity and idles the main
 * looper so the replies reach the views before asserting. The tests cover the profile header and
 * side menu, the unread badge, the three order tabs, the overlay-permission dialog, the double
 * back press that exits, location reporting, a start with no saved login, and the Baidu-to-GPS
 * coordinate conversion.
 */
package rtsf.root.com.rtmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import java.security.Permission;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rtsf.root.com.rtmaster.activity.HomeActivity;
import rtsf.root.com.rtmaster.activity.MenuActivity;
import rtsf.root.com.rtmaster.util.DBUtil;
import rtsf.root.com.rtmaster.util.GlobalTool;
import rtsf.root.com.rtmaster.util.JsInteface;
import rtsf.root.com.rtmaster.util.MenuClick;

public class HomeTest extends ServerTest {

    /**
     * One-order reply for /mobile/setup/index; its row id 101 later comes back as the detail
     * page's itemId extra.
     */
    private static final String ORDERS = "{\"status\":1,\"data\":[{\"id\":\"101\",\"model\":\"KFR-35GW\",\"name\":\"王先生\","
            + "\"address\":\"南山\",\"setup_time\":\"2026-12-20 09:30\"}]}";

    /**
     * Kept so a test can replay the activity lifecycle after the first setup.
     */
    private ActivityController<HomeActivity> controller;

    /**
     * Queues the unread count and the order list before setup, because both requests go out while
     * the activity starts; the 200 ms idle lets their replies reach the views.
     */
    private HomeActivity home(String workNumber, int unread) throws Exception {
        saveLogin(workNumber);
        answer("/api/index", "{\"status\":1,\"data\":{\"msg_number\":" + unread + "}}");
        answer("/mobile/setup/index", ORDERS);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return controller.get();
    }

    /**
     * RedInfoImagView puts the badge after the view in its wrapping frame, so child 1 is the
     * badge, and a frame with a single child means no badge is bound.
     */
    private static View badgeBeside(View view) {
        ViewGroup frame = (ViewGroup) view.getParent();
        return frame.getChildCount() > 1 ? frame.getChildAt(1) : null;
    }

    @Test
    public void savedLoginFillsTheMenuWhichOpensItsPages() throws Exception {
        HomeActivity home = home("RT1", 0);
        assertEquals("张师傅", text(home, R.id.home_self_name));
        assertEquals("编号：RT1", text(home, R.id.home_self_worknumber));
        // The menu is the settings button's parent; home_rectangle toggles it between GONE and
        // VISIBLE.
        View menu = (View) home.findViewById(R.id.home_setting).getParent();
        assertEquals(View.GONE, menu.getVisibility());
        click(home, R.id.home_rectangle);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("版本:2.0.16", text(home, R.id.version_code));
        click(home, R.id.home_setting);
        // The settings entry opens MenuActivity and names the fragment class to host in an extra.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("rtsf.root.com.rtmaster.fragment.SettingFragment", page.getStringExtra(MenuClick.FRAGMENT));
        click(home, R.id.home_rectangle);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void missingWorkNumberShowsBlanks() throws Exception {
        // With no work number, the label keeps three spaces after the prefix rather than showing
        // null.
        assertEquals("编号：   ", text(home(null, 0), R.id.home_self_worknumber));
    }

    @Test
    public void unreadBadgeShowsAndGoesOnceMessagesAreRead() throws Exception {
        HomeActivity home = home("RT1", 2);
        assertEquals("tk", request("/api/index").get("token"));
        View message = home.findViewById(R.id.home_message);
        // msg_number 2 from /api/index shows as the badge text.
        assertEquals("2", ((TextView) badgeBeside(message)).getText().toString());

        answer("/mobile/index/message", "{\"status\":1,\"data\":[{\"title\":\"新订单\",\"content\":\"您有新订单\",\"create_time\":\"t\"}]}");
        message.performClick();
        MenuActivity messages = follow(home, MenuActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.list);
        assertEquals("新订单", ((Map) list.getAdapter().getItem(0)).get("title"));

        answer("/api/index", "{\"status\":1,\"data\":{\"msg_number\":0}}");
        // Running pause through resume makes the activity ask /api/index again, and the count of 0
        // takes the badge away.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(null, badgeBeside(message));
    }

    @Test
    public void orderTabsLoadTheirTypeAndRowsOpenTheDetail() throws Exception {
        HomeActivity home = home("RT1", 0);
        // The first tab asks for type 1 and the other two tabs ask for 2 and 3; an empty list
        // shows the empty view's text.
        assertEquals("1", request("/mobile/setup/index").get("type"));
        ListView list = (ListView) home.findViewById(R.id.list);
        assertEquals("王先生", ((Map) list.getAdapter().getItem(0)).get("name"));

        answer("/mobile/setup/index", "{\"status\":1,\"data\":[]}");
        click(home, R.id.btn_update_info);
        assertEquals("2", request("/mobile/setup/index").get("type"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty).getVisibility());
        assertEquals("暂无订单", text(home, R.id.empty));
        click(home, R.id.btn_back_info);
        assertEquals("3", request("/mobile/setup/index").get("type"));

        answer("/mobile/setup/index", ORDERS);
        click(home, R.id.btn_install_info);
        // Consumes the tab request, so the next read of this path sees the reload that follows the
        // detail result.
        request("/mobile/setup/index");
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("101", detail.getStringExtra("itemId"));
        assertEquals("拒单", detail.getStringExtra(MenuClick.BUTTON_TITLE));
        // Result code 10001, which the detail page sets after finishing an order, makes the home
        // list reload with type 1.
        shadowOf(home).receiveResult(detail, 10001, new Intent());
        idle();
        assertEquals("1", request("/mobile/setup/index").get("type"));
    }

    @Test
    public void overlayDialogAsksForThePermission() throws Exception {
        home("RT1", 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("权限设置", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() throws Exception {
        HomeActivity home = home("RT1", 0);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", toast());
        // Waiting 2100 ms outlasts the two-second window, so the next press counts as a first
        // press again and does not finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(home.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // The third press falls inside the window and finishes the activity; if it goes on to
        // System.exit, checkExit throws instead, while checkPermission allows everything else,
        // including putting back the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        } catch (SecurityException expected) {
            assertTrue(home.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
        // Finishing is asserted whether or not the exit attempt happened.
        assertTrue(home.isFinishing());
    }

    @Test
    public void locationFixesGoToTheServerAndTheMap() throws Exception {
        // The GPS last-known location is 22.536, 113.942, and the fine-location permission is
        // granted before the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.536);
        fix.setLongitude(113.942);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        answer("/mobile/index/getLocation", "{\"status\":1,\"data\":{\"province\":\"广东省\"}}");
        answer("/mobile/mechanic/postLocation", "{\"status\":1}");

        HomeActivity home = home("RT1", 0);
        // The location permission is requested with code 1, and answering granted to that code
        // starts the lookup.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Map<String, String> first = request("/mobile/index/getLocation");
        // The coordinates sent to getLocation are checked within 0.001 of 113.9305 and 22.5333
        // rather than the raw position. After a further second, postLocation sends the raw
        // longitude, and JsInteface returns the raw latitude,longitude pair.
        assertEquals(113.9305, Double.parseDouble(first.get("lng")), 0.001);
        assertEquals(22.5333, Double.parseDouble(first.get("lat")), 0.001);
        assertEquals("广东省", text(home, R.id.province));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Map<String, String> second = request("/mobile/mechanic/postLocation");
        assertEquals("113.942", second.get("lng"));
        assertEquals("22.536,113.942", new JsInteface(null, null, null).getLocation());
        home.finish();
    }

    @Test
    public void homeWithoutASavedLoginStillOpensAndLocates() throws Exception {
        // Login info is cleared from the database row, from the static loginInfo field and through
        // setLoginInfo before the activity is built, so nothing left by earlier tests remains.
        new DBUtil(RuntimeEnvironment.getApplication(), 1).delete("LOGIN_INFO");
        HomeActivity.loginInfo = null;
        new HomeActivity().setLoginInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Empty permission arrays and a blank location must not stop the page from opening the
        // profile page.
        home.onRequestPermissionsResult(1, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("编号：   ", text(home, R.id.home_self_worknumber));
        click(home, R.id.home_self_photo_click);
        follow(home, MenuActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        home.finish();
    }

    @Test
    public void baiduCoordinatesConvertToGps() {
        BDLocation baidu = new BDLocation();
        baidu.setLongitude(116.404);
        baidu.setLatitude(39.915);
        // (116.404, 39.915) converts to about (116.391384, 39.907252), a shift of roughly -0.0126
        // in longitude and -0.0078 in latitude; the last assert keeps the result more than 0.001
        // away from the input.
        BDLocation gps = GlobalTool.BAIDU_to_WGS84(baidu);
        assertEquals(116.391384, gps.getLongitude(), 1e-4);
        assertEquals(39.907252, gps.getLatitude(), 1e-4);
        assertNotEquals(baidu.getLongitude(), gps.getLongitude(), 1e-3);
    }
}
