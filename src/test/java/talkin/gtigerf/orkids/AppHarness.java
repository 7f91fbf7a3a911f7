package talkin.gtigerf.orkids;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** Test helpers: the stand-in server, the main looper's clock, and the app's own start, register and log-in screens. */
final class AppHarness {
    static final Path ENV = Paths.get("stubs/tiger.env");
    static final Path DATA = Paths.get("stubs/server/data.json");
    private static BackendServer server;

    private AppHarness() {
    }

    /** Starts a fresh stand-in server, with the data file's text changed by the given replacements. */
    static void startServer(String... replacements) throws Exception {
        String data = Files.readString(DATA);
        for (int i = 0; i < replacements.length; i += 2) data = data.replace(replacements[i], replacements[i + 1]);
        Path file = Files.createTempFile("data", ".json");
        Files.writeString(file, data);
        server = new BackendServer(ENV, file);
        server.start();
    }

    static void stopServer() {
        server.stop();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, its clock going on, until the condition holds (answers come from the server's thread). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static Intent waitForStart() throws InterruptedException {
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Launches SplashAct as the launcher does and returns the intent of the screen it opens. */
    static Intent startApp() throws InterruptedException {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Robolectric.buildActivity(SplashAct.class, launch).setup();
        return waitForStart();
    }

    static void register(String name, String number, String referral) throws InterruptedException {
        waitUntil(submitRegistration(name, number, referral)::isFinishing);
    }

    /** Fills the registration form, agrees to the terms and sends it; returns the form. */
    static REgistrationActivity submitRegistration(String name, String number, String referral) {
        REgistrationActivity form = Robolectric.buildActivity(REgistrationActivity.class).setup().get();
        type(form, R.id.reg_username, name);
        type(form, R.id.reg_mobileno, number);
        type(form, R.id.reg_password, "secret1");
        type(form, R.id.reg_confirmpass, "secret1");
        type(form, R.id.reg_refferal, referral);
        form.findViewById(R.id.ckeckbox).performClick();
        form.findViewById(R.id.register).performClick();
        return form;
    }

    static LoginActivity login(String number, String password) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_mobileno, number);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Starts the app, registers a user and logs in through the app's screens. */
    static void loggedIn(String name, String number, String referral) throws InterruptedException {
        startApp();
        register(name, number, referral);
        login(number, "secret1");
        waitForStart();
    }
}
