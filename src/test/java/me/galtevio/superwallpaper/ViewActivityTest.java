/*
 * Opens ViewActivity with the url and data extras that a grid tap passes, loading the image from
 * the local server. It then checks the wallpaper, save, set-as and favorite buttons. view() waits
 * until either the button group shows or a failed load finishes the activity, so each test starts
 * from one of those two states.
 */
package me.galtevio.superwallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest {
    /**
     * DATA follows the "image|thumb" form that MainActivity passes with a tap.
     */
    private static final String BLUE = Host.SERVER + "img/blue.png", DATA = BLUE + "|" + Host.SERVER + "img/blue-thumb.png";

    private static ViewActivity view(String url) throws Exception {
        Host.serve();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class).putExtra("url", url).putExtra("data", DATA);
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        Host.waitFor(() -> view.isFinishing() || view.findViewById(R.id.group_set).getVisibility() == View.VISIBLE);
        return view;
    }

    @Test
    public void theImageLoadsZoomableThenTheButtonsShowAndStorageIsAsked() throws Exception {
        ViewActivity view = view(BLUE);
        assertEquals(View.GONE, view.findViewById(R.id.spin_kit).getVisibility());
        // 360 px is the width of the served blue image. Both permissions are asked for in a single
        // request.
        assertEquals(360, view.photoview.getDrawable().getIntrinsicWidth());
        assertTrue(view.photoview.isZoomable());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER},
                shadowOf(view).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aFailedLoadClosesTheScreen() throws Exception {
        // The server answers 404 for a file it does not hold, and that failed load finishes the
        // activity.
        assertTrue(view(Host.SERVER + "img/missing.png").isFinishing());
    }

    @Test
    public void setWallpaperGivesTheBitmapToWallpaperManager() throws Exception {
        ViewActivity view = view(BLUE);
        // button2 hands the loaded bitmap to WallpaperManager as the system wallpaper and reports
        // Success in a dialog.
        view.findViewById(R.id.button2).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(view)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Success", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void saveWritesOneFilePerUrlThatSetAsOffersTooAndAFailedWriteOpensNothing() throws Exception {
        ViewActivity view = view(BLUE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // delete() succeeds only on an empty folder, so this also shows that nothing was saved
        // yet.
        assertTrue(pictures.delete());
        // /proc/self is a Linux folder that takes no new files, so this test needs a Linux host.
        Files.createSymbolicLink(pictures.toPath(), Paths.get("/proc/self")); // storage that takes no file
        shadowOf(view).clearNextStartedActivities();
        view.findViewById(R.id.button3).performClick();
        view.findViewById(R.id.button4).performClick();
        // With the write failing, neither save nor set-as starts an activity.
        assertNull(shadowOf(view).getNextStartedActivity());
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        // delete() removes the link, not /proc/self.
        assertTrue(pictures.delete());

        view.findViewById(R.id.button3).performClick();
        Intent open = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        File file = new File(open.getData().getPath());
        // The file name is the app name, a number and .png. Its path is kept in "image_saved"
        // under the image URL and handed to the media scanner.
        assertTrue(file.isFile() && file.getName().matches("Super Wallpaper-\\d+\\.png"));
        assertEquals(file.getPath(), view.getSharedPreferences("image_saved", 0).getString(BLUE, ""));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));

        // A second save reuses the kept file, so the same Uri opens; set-as wraps that Uri in an
        // ATTACH_DATA chooser.
        view.findViewById(R.id.button3).performClick();
        assertEquals(open.getData(), shadowOf(view).getNextStartedActivity().getData());
        view.findViewById(R.id.button4).performClick();
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals("Set as:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(open.getData(), setAs.getData());

        // A new ViewActivity finds the kept path for the same URL, and reports empty once the file
        // is gone.
        assertEquals(file.getPath(), view(BLUE).getFilesaved());
        assertTrue(file.delete());
        assertEquals("", view(BLUE).getFilesaved());
    }

    @Test
    public void theHeartAddsAndRemovesAFavoriteThatTheFavoriteEntryShows() throws Exception {
        ViewActivity view = view(BLUE);
        // The heart stores the whole data string as a favorite, which the Favorite entry lists as
        // thumb and image. A second tap removes it.
        view.findViewById(R.id.button_like).performClick();
        assertTrue(new WallFavorite(view).isFavorite(DATA));

        // With a single menu entry, Favorite is item 1.
        Host.settings("{\"new\":0,\"menu\":\"Site|http://x/\"}");
        MainActivity main = MainActivityTest.start();
        main.onNavigationItemSelected(MainActivityTest.menu(main).getItem(1));
        assertEquals("Favorite", main.getTitle().toString());
        assertEquals(new WallAdapter.WallObject(Host.SERVER + "img/blue-thumb.png", BLUE), main.getList().get(0));
        assertEquals(1, main.getList().size());

        view.findViewById(R.id.button_like).performClick();
        assertFalse(new WallFavorite(view).isFavorite(DATA));
        assertEquals("", new WallFavorite(view).list());
    }
}
