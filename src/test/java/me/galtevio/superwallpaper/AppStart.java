package me.galtevio.superwallpaper;

import android.content.Intent;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app here, with Robolectric as the Android host; left out of the test run. With the
 * stand-in server up (README), it launches SplashActivity, follows into MainActivity and prints what
 * that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.waitFor(() -> !main.getList().isEmpty());

        Menu menu = MainActivityTest.menu(main);
        System.out.println("Drawer:");
        for (int i = 0; i < menu.size(); i++) {
            Intent intent = menu.getItem(i).getIntent();
            System.out.println("  " + menu.getItem(i).getTitle() + (intent == null ? "" : "  " + (intent.getData() != null ? intent.getData() : intent.getStringExtra("url"))));
        }
        System.out.println("Grid (" + main.getList().size() + " wallpapers):");
        for (WallAdapter.WallObject wo : main.getList()) System.out.println("  " + wo.getImage() + "  thumb " + wo.getThumb());
    }
}
