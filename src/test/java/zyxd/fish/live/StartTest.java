/*
 * Launches the app through AppDriver, lets it settle for 500 ms, then checks that LoginActivity is
 * on top and its visible texts include both the phone-login and WeChat-login buttons.
 */
package zyxd.fish.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts from its launcher to the login page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheLoginPageWithItsButtons() {
        AppDriver d = new AppDriver();
        d.launch();
        d.settle(500);
        assertEquals("LoginActivity", d.top().getClass().getSimpleName());
        assertTrue(d.describe().contains("手机号登录"));
        assertTrue(d.describe().contains("微信登录"));
    }
}
