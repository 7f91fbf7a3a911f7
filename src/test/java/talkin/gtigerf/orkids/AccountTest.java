/*
 * Drives the registration and log-in screens under Robolectric against a BackendServer. The server
 * is started fresh before each test, after which the app is launched through its splash screen,
 * and the server is stopped afterwards. Answers come from the server's thread, so checks on
 * toasts, dialogs or started activities wait in waitUntil, which keeps advancing the main looper.
 * The last test round-trips a request body through ApiClient's helpers and BackendServer.decrypt.
 */
package talkin.gtigerf.orkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talkin.gtigerf.orkids.AppHarness.*;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.BackendServer;
import talkin.gtigerf.orkids.constants.ApiClient;
import talkin.gtigerf.orkids.constants.Preferences;

/** Registration's form rules and request, log-in, and the request envelope. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The server must be up before startApp, which waits until the splash screen has started its
     * next screen.
     */
    @Before
    public void start() throws Exception {
        startServer();
        startApp();
    }

    @After
    public void stop() {
        stopServer();
    }

    @Test
    public void registeredUserLogsInToMain() throws Exception {
        register("Asha", "9000000001", "REF0");
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        LoginActivity login = login("9000000001", "secret1");
        // waitForStart returns once the login answer has been handled and the next screen started;
        // by then the login screen must be finishing.
        Intent main = waitForStart();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A new Preferences on the application context reads back what the login screen stored.
        Preferences prefs = new Preferences(app());
        assertEquals("1", prefs.getUidValue());
        assertEquals("Asha", prefs.getUname());
        assertEquals("REF1001", prefs.getJoinCode());
        assertTrue(prefs.isEnter());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        register("Asha", "9000000001", "REF0");
        login("9000000001", "wrong-password");
        // A refused login starts no screen and leaves isEnter false.
        waitUntil(() -> "Wrong mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
        assertFalse(new Preferences(app()).isEnter());
    }

    @Test
    public void refusedRegistrationLeavesFormUsable() throws Exception {
        register("Asha", "9000000001", "REF0");
        // This reuses the number registered above, so the server refuses it. The progress dialog
        // must then be closed and the form kept open for another try.
        REgistrationActivity form = submitRegistration("Ravi", "9000000001", "REF0");
        waitUntil(() -> "This mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
    }

    @Test
    public void offlineFormsAreLeftUsable() {
        // Clearing the active network simulates having no connection. Neither form may leave a
        // dialog showing, and the login screen toasts instead.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        REgistrationActivity form = submitRegistration("Asha", "9000000001", "REF0");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
        login("9000000001", "secret1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("network is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestsShowMessage() throws Exception {
        // With the server stopped, every request fails. ShadowToast.reset clears the registration
        // toast so it cannot satisfy the login wait.
        stopServer();
        submitRegistration("Asha", "9000000001", "REF0");
        waitUntil(() -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        login("9000000001", "secret1");
        waitUntil(() -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void validateFormRefusesEachRule() {
        REgistrationActivity form = Robolectric.buildActivity(REgistrationActivity.class).setup().get();
        // Each row holds five field values, then the expected message, and breaks one rule, e.g.
        // the second row has a nine-digit number. The terms box is never ticked, so a field error
        // is expected to take precedence, and only the last, otherwise valid row reaches the terms
        // message.
        String[][] cases = {
                {"As", "9000000001", "secret1", "secret1", "REF0", "username must have 3 character!"},
                {"Asha", "900000000", "secret1", "secret1", "REF0", "enter valid mobile number!"},
                {"Asha", "9000000001", "short", "short", "REF0", "password must have 6 character long!"},
                {"Asha", "9000000001", "secret1", "secret2", "REF0", "retype your password correctly!"},
                {"Asha", "9000000001", "secret1", "secret1", "", "please enter valid referral code."},
                {"Asha", "9000000001", "secret1", "secret1", "REF0", "plese agree with Terms of Servie & Privacy Policy."},
        };
        int[] fields = {R.id.reg_username, R.id.reg_mobileno, R.id.reg_password, R.id.reg_confirmpass, R.id.reg_refferal};
        for (String[] values : cases) {
            for (int i = 0; i < fields.length; i++) {
                EditText field = form.findViewById(fields[i]);
                field.setText(values[i]);
                // Errors are cleared before each click, so an error left from the previous row
                // cannot be read as this row's.
                field.setError(null);
            }
            form.findViewById(R.id.register).performClick();
            String error = null;
            // The last field showing an error supplies the message. With none, the latest toast is
            // compared instead, so a rule may report either way.
            for (int field : fields) {
                CharSequence shown = ((EditText) form.findViewById(field)).getError();
                if (shown != null) error = shown.toString();
            }
            assertEquals(values[5], error != null ? error : ShadowToast.getTextOfLatestToast());
        }
        assertFalse(form.isFinishing());
    }

    @Test
    public void termsLinkOpensPrivacyLink() {
        REgistrationActivity form = Robolectric.buildActivity(REgistrationActivity.class).setup().get();
        form.findViewById(R.id.regtxt).performClick();
        // nextStarted returns the intent the click started; its data string is the link.
        assertEquals("https://example.org/privacy", nextStarted().getDataString());
    }

    @Test
    public void envelopeOpensOnServerSide() throws Exception {
        // The password holds a non-ASCII letter and an ampersand, so the round trip must keep both
        // intact.
        ArrayList<String> keys = new ArrayList<>(Arrays.asList("usercontact", "userpassword"));
        ArrayList<String> values = new ArrayList<>(Arrays.asList("9000000001", "pässword & more"));
        String requestKey = "abcdefghijklmnop";
        Preferences prefs = new Preferences(app());
        // The request key is encrypted with the stored ssn, and the JSON map with the request key.
        // BackendServer then opens the pair with the same ssn, so both sides must use these same
        // steps.
        String anro = ApiClient.buildJsonPair(ApiClient.encryptAes(requestKey, prefs.getSsn()),
                ApiClient.encryptAes(ApiClient.buildJsonMap(keys, values), requestKey));
        JSONObject opened = BackendServer.decrypt(anro, prefs.getSsn());
        assertEquals("9000000001", opened.getString("usercontact"));
        assertEquals("pässword & more", opened.getString("userpassword"));
    }
}
