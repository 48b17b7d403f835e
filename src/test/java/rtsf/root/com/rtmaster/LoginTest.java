/*
 * Drives LoginActivity against the mock backend: the agreement dialog that gates login, field
 * checks, the login request and the row it stores, refused and failed logins, the field icons, and
 * the register and forgotten-password pages opened from it. Each test starts from a freshly set-up
 * LoginActivity. Tests that need the network first mark the agreement as read, so submit goes
 * straight to the field checks and the request. Network tests queue an answer per path, act, and
 * then read the recorded form with request() and the latest toast.
 */
package rtsf.root.com.rtmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.best.six.man.definedview.editview.ClearEditView;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rtsf.root.com.rtmaster.activity.HomeActivity;
import rtsf.root.com.rtmaster.activity.LoginActivity;
import rtsf.root.com.rtmaster.activity.MenuActivity;
import rtsf.root.com.rtmaster.util.DBUtil;
import rtsf.root.com.rtmaster.util.ListViewPage;

public class LoginTest extends ServerTest {

    /**
     * A new instance is made per test. Robolectric also resets shared preferences and the database
     * between tests, so each test starts with the agreement unread.
     */
    private LoginActivity login;

    @Before
    public void start() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Writes the same flag the dialog's confirm button sets, so submit skips the agreement dialog.
     * commit() writes synchronously, so the flag is in place before the next click.
     */
    private void agree() {
        login.getSharedPreferences("master", Context.MODE_PRIVATE).edit().putBoolean("isRead", true).commit();
    }

    /**
     * click() idles the main looper, so the queued answer has already been handled when this
     * returns.
     */
    private void fillAndLogin() {
        type(login, R.id.login_edit_userName, "13800000000");
        type(login, R.id.login_edit_password, "123456");
        click(login, R.id.login_submit);
    }

    @Test
    public void agreementGatesLoginUntilAccepted() {
        // Without the flag, submit opens the agreement dialog instead of logging in, and confirm
        // stays disabled until the agree box is checked.
        click(login, R.id.login_submit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.confirm).isEnabled());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(login.getSharedPreferences("master", Context.MODE_PRIVATE).getBoolean("isRead", false));

        click(login, R.id.login_submit);
        dialog = ShadowDialog.getLatestDialog();
        // The privacy link opens a second dialog on top. The latest dialog is now the web one,
        // while the agreement dialog stays referenced in dialog.
        dialog.findViewById(R.id.secret).performClick();
        Dialog web = ShadowDialog.getLatestDialog();
        WebView page = (WebView) web.findViewById(R.id.profile_web);
        assertEquals("file:///android_asset/profiles.html", shadowOf(page).getLastLoadedUrl());
        web.findViewById(R.id.close).performClick();
        assertFalse(web.isShowing());

