/*
 * Checks that the package's launcher intent resolves to LoginActivity, and that the screen started
 * through that intent inflates the user-name field and the submit button.
 */
package rtsf.root.com.rtmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rtsf.root.com.rtmaster.activity.LoginActivity;

public class LaunchTest extends ServerTest {

    @Test
    public void launcherIsLoginScreen() {
        // The launch intent comes from the merged manifest, so changing which activity is the
        // launcher fails this test.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("rtsf.root.com.rtmaster");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull(login.findViewById(R.id.login_edit_userName));
        assertNotNull(login.findViewById(R.id.login_submit));
    }
}
