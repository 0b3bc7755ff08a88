/*
 * Runs SplashActivity through its settings fetch and into MainActivity. It checks that a server
 * answer is kept in preferences and that, when no answer comes, what was kept stays.
 */
package me.galtevio.superwallpaper;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.galtevio.serverwebview.ServerWebviewData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The splash finishes itself once its fetch ends and MainActivity starts, so isFinishing marks
     * the end of the wait.
     */
    private SplashActivity splashUntilMain() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.splash)).getDrawable());
        Host.waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        return splash;
    }

    @Test
    public void splashKeepsTheSettingsAndOpensMain() throws Exception {
        Host.serve();
        ServerWebviewData data = new ServerWebviewData(splashUntilMain());
        assertFalse(data.REVIEW);
        assertEquals("admob-banner1-id", data.ADMOB_BAN1);
    }

    @Test
    public void withNoAnswerTheSplashGoesOnWithWhatWasKept() throws Exception {
        // Points the JVM proxy at port 1 so the fetch fails without any answer.
        Host.proxy(1);
        String kept = "{\"new\":0,\"menu\":\"\"}";
        Host.settings(kept);
        splashUntilMain();
        // The stored text must come back unchanged, character for character.
        assertEquals(kept, RuntimeEnvironment.getApplication().getSharedPreferences("ServerWebview", 0).getString("data", ""));
    }
}
