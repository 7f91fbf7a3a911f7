/*
 * Checks the history, more-apps and team screens, each built with Robolectric after setup starts
 * the server and logs in as Asha with code REF0. Each test waits for a list, grid or empty view to
 * fill, then reads rows through the adapter or taps the grid. The offline test turns the network
 * off before building any screen, then checks that each screen's latest dialog is closed.
 */
package talkin.gtigerf.orkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static talkin.gtigerf.orkids.AppHarness.*;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import talkin.gtigerf.orkids.act.Tiger_HisAct;
import talkin.gtigerf.orkids.act.Tiger_appAct;
import talkin.gtigerf.orkids.act.Tiger_memAct;

/** History, more apps and my team against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Before
    public void start() throws Exception {
        startServer();
        loggedIn("Asha", "9000000001", "REF0");
    }

    @After
    public void stop() {
        stopServer();
    }

    @Test
    public void historyWithoutRequestsShowsEmptyView() throws Exception {
        Tiger_HisAct history = Robolectric.buildActivity(Tiger_HisAct.class).setup().get();
        View empty = history.findViewById(R.id.btn_historystatement);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // With no recharge requests, the list gets no adapter at all, so the test expects null
        // rather than an empty adapter.
        assertEquals(null, ((ListView) history.findViewById(R.id.listdetail)).getAdapter());
    }

    @Test
    public void moreAppsShowsGridAndTapOpensLink() throws Exception {
        Tiger_appAct apps = Robolectric.buildActivity(Tiger_appAct.class).setup().get();
        RecyclerView grid = apps.findViewById(R.id.recyclemore);
        // Setting an adapter is not enough here: four cells must be laid out, because the taps
        // below hit a child by its position.
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        assertEquals(3, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View cell = grid.getChildAt(1);
        assertEquals("Notes", ((TextView) cell.findViewById(R.id.txt_appname)).getText().toString());

        // The touch point is the centre of the second cell. getLeft and getTop are relative to the
        // grid, which is the coordinate space dispatchTouchEvent expects.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN followed by an UP 50 ms later at the same point counts as a tap, and the tap
        // opens the cell's link.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("https://example.org/apps/notes", nextStarted().getDataString());

        // With checkActivities(true), Robolectric throws when no activity resolves an intent, so
        // the same tap now fails and the screen shows its toast.
        shadowOf(app()).checkActivities(true);
        // The times start 1000 ms later, so this gesture stays apart from the first one.
        grid.dispatchTouchEvent(MotionEvent.obtain(now + 1000, now + 1000, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now + 1000, now + 1050, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("No app found to open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineListsAreLeftUsable() {
        // A null active network means no connection, and this one setting holds for all three
        // screens in the loop.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : Arrays.asList(Tiger_HisAct.class, Tiger_appAct.class, Tiger_memAct.class)) {
            Robolectric.buildActivity(screen).setup();
            // getLatestDialog must not be null here, so each screen is expected to have shown a
            // dialog and closed it again.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void myTeamListsWhoJoinedWithMyCode() throws Exception {
        // The test relies on REF1001 being Asha's code, which makes Ravi her only member.
        register("Ravi", "9000000002", "REF1001");
        Tiger_memAct team = Robolectric.buildActivity(Tiger_memAct.class).setup().get();
        ListView list = team.findViewById(R.id.listteam);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so the row can be read without the
        // list laying it out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ravi", ((TextView) row.findViewById(R.id.txt_member)).getText().toString());
    }

    @Test
    public void emptyTeamShowsServerMessage() throws Exception {
        Robolectric.buildActivity(Tiger_memAct.class).setup();
        // An empty team gives no rows, only the server's message as a toast, so the test waits on
        // the toast text.
        waitUntil(() -> "No one has joined with your referral code yet".equals(ShadowToast.getTextOfLatestToast()));
    }
}
