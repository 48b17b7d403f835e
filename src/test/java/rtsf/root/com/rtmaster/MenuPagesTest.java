/*
 * Opens each page reachable from HomeActivity's menu against the mock backend and checks what it
 * shows and sends: profile and identity, balance, notices, orders, settings with cache clearing,
 * password change, feedback, logout and the privacy page. Every test starts from a stored login
 * whose token is tk, followed by a set-up HomeActivity. Pages open as MenuActivity instances built
 * from the intent the previous screen asked for, so each step follows the app's own navigation.
 */
package rtsf.root.com.rtmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import rtsf.root.com.rtmaster.activity.HomeActivity;
import rtsf.root.com.rtmaster.activity.MenuActivity;
import rtsf.root.com.rtmaster.util.DBUtil;

public class MenuPagesTest extends ServerTest {

    private HomeActivity home;

    /**
     * The login row is saved before HomeActivity is built, so it is present when the activity
     * starts. idleFor then runs main-looper work posted with a delay of up to 200 ms.
     */
    @Before
    public void startHome() throws Exception {
        saveLogin("RT1");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Clicks without idling, because follow() idles after setting up the started page.
     */
    private MenuActivity open(MenuActivity from, int id) {
        from.findViewById(id).performClick();
        return follow(from, MenuActivity.class);
    }

    private MenuActivity menu(int id) {
        home.findViewById(id).performClick();
        return follow(home, MenuActivity.class);
    }

    @Test
    public void profileShowsTheAccountAndOpensTheIdentity() throws Exception {
        answer("/mobile/user/getInfo", "{\"status\":1,\"data\":{\"id\":\"7\",\"username\":\"张师傅\",\"mobile\":\"138\","
                + "\"address\":\"深圳\",\"service_area\":[{\"province\":\"广东省\",\"city\":\"深圳市\"}],"
                + "\"authentication\":\"1\",\"authentication_date\":\"2024-03-01\"}}");
        MenuActivity profile = menu(R.id.home_self_photo_click);
        // Runs work the profile posted with a delay of up to 50 ms, before its fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The token is the one in the row saveLogin stored.
        assertEquals("tk", request("/mobile/user/getInfo").get("token"));
        // The work-number label shows the server's id, 7, not the stored RT1.
        assertEquals("工号：7", text(profile, R.id.work_number));
        // A single service_area entry is shown as province, then city, followed by a space.
        assertEquals("广东省深圳市 ", text(profile, R.id.service_area));
        // An authentication value of "1" is shown as the certified label.
        assertEquals("已认证", text(profile, R.id.authentication));
        MenuActivity identity = open(profile, R.id.et_id);
        assertEquals("姓名：张师傅", text(identity, R.id.eid_name));
        assertEquals("认证时间：2024-03-01", text(identity, R.id.eid_time));
    }

    @Test
    public void balanceNoticesAndOrdersShowTheServersFigures() throws Exception {
        answer("/mobile/user/remain", "{\"status\":1,\"data\":{\"remain\":\"1280.50\"}}");
        // The balance is shown as the exact string the server sent, with no reformatting.
        assertEquals("1280.50", text(menu(R.id.home_my_remain), R.id.remain));

        answer("/mobile/index/information", "{\"status\":1,\"data\":[]}");
        MenuActivity notices = menu(R.id.home_information);
        // An empty data array gives an adapter with no rows, and the empty view shows its text.
        assertEquals(0, ((ListView) notices.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("暂无数据", text(notices, R.id.empty));

        // The summary path fills the count and total, and the list path fills the page opened by
        // the title button. Both answers are queued before the orders page opens.
        answer("/mobile/setup/myOrder", "{\"status\":1,\"data\":{\"count\":2,\"total\":\"300.00\"}}");
        answer("/mobile/setup/myOrderList", "{\"status\":1,\"data\":[{\"id\":\"105\",\"model\":\"KFR\",\"name\":\"郑先生\","
                + "\"address\":\"罗湖\",\"setup_time\":\"t\"}]}");
        MenuActivity orders = menu(R.id.home_order);
        assertEquals("2", text(orders, R.id.order_count));
        assertEquals("300.00", text(orders, R.id.order_total));
        MenuActivity list = open(orders, R.id.title_right);
        // Each list row is a Map keyed by the JSON field names.
        assertEquals("郑先生", ((Map) ((ListView) list.findViewById(R.id.list)).getAdapter().getItem(0)).get("name"));
    }

    @Test
    public void settingsShowVersionAndClearTheCache() throws Exception {
        // 3 × 1024 = 3072 bytes in the cache directory are shown as 3.00KB. Clearing empties the
        // directory and shows 0.00KB.
        try (FileOutputStream out = new FileOutputStream(new File(home.getCacheDir(), "pic.jpg"))) {
            out.write(new byte[3 * 1024]);
        }
        MenuActivity setting = menu(R.id.home_setting);
        assertEquals("版本  2.0.16", text(setting, R.id.version));
        assertEquals("3.00KB", text(setting, R.id.setting_clear_cache));
        click(setting, R.id.setting_clear_cache);
        assertEquals("0.00KB", text(setting, R.id.setting_clear_cache));
        assertEquals(0, setting.getCacheDir().list().length);
        assertEquals("2.0.16", text(open(setting, R.id.setting_about_us), R.id.version));
    }

    @Test
    public void editPasswordChecksFieldsThenPosts() throws Exception {
        // Opening the settings and password pages may already have sent requests, so the count is
        // taken once they are open and compared later.
        MenuActivity page = open(menu(R.id.home_setting), R.id.setting_edit_password);
        int sent = server.getRequestCount();
        type(page, R.id.old_password, "123456");
        type(page, R.id.new_password, "abc");
        // With the repeat field empty the form is incomplete, and with abc against abd the two new
        // passwords differ. Neither case sends a request.
        click(page, R.id.password_submit);
        assertEquals("请填写完整", toast());
        type(page, R.id.repeat_password, "abd");
        click(page, R.id.password_submit);
        assertEquals("两次输入的新密码不一致", toast());
        assertEquals(sent, server.getRequestCount());

        type(page, R.id.repeat_password, "abc");
        answer("/mobile/user/editPassword", "{\"status\":0,\"msg\":\"原密码错误\"}");
        click(page, R.id.password_submit);
        assertEquals("原密码错误", toast());
        assertFalse(page.isFinishing());
        answer("/mobile/user/editPassword", "{\"status\":1,\"msg\":\"密码修改成功\"}");
        click(page, R.id.password_submit);
        // request() returns recorded requests in order, so the refused submit is taken first and
        // dropped. Both submits carried the same fields.
        request("/mobile/user/editPassword"); // the refused one
        Map<String, String> form = request("/mobile/user/editPassword");
        assertEquals("123456", form.get("old_password"));
        assertEquals("abc", form.get("password"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackIsSentByTheTitleButton() throws Exception {
        MenuActivity page = open(menu(R.id.home_setting), R.id.setting_user_back);
        // On the feedback page, the title's right button acts as the submit button.
        assertEquals("提交", text(page, R.id.title_right));
        click(page, R.id.title_right);
        assertEquals("内容不能为空", toast());
        type(page, R.id.feedback_content, "希望增加夜间模式");
        answer("/mobile/user/feedback", "{\"status\":1,\"msg\":\"感谢您的反馈\"}");
        click(page, R.id.title_right);
        assertEquals("希望增加夜间模式", request("/mobile/user/feedback").get("content"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionEverywhere() throws Exception {
        answer("/mobile/user/logout", "{\"status\":1,\"msg\":\"已退出登录\"}");
        MenuActivity setting = menu(R.id.home_setting);
        // Logout sends the stored token, empties LOGIN_INFO, and finishes both the settings page
        // and HomeActivity.
        click(setting, R.id.login_out);
        assertEquals("tk", request("/mobile/user/logout").get("token"));
        assertEquals(0, new DBUtil(home, 1).findAll("LOGIN_INFO").length());
        assertTrue(setting.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void privacyPageKeepsLinksInside() {
        WebView web = (WebView) menu(R.id.home_profile).findViewById(R.id.wv_profile);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("privacy_master.html"));
        // The page's WebViewClient claims this link and loads it in the same view, so navigation
        // stays inside the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://privacy.example/next"));
        assertEquals("http://privacy.example/next", shadowOf(web).getLastLoadedUrl());
    }
}
