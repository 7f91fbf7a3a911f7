/*
 * Drives Tiger_earnmoneyAct through its three task tags, "view", "clk" and "instl", each time for
 * a logged-in user whose task screen setup has already opened. earn builds the activity with the
 * tag as an extra. The click and install tests tap the first child of the layout, wait for a
 * dialog that carries the OK button, then check the dialog and the toast. The server is started
 * before each test and stopped after it.
 */
package talkin.gtigerf.orkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talkin.gtigerf.orkids.AppHarness.*;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import talkin.gtigerf.orkids.act.Tiger_earnmoneyAct;
import talkin.gtigerf.orkids.constants.Preferences;

/** The earn screen's view, click and install tasks against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EarnTest {
    @Before
    public void start() throws Exception {
        startServer();
        loggedIn("Asha", "9000000001", "REF0");
        // The task screen is opened first, so its view limit of " / 5" has loaded before any earn
        // activity is built.
        TaskScreenTest.taskScreen();
    }

    @After
    public void stop() {
        stopServer();
    }

    static Tiger_earnmoneyAct earn(String tag) {
        Intent intent = new Intent(app(), Tiger_earnmoneyAct.class).putExtra("tag", tag);
        // Robolectric's setup runs create, start, post-create, resume and visible, so the returned
        // activity is already on screen.
        return Robolectric.buildActivity(Tiger_earnmoneyAct.class, intent).setup().get();
    }

    /** A person taps the banner under the facts. */
    private static void tapBanner(Tiger_earnmoneyAct earn) {
        ((ViewGroup) earn.findViewById(R.id.linearlayout)).getChildAt(0).performClick();
    }

    private static Dialog resultDialog() throws InterruptedException {
        // The latest dialog is checked for okbutton, so a dialog without that button does not end
        // the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.okbutton) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void viewTaskCountsDownAndRecordsTheView() throws Exception {
        Tiger_earnmoneyAct earn = earn("view");
        // The facts list must hold 16 rows while the view countdown is still running.
        assertEquals(16, ((RecyclerView) earn.findViewById(R.id.recyclerview_tigerfact)).getAdapter().getItemCount());
        waitUntil(earn::isFinishing);
        // Once the activity finishes by itself, the stored view count reads "1", the single view
        // this test earned.
        assertEquals("1", new Preferences(app()).getSuccessView());
    }

    @Test
    public void clickTaskCountsDownAfterTheAdOpensThenShowsResult() throws Exception {
        Tiger_earnmoneyAct earn = earn("clk");
        tapBanner(earn);
        Dialog dialog = resultDialog();
        assertEquals("DONE...!", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.okbutton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(earn.isFinishing());
    }

    @Test
    public void installTaskReportsTheAddedPackage() throws Exception {
        Tiger_earnmoneyAct earn = earn("instl");
        tapBanner(earn);
        // The install task completes on ACTION_PACKAGE_ADDED with a package: URI, and the expected
        // message names that same package with a size of 10 MB.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.standin.notes")));
        Dialog dialog = resultDialog();
        String message = "Install of org.standin.notes (10 MB) recorded";
        assertEquals(message, ((TextView) dialog.findViewById(R.id.taskstatement)).getText().toString());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
