/*
 * Drives MainActivity under Robolectric and waits on HomeViewModel's LiveData rather than a fixed
 * delay; start, startLoaded, homeViewModel and await are also used by PoiSearchTest. Robolectric
 * creates a fresh application for each test, and MapsApplication.onCreate builds a new database
 * with it, so each test closes that database afterwards. The checks cover the copied file, the
 * version kept in shared preferences, the home label and the two dialog screens.
 */
package prisavel.net.mapsv3_java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.Predicate;

import prisavel.net.mapsv3_java.ui.home.HomeViewModel;

/**
 * Starts the app as Android's launcher would. startsAndLoadsTheMap is also the README's start:
 * it leaves the home screen in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Same path AssetCopyingTask writes to, so a test can plant or inspect the file before the
     * activity starts.
     */
    private final File database = context.getDatabasePath(MapsApplication.POI_DATABASE_NAME);

    @After
    public void closeDatabase() {
        MapsApplication.Companion.getPoiDatabase().close();
    }

    /** Runs the main looper until the LiveData holds a value that the condition accepts. */
    static <T> T await(LiveData<T> liveData, Predicate<T> condition) throws InterruptedException {
        // Room's LiveData runs its query only while it has an active observer, so this empty
        // observer lets getValue fill in.
        liveData.observeForever(value -> { });
        // At most 1000 rounds of idling the main looper, which delivers posted results, each
        // followed by a 10 ms sleep: roughly ten seconds.
        for (int i = 0; i < 1000 && !condition.test(liveData.getValue()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + liveData.getValue(), condition.test(liveData.getValue()));
        return liveData.getValue();
    }

    static MainActivity start() {
        // setup takes the activity through create, start, resume and visible, so onCreate has
        // already called loadMap.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static HomeViewModel homeViewModel(MainActivity activity) {
        return new ViewModelProvider(activity).get(HomeViewModel.class);
    }

    static MainActivity startLoaded() throws InterruptedException {
        MainActivity activity = start();
        await(homeViewModel(activity).getIsMapLoaded(), loaded -> loaded);
        return activity;
    }

    private int storedVersion() {
        // Reads 0 when nothing was stored, the value the failed-copy test expects.
        return context.getSharedPreferences(Constants.MAIN_SHARED_PREF, Context.MODE_PRIVATE)
                .getInt(Constants.LAST_MAP_UPDATED_APP_VERSION, 0);
    }

    private void storeVersion(int version) {
        // commit writes synchronously, so the value is in place before the next activity starts.
        context.getSharedPreferences(Constants.MAIN_SHARED_PREF, Context.MODE_PRIVATE).edit()
                .putInt(Constants.LAST_MAP_UPDATED_APP_VERSION, version).commit();
    }

    private byte[] asset() throws Exception {
        try (InputStream in = context.getAssets().open(MapsApplication.POI_DATABASE_NAME)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void startsAndLoadsTheMap() throws Exception {
        MainActivity activity = start();
        TextView text = activity.findViewById(R.id.text_home);
        assertEquals("Loading map...", text.getText().toString());
        await(homeViewModel(activity).getIsMapLoaded(), loaded -> loaded);

        assertTrue(database.isFile());
        // 332 is the value kept after a successful load; the next test shows that 331 counts as
        // stale and 332 does not.
        assertEquals(332, storedVersion());
        assertEquals(View.GONE, text.getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());

        View screen = activity.getWindow().getDecorView();
        // Native graphics mode lets the decor view draw real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void loadMapCopiesByStoredVersion() throws Exception {
        // 331 stored: the older file is replaced by the asset.
        storeVersion(331);
        database.getParentFile().mkdirs();
        // Three bytes that differ from the asset, so a replacement is visible.
        Files.write(database.toPath(), new byte[]{1, 2, 3});
        startLoaded();
        assertArrayEquals(asset(), Files.readAllBytes(database.toPath()));
        assertEquals(332, storedVersion());

        // 332 stored: the file is left as it is.
        Files.write(database.toPath(), new byte[]{1, 2, 3});
        // The second start shares the application and its stored 332, so no copy runs.
        startLoaded();
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(database.toPath()));
    }

    @Test
    public void loadMapShowsTheErrorWhenTheCopyFails() throws Exception {
        File folder = database.getParentFile();
        folder.delete();
        // A plain file in place of the databases folder makes opening the target for writing fail;
        // the failure's message starts with the target's path, as the assertion below checks.
        assertTrue(folder.createNewFile());
        MainActivity activity = start();
        HomeViewModel homeViewModel = homeViewModel(activity);
        String message = await(homeViewModel.getText(), text -> !"Loading map...".equals(text));

        TextView text = activity.findViewById(R.id.text_home);
        assertTrue(message, message.startsWith(database.getPath()));
        assertEquals(message, text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertFalse(homeViewModel.getIsMapLoaded().getValue());
        // No version is stored when the copy fails.
        assertEquals(0, storedVersion());
    }

    /** Opens a screen with its home button and returns its text, checking the action bar on the way. */
    private String openAndClose(int button, String title) throws Exception {
        MainActivity activity = startLoaded();
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first fragment, relying on the opened dialog being the only one.
        DialogFragment screen = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ActionBar actionBar = activity.getSupportActionBar();
        // The screen shows the action bar with its title while open, although MainActivity hides
        // it.
        assertTrue(actionBar.isShowing());
        assertEquals(title, actionBar.getTitle());
        String text = ((TextView) screen.requireView().findViewById(R.id.textView)).getText().toString();

        screen.dismiss();
        // Runs the dismissal's pending main-thread work before checking that the action bar is
        // hidden again.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(actionBar.isShowing());
        return text;
    }

    @Test
    public void creditsButtonShowsTheCredits() throws Exception {
        String text = openAndClose(R.id.button_credits, "Credits");
        assertTrue(text, text.startsWith("Estonia Offline Map Credits"));
        assertTrue(text, text.contains("Open Street Maps Contributors"));
    }

    @Test
    public void privacyPolicyButtonShowsThePolicy() throws Exception {
        String text = openAndClose(R.id.button_privacy_policy, "Privacy Policy");
        assertTrue(text, text.startsWith("Estonia Offline Map Data Usage Privacy Policy"));
        // The policy text must end on its effective-date line.
        assertTrue(text, text.endsWith("Effective Date: May 10, 2019"));
    }
}