        ((CheckBox) dialog.findViewById(R.id.agree)).setChecked(true);
        assertTrue(dialog.findViewById(R.id.confirm).isEnabled());
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(login.getSharedPreferences("master", Context.MODE_PRIVATE).getBoolean("isRead", false));
        // Accepting only stores the flag; no login request goes out anywhere in this flow.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void emptyFieldsShowErrorAndSendNothing() {
        agree();
        // Both fields are empty, yet only the user name gets an error. The password error appears
        // only once the name is filled.
        click(login, R.id.login_submit);
        assertEquals("手机号不能为空", ((ClearEditView) login.findViewById(R.id.login_edit_userName)).getError().toString());
        type(login, R.id.login_edit_userName, "13800000000");
        click(login, R.id.login_submit);
        assertEquals("密码不能为空", ((ClearEditView) login.findViewById(R.id.login_edit_password)).getError().toString());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void loginSavesTheAccountAndOpensHome() throws Exception {
        agree();
        // work_number arrives as JSON null, and the stored row keeps it as null rather than
        // dropping the key.
        answer("/mobile/user/login", "{\"status\":1,\"msg\":\"ok\",\"token\":\"tk\",\"data\":{\"id\":\"7\",\"user_type\":\"1\","
                + "\"username\":\"张师傅\",\"mobile\":\"13800000000\",\"avatar_url\":\"\",\"work_number\":null}}");
        fillAndLogin();
        Map<String, String> form = request("/mobile/user/login");
        assertEquals("13800000000", form.get("mobile"));
        assertEquals("123456", form.get("password"));
        assertEquals("android", form.get("login_type"));
        JSONObject saved = new DBUtil(login, 1).findAll("LOGIN_INFO").getJSONObject(0);
        assertEquals("tk", saved.getString("token"));
        assertTrue(saved.isNull("work_number"));
        // Login hands over to HomeActivity and finishes itself, so the login screen is not left on
        // the back stack.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginWithoutAnAvatarStillOpensHome() throws Exception {
        agree();
        answer("/mobile/user/login", "{\"status\":1,\"token\":\"tk\",\"data\":{\"id\":\"7\",\"user_type\":\"1\","
                + "\"username\":\"张师傅\",\"mobile\":\"13800000000\"}}");
        fillAndLogin();
        // When avatar_url is missing from the answer, the stored row has no such key and login
        // still proceeds.
        assertFalse(new DBUtil(login, 1).findAll("LOGIN_INFO").getJSONObject(0).has("avatar_url"));
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedOrUnreachableLoginToastsAndClosesTheLoadingPopup() throws Exception {
        agree();
        answer("/mobile/user/login", "{\"status\":0,\"msg\":\"账号或密码错误\"}");
        fillAndLogin();
        assertEquals("账号或密码错误", toast());
        // On a refused login, the loading popup shown during the request must be dismissed as well
        // as the message toasted.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // Stopping the server and pointing the base URL at another local port makes this attempt
        // fail to connect. That failure is expected to give the network-failure toast while the
        // activity stays open.
        server.shutdown();
        ListViewPage.MessageUrl = "http://localhost:9";
        fillAndLogin();
        assertEquals("网络请求失败，请检查网络", toast());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(login.isFinishing());
    }

    /**
     * Sends a lone ACTION_UP two pixels inside the right edge and five pixels down, where the test
     * expects the field's icon. With a width of 300 the event lands at x 298; the width is known
     * because setup() laid the views out.
     */
    private static void tapIcon(ClearEditView field) {
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getWidth() - 2, 5, 0));
    }

    @Test
    public void fieldIconsToggleThePasswordAndClearTheName() {
        ClearEditView password = (ClearEditView) login.findViewById(R.id.login_edit_password);
        tapIcon(password);
        // The first tap switches the password field to the visible variation, and the second
        // switches it back to the hidden one.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        tapIcon(password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        // On the user-name field, the same tap clears the text instead.
        type(login, R.id.login_edit_userName, "138");
        tapIcon((ClearEditView) login.findViewById(R.id.login_edit_userName));
        assertEquals("", text(login, R.id.login_edit_userName));
    }

    @Test
    public void registerChecksFieldsPostsAndCloses() throws Exception {
        click(login, R.id.login_regeister);
        MenuActivity page = follow(login, MenuActivity.class);
        type(page, R.id.register_mobile, "13700000000");
        // Only the mobile number is filled, so the page toasts the incomplete-form message and
        // sends nothing.
        click(page, R.id.register_submit);
        assertEquals("请填写完整", toast());
        assertEquals(0, server.getRequestCount());

        type(page, R.id.register_name, "新师傅");
        type(page, R.id.register_password, "pw");
        answer("/mobile/user/register", "{\"status\":0,\"msg\":\"手机号已注册\"}");
        click(page, R.id.register_submit);
        assertEquals("手机号已注册", toast());
        assertFalse(page.isFinishing());

        answer("/mobile/user/register", "{\"status\":1,\"msg\":\"注册成功\"}");
        click(page, R.id.register_submit);
        // This reads the first recorded register request, which is the refused one. Both submits
        // carried the same name and password, so the checks hold for either.
        Map<String, String> form = request("/mobile/user/register");
        assertEquals("新师傅", form.get("username"));
        assertEquals("pw", form.get("password"));
        assertEquals("注册成功", toast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void passwordResetPostsTheNumberAndCloses() throws Exception {
        click(login, R.id.login_forget_password);
        MenuActivity page = follow(login, MenuActivity.class);
        // An empty number only toasts. The answer is queued after this, so any request sent here
        // would get a 404.
        click(page, R.id.forget_submit);
        assertEquals("手机号不能为空", toast());
        type(page, R.id.forget_mobile, "13800000000");
        answer("/mobile/user/forgetPassword", "{\"status\":1,\"msg\":\"新密码已发送到您的手机\"}");
        click(page, R.id.forget_submit);
        assertEquals("13800000000", request("/mobile/user/forgetPassword").get("mobile"));
        assertEquals("新密码已发送到您的手机", toast());
        assertTrue(page.isFinishing());
    }
}
