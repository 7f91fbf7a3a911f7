/*
 * Checks Tiger_DisplaytaskAct on four points: its counters once the limits load, the interstitial
 * shown before a task, the direct path when the interstitial code is empty, and an offline
 * refresh. A fifth test checks openTaskPage's choice of task from stored counts. taskScreen is
 * shared with EarnTest and WalletHomeTest, which call it before building their own screens. tag
 * asserts that an intent targets Tiger_earnmoneyAct before it reads the intent's tag.
 */
package talkin.gtigerf.orkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static talkin.gtigerf.orkids.AppHarness.*;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import talkin.gtigerf.orkids.act.Tiger_DisplaytaskAct;
import talkin.gtigerf.orkids.act.Tiger_earnmoneyAct;
import talkin.gtigerf.orkids.constants.Preferences;

/** The task screen's counters, the interstitial before a task, and openTaskPage's choice. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreenTest {
    @After
    public void stop() {
        stopServer();
    }

    /** Opens the task screen from the drawer, as a logged-in user does. */
    static ActivityController<Tiger_DisplaytaskAct> taskScreen() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_task).performClick();
        // The intent from the drawer tap is passed to Robolectric, so the task screen gets the
        // same extras.
        ActivityController<Tiger_DisplaytaskAct> tasks = Robolectric.buildActivity(Tiger_DisplaytaskAct.class, nextStarted()).setup();
        TextView viewLimit = tasks.get().findViewById(R.id.totalview);
        // A view limit of " / 5" shows the server's limits have arrived. Callers rely on this wait
        // before they go on.
        waitUntil(() -> viewLimit.getText().toString().equals(" / 5"));
        return tasks;
    }

    private static String tag(Intent intent) {
        assertEquals(Tiger_earnmoneyAct.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("tag");
    }

    @Test
    public void cardShowsInterstitialThenViewTask() throws Exception {
        startServer();
        loggedIn("Asha", "9000000001", "REF0");
        ActivityController<Tiger_DisplaytaskAct> tasks = taskScreen();
        assertEquals("0", ((TextView) tasks.get().findViewById(R.id.compltview)).getText().toString());

        tasks.get().findViewById(R.id.viewcard).performClick();
        Intent ad = nextStarted();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        // The task screen is paused while the ad is up and resumed after back, and the view task
        // starts only after the ad has closed.
        tasks.pause();
        Robolectric.buildActivity(AdActivity.class, ad).setup().get().onBackPressed();
        tasks.resume();
        assertEquals("view", tag(nextStarted()));
    }

    @Test
    public void goNextWithoutInterstitialOpensTaskAtOnce() throws Exception {
        // With an empty interstitial code there is no ad to show, so go next opens the task at
        // once.
        startServer("\"interstitial_code\": \"standin-interstitial\"", "\"interstitial_code\": \"\"");
        loggedIn("Asha", "9000000001", "REF0");
        taskScreen().get().findViewById(R.id.txt_gonext).performClick();
        assertEquals("view", tag(nextStarted()));
    }

    @Test
    public void offlineRefreshLeavesScreenUsable() throws Exception {
        startServer();
        startApp();
        // With the service-call flag set and no network, the screen is still expected to close its
        // dialog.
        new Preferences(app()).setServiceCall(true);
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Tiger_DisplaytaskAct.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void openTaskPageFollowsStepsThenLimits() throws Exception {
        startServer();
        startApp();
        Preferences prefs = new Preferences(app());
        // The limits are set by hand: 5 views, 2 clicks and 1 install.
        prefs.setViewLimit("5");
        prefs.setClickLimit("2");
        prefs.setInstallLimit("1");
        Tiger_DisplaytaskAct tasks = Robolectric.buildActivity(Tiger_DisplaytaskAct.class).setup().get();
        // views, clicks, installs done -> the task chosen ("2" is a click step, "4" an install step)
        String[][] cases = {{"2", "0", "0", "clk"}, {"3", "1", "0", "instl"}, {"1", "0", "0", "view"},
                {"5", "0", "0", "clk"}, {"5", "2", "0", "instl"}, {"5", "2", "1", null}};
        for (String[] c : cases) {
            prefs.setSuccessView(c[0]);
            prefs.setSuccessClick(c[1]);
            prefs.setSuccessInstall(c[2]);
            // For example, {"5","2","0"} has views and clicks at their limits, so the install task
            // comes next. {"1","0","0"} is not a step point, so another view is chosen.
            // {"5","2","1"} has all limits reached, so nothing starts and the completed toast
            // shows.
            tasks.openTaskPage();
            Intent next = nextStarted();
            if (c[3] != null) {
                assertEquals(c[3], tag(next));
            } else {
                assertEquals(null, next);
                assertEquals("your task has been completed..!", ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
