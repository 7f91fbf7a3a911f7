/*
 * Builds MainActivity after a fresh server start and app launch, clicks drawer entries and reads
 * the intent each click starts. main accepts find-and-replace pairs for the server's data file,
 * which is how the hide flags are switched on. Links are checked both when an app can open them
 * and when none can. There is no @Before, since each test starts its own server through main;
 * @After stops it.
 */
package talkin.gtigerf.orkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talkin.gtigerf.orkids.AppHarness.*;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import talkin.gtigerf.orkids.act.Tiger_DisplaytaskAct;
import talkin.gtigerf.orkids.act.Tiger_HisAct;
import talkin.gtigerf.orkids.act.Tiger_appAct;
import talkin.gtigerf.orkids.act.Tiger_memAct;
import talkin.gtigerf.orkids.act.Tiger_monetAct;

/** The drawer's entries, its hide flags, and back. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @After
    public void stop() {
        stopServer();
    }

    /**
     * replacements come in pairs of text to find and text to put in its place. The server starts
     * before startApp, so the app sees the edited data.
     */
    private MainActivity main(String... replacements) throws Exception {
        startServer(replacements);
        startApp();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the intent the click started, or null when none was started.
     */
    private Intent open(MainActivity main, int entry) {
        main.findViewById(entry).performClick();
        return nextStarted();
    }

    @Test
    public void entriesOpenTheirScreensAndLinks() throws Exception {
        MainActivity main = main();
        assertEquals(Tiger_DisplaytaskAct.class.getName(), open(main, R.id.nav_task).getComponent().getClassName());
        assertEquals(Tiger_monetAct.class.getName(), open(main, R.id.nav_wallet).getComponent().getClassName());
        assertEquals(Tiger_HisAct.class.getName(), open(main, R.id.nav_history).getComponent().getClassName());
        assertEquals(Tiger_appAct.class.getName(), open(main, R.id.nav_moreapp).getComponent().getClassName());
        assertEquals(Tiger_memAct.class.getName(), open(main, R.id.nav_myteam).getComponent().getClassName());
        assertEquals("https://example.org/privacy", open(main, R.id.nav_privacypolicy).getDataString());
        assertEquals("https://example.org/subscribe", open(main, R.id.nav_subscribe).getDataString());
        assertEquals("market://details?id=talkin.gtigerf.orkids", open(main, R.id.nav_rateus).getDataString());
        // The share entry starts a chooser; its EXTRA_INTENT holds the share text that carries the
        // referral code.
        Intent share = open(main, R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("referral code"));

        // Telegram opens only once its package is installed in the shadow package manager; without
        // it, the entry shows a toast, as telegramMissingShowsToast checks.
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        shadowOf(app().getPackageManager()).installPackage(telegram);
        assertEquals("https://t.me/standin", open(main, R.id.nav_telegram).getDataString());
    }

    @Test
    public void linksNoAppCanOpenShowToast() throws Exception {
        MainActivity main = main();
        // checkActivities(true) makes starting an activity fail when no installed activity can
        // handle the intent, so both links take their no-app path.
        shadowOf(app()).checkActivities(true);
        for (int entry : new int[]{R.id.nav_privacypolicy, R.id.nav_subscribe}) {
            // Resetting before each click keeps the first entry's toast from passing the second
            // entry's check.
            ShadowToast.reset();
            main.findViewById(entry).performClick();
            assertEquals("No app found to open this link", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void telegramMissingShowsToast() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.nav_telegram).performClick();
        assertEquals("telegram not found,please install first", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void hideFlagsHideTelegramAndSubscribe() throws Exception {
        // Each pair changes a flag from "0" to "1" in the data file. With both flags set, the
        // telegram and subscribe entries are gone while share stays visible.
        MainActivity main = main("\"hide_link\": \"0\"", "\"hide_link\": \"1\"", "\"hide_subscriblink\": \"0\"", "\"hide_subscriblink\": \"1\"");
        assertEquals(View.GONE, main.findViewById(R.id.nav_telegram).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nav_subscribe).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_share).getVisibility());
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        MainActivity main = main();
        // Back opens a confirm dialog instead of leaving. Its no button closes the dialog and
        // keeps the activity; a second back followed by yes finishes the activity.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.nobutton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesbutton).performClick();
        assertTrue(main.isFinishing());
    }
}
