/*
 * Starts the app from SplashAct against the local server and checks where it leads and what it
 * stores. The settings answer fills Preferences with the banner code, the interstitial code and
 * the privacy link. When startServer is given the version pair "1.0" and "2.0", the splash offers
 * an update dialog, and leaving early must prevent that dialog. No network and a stopped server
 * each end in a toast.
 */
package talkin.gtigerf.orkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talkin.gtigerf.orkids.AppHarness.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import talkin.gtigerf.orkids.constants.Preferences;

/** SplashAct stores the settings and opens the next screen; the README's start command runs the first test. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void stop() {
        stopServer();
    }

    @Test
    public void launcherLandsOnLoginWithSettingsStored() throws Exception {
        startServer();
        Intent next = startApp();
        // Printing the short class name shows the landing screen in the run's output.
        System.out.println("SplashAct landed on: " + next.getComponent().getShortClassName());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Preferences prefs = new Preferences(app());
        assertEquals("standin-banner", prefs.getBnrCode());
        assertEquals("standin-interstitial", prefs.getInrCode());
        assertEquals("https://example.org/privacy", prefs.getPrivacyLink());
    }

    @Test
    public void loggedInUserLandsOnMain() throws Exception {
        startServer();
        // Setting the enter flag before start changes the landing screen from LoginActivity to
        // MainActivity.
        new Preferences(app()).setEnter(true);
        assertEquals(MainActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void otherVersionAsksToUpdate() throws Exception {
        startServer("\"Version\": \"1.0\"", "\"Version\": \"2.0\"");
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // The instanceof check skips any other dialog the splash shows and waits only for the
        // AlertDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = waitForStart();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens a view intent whose data ends with this package's id.
        assertTrue(store.getData().toString().endsWith("id=talkin.gtigerf.orkids"));
        // The same dialog's negative button then makes the splash finish.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(splash::isFinishing);
    }

    @Test
    public void leavingBeforeTheDelayShowsNoUpdateDialog() throws Exception {
        startServer("\"Version\": \"1.0\"", "\"Version\": \"2.0\"");
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // Waiting for the banner code shows that the settings answer has been handled, so the back
        // press falls after the request but before the dialog would appear.
        waitUntil(() -> "standin-banner".equals(new Preferences(app()).getBnrCode()));
        splash.onBackPressed();
        // The test takes four seconds of main-looper time as longer than the splash's delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void offlineShowsToast() throws Exception {
        startServer();
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashAct.class).setup();
        // The toast is checked at once, without waiting, so the offline branch runs inside setup.
        assertEquals("Network not avalable", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedSettingsRequestShowsMessage() throws Exception {
        startServer();
        // Stopping the server right after starting it makes the settings request fail, which
        // produces the error toast.
        stopServer();
        Robolectric.buildActivity(SplashAct.class).setup();
        waitUntil(() -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }
}
