/*
 * Robolectric tests of MainActivity's drawer menu and wallpaper grid. Each test stores settings
 * JSON with Host.settings before start(), so the menu built during setup reflects them. Tests that
 * load wallpapers first call Host.serve, so the app's requests reach the local folder server
 * through the JVM proxy. They then wait with Host.waitFor, which idles the main looper while
 * background fetches run.
 */
package me.galtevio.superwallpaper;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() drives create, start, resume and visible, so the returned activity already has its
     * views and menu; ServerWebviewTest and ViewActivityTest reuse it.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Menu menu(MainActivity main) {
        return main.<NavigationView>findViewById(R.id.nav_view).getMenu();
    }

    /**
     * Joins the titles with commas so one assertion checks both their count and their order.
     */
    private static String titles(Menu menu) {
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle());
        return String.join(",", titles);
    }

    @Test
    public void theFirstEntryLoadsItsListIntoTheGridAndATapOpensTheWallpaper() throws Exception {
        Host.serve();
        Host.settings(Host.demoSettings());
        MainActivity main = start();
        assertEquals("Wallpapers,Website,Favorite,Rate App", titles(menu(main)));
        assertEquals(R.drawable.ic_wallpaper, shadowOf(menu(main).getItem(0).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.ic_insert_link, shadowOf(menu(main).getItem(1).getIcon()).getCreatedFromResId());

        RecyclerView rec = main.findViewById(R.id.rec);
        // Three cells are not enough on their own: the wait also needs the latest dialog closed,
        // so the assertions run once loading has ended.
        Host.waitFor(() -> rec.getChildCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, rec.getChildCount());
        assertEquals(Host.SERVER + "img/red.png", main.getList().get(0).getImage());
        ImageView cell = (ImageView) rec.getChildAt(2);
        // Waits until the third cell's drawable is the 200 by 200 image, which can arrive after
        // the cell itself exists.
        Host.waitFor(() -> cell.getDrawable().getIntrinsicWidth() == 200);
        assertEquals(200, cell.getDrawable().getIntrinsicHeight());

        // Tapping the third cell passes the image as "url" and "image|thumb" as "data" to
        // ViewActivity, and shows the interstitial whose id the demo settings give.
        cell.performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(Host.SERVER + "img/blue.png", view.getStringExtra("url"));
        assertEquals(Host.SERVER + "img/blue.png|" + Host.SERVER + "img/blue-thumb.png", view.getStringExtra("data"));
        assertTrue(Host.logs("AdMob").contains("interstitial show 'admob-interstitial-id'"));
    }

    @Test
    public void reviewModeOrNoMenuGivesTheBuiltInListWhoseFailedDownloadClosesTheDialog() throws Exception {
        Host.serve();
        // There are two cases. "new":1 ignores the given menu, and "new":0 gives no menu to build
        // from. Both fall back to the built-in entry with ConfigApp's wallpaper URL.
        for (String settings : new String[]{"{\"new\":1,\"menu\":\"Other|http://x/a.txt\"}", "{\"new\":0}"}) {
            Host.settings(settings);
            MainActivity main = start();
            assertEquals("Super Wallpaper,Favorite,Rate App", titles(menu(main)));
            assertEquals(ConfigApp.Companion.getURL_WALLPAPER(), menu(main).getItem(0).getIntent().getStringExtra("url"));
            // The fetch of that URL yields no wallpapers here, yet the dialog must still close and
            // the list stay empty.
            Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(main.getList().isEmpty());
        }
    }

    @Test
    public void linkEntryAndRateAppOpenTheBrowserAndBackClosesTheDrawerFirst() throws Exception {
        Host.serve();
        Host.settings(Host.demoSettings());
        MainActivity main = start();
        main.onNavigationItemSelected(menu(main).getItem(1));
        assertEquals(Host.SERVER + "about.html", shadowOf(main).getNextStartedActivity().getDataString());
        main.onNavigationItemSelected(menu(main).getItem(3));
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=me.galtevio.superwallpaper", rate.getDataString());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open at once, which makes the first back press
        // a drawer close rather than a finish.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // The close animates: 60 frames of 20 ms each, 1.2 s of looper time, with computeScroll
        // after each frame, carry the drawer to its closed state.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void createGridReadsTheThreeLineFormsNewestFirst() {
        Host.settings("{\"new\":0,\"menu\":\"Site|http://x/\"}");
        MainActivity main = start();
        // Lines read as title|image|thumb, image|thumb or image alone. The line "no wallpaper"
        // adds nothing, and the last usable line ends up first in the list.
        main.createGrid("Blue|http://x/b.png|http://x/bt.png\nhttp://x/g.png|http://x/gt.png\nhttp://x/r.png\nno wallpaper\n");
        List<WallAdapter.WallObject> list = main.getList();
        assertEquals(3, list.size());
        // A bare image gets a thumbnail URL that wraps the percent-encoded image URL, with ":" as
        // %3A and "/" as %2F, in a resize proxy at width 150.
        assertEquals("https://images1-focus-opensocial.googleusercontent.com/gadgets/proxy?container=focus&resize_w=150&url=http%3A%2F%2Fx%2Fr.png", list.get(0).getThumb());
        assertEquals("http://x/r.png", list.get(0).getImage());
        assertEquals(new WallAdapter.WallObject("http://x/gt.png", "http://x/g.png"), list.get(1));
        assertEquals(new WallAdapter.WallObject("http://x/bt.png", "http://x/b.png"), list.get(2));
    }
}
