/*
 * Checks the home notices and the wallet after one earned view task. walletWithOneTask earns the
 * task through TaskScreenTest and EarnTest, then opens Tiger_monetAct once earnings read "2".
 * request fills the method, contact and amount fields and taps recharge. A granted request brings
 * earnings to "0" and adds a Pending row to history. An empty amount sets a field error, and an
 * amount above earnings gives a toast.
 */
package talkin.gtigerf.orkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static talkin.gtigerf.orkids.AppHarness.*;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import talkin.gtigerf.orkids.act.Tiger_HisAct;
import talkin.gtigerf.orkids.act.Tiger_earnmoneyAct;
import talkin.gtigerf.orkids.act.Tiger_monetAct;

/** The wallet's earnings and recharge requests, and home's notices. */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeTest {
    @Before
    public void start() throws Exception {
        startServer();
        loggedIn("Asha", "9000000001", "REF0");
    }

    @After
    public void stop() {
        stopServer();
    }

    /** Earns one view task (2 at the data file's rate) and opens the wallet showing it. */
    private static Tiger_monetAct walletWithOneTask() throws Exception {
        TaskScreenTest.taskScreen();
        Tiger_earnmoneyAct view = EarnTest.earn("view");
        // Waiting for the earn screen to finish means the view is recorded before the wallet asks
        // for earnings.
        waitUntil(view::isFinishing);
        Tiger_monetAct wallet = Robolectric.buildActivity(Tiger_monetAct.class).setup().get();
        // Earnings come from a TextView, so the test compares text, not a number.
        waitUntil(() -> earning(wallet).equals("2"));
        return wallet;
    }

    private static String earning(Tiger_monetAct wallet) {
        return ((TextView) wallet.findViewById(R.id.txt_earning)).getText().toString();
    }

    private static void request(Tiger_monetAct wallet, String amount) {
        type(wallet, R.id.edt_method, "UPI");
        type(wallet, R.id.edt_contact, "9000000001");
        type(wallet, R.id.edt_amount, amount);
        wallet.findViewById(R.id.btn_recharge).performClick();
    }

    @Test
    public void homeListsNotices() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView notices = main.findViewById(R.id.list_notice);
        waitUntil(() -> notices.getAdapter() != null);
        assertEquals(2, notices.getAdapter().getCount());
        // The adapter's items are plain strings, so the first one is compared directly with the
        // first notice.
        assertEquals("Welcome! Finish your daily tasks to earn.", notices.getAdapter().getItem(0));
    }

    @Test
    public void rechargeLowersEarningsAndShowsInHistory() throws Exception {
        Tiger_monetAct wallet = walletWithOneTask();
        request(wallet, "2");
        // Asking for the whole balance of 2 is expected to leave 0.
        waitUntil(() -> earning(wallet).equals("0"));
        assertEquals("Recharge request sent", ShadowToast.getTextOfLatestToast());

        Tiger_HisAct history = Robolectric.buildActivity(Tiger_HisAct.class).setup().get();
        ListView rows = history.findViewById(R.id.listdetail);
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Amount: 2", ((TextView) row.findViewById(R.id.his_amount)).getText().toString());
        assertEquals("Status: Pending", ((TextView) row.findViewById(R.id.his_status)).getText().toString());
    }

    @Test
    public void requestRefusedWhenEmptyOrPastEarnings() throws Exception {
        Tiger_monetAct wallet = walletWithOneTask();
        request(wallet, "");
        // An empty amount is stopped at the field, with an error set on it rather than a toast
        // shown.
        assertNotNull(((EditText) wallet.findViewById(R.id.edt_amount)).getError());
        // 3 is one more than the 2 earned, so the request is refused and earnings stay at "2".
        request(wallet, "3");
        waitUntil(() -> "The amount is more than your earnings".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", earning(wallet));
    }
}
