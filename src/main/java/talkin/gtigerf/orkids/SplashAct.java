/*
 * Runs the launch screen: it shows a full-screen splash with a blocking progress dialog and stores
 * values built from the native library's methods and from encoded constants into Preferences. When
 * the device is online, it posts the settings request. A successful response is saved into
 * Preferences, and then, after a delay, the installed version name is compared with the server's
 * to open MainActivity or LoginActivity, or to offer a store update. The response callback writes
 * serverVersion and the delayed runnable reads it, so checkVersionAndNavigate must run only after
 * that field is set, as it does at the end of onSuccess.
 */
package talkin.gtigerf.orkids;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.androidnetworking.error.ANError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talkin.gtigerf.orkids.constants.ApiClient;
import talkin.gtigerf.orkids.constants.ConnectivityChecker;
import talkin.gtigerf.orkids.constants.Constants;
import talkin.gtigerf.orkids.constants.PackageAddedReceiver;
import talkin.gtigerf.orkids.constants.Preferences;
import talkin.gtigerf.orkids.constants.ProgressHelper;
import talkin.gtigerf.orkids.constants.ResponseListener;

public class SplashAct extends AppCompatActivity {

    /**
     * This activity itself, used for dialogs and Toasts; AlertDialog.Builder needs an Activity
     * context, so this must not be swapped for the application context.
     */
    private Context context;
    /**
     * Both start empty; if the package lookup fails, currentVersion stays empty and the version
     * comparison goes to the update dialog unless the server also sent an empty version.
     */
    private String currentVersion = "", serverVersion = "";
    private Preferences prefs;
    private ApiClient api;
    /**
     * Parallel lists: keys.get(i) pairs with values.get(i) when ApiClient.buildJsonMap builds the
     * body. They are fields that are never cleared, so each fetchSettings call and each
     * sendRequest call appends another pair.
     */
    private ArrayList<String> keys = new ArrayList<>(), values = new ArrayList<>();
    private ConnectivityChecker connectivity;
    private ProgressHelper progressHelper;

    // Load native library
    static {
        // Loads the library before any instance exists, so tigerkk, tigerss and tigeruu are bound
        // by the time onCreate calls them; without it those calls throw UnsatisfiedLinkError.
        System.loadLibrary("tiger");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = SplashAct.this;
        api = new ApiClient(context);

        progressHelper = new ProgressHelper(context);
        // The dialog is dismissed either in the offline branch below or at the start of
        // fetchSettings.
        progressHelper.showProgress();

        prefs = new Preferences(context);
        // Each decryptWithKey call here uses the tigerkk result as its key; the main UUID stored
        // first becomes the prefix that ApiClient.sendRequest puts in front of every page name.
        prefs.setMainUuid(ApiClient.decryptWithKey(tigerkk(), tigeruu()));
        // Stored as returned, without decryption; ApiClient later uses it as the AES key that
        // encrypts the per-request secret.
        prefs.setSsn(tigerss());
        prefs.setUnderscoreId(ApiClient.decryptWithKey(tigerkk(), Constants.encodedKeyD));
        prefs.setId(ApiClient.decryptWithKey(tigerkk(), Constants.encodedKeyA));
        prefs.setKk(ApiClient.decryptWithKey(tigerkk(), Constants.encodedKeyB));
        prefs.setAa(ApiClient.decryptWithKey(tigerkk(), Constants.encodedKeyC));

        connectivity = new ConnectivityChecker(context);
        // When offline, no request is sent and the activity stays on the splash with only a Toast,
        // with no retry.
        if (connectivity.isOnline()) {
            fetchSettings();
        } else {
            progressHelper.dismissProgress();
            Toast.makeText(context, "Network not avalable", Toast.LENGTH_LONG).show();
        }
    }

    private void checkVersionAndNavigate() {
        try {
            currentVersion = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // The 3000 ms delay keeps the splash visible before routing; the runnable reads
        // serverVersion, which onSuccess has already set.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Any difference counts as an update: server "1.3" against installed "1.2" shows
                // the dialog, and so does "1.1"; only an equal string, ignoring case, passes.
                if (serverVersion.equalsIgnoreCase(currentVersion)) {
                    // The stored entered flag picks the home screen over login; finish() removes
                    // the splash from the back stack in both branches.
                    if (prefs.isEnter()) {
                        Intent i = new Intent(getBaseContext(), MainActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(getBaseContext(), LoginActivity.class);
                        startActivity(i);
                        finish();
                    }

                } else if (!isFinishing()) {

                    new AlertDialog.Builder(context)
                            .setTitle("Updated app available!")
                            .setMessage("Want to update app?")
                            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                    try {
                                        // Tries the store app's market scheme first and falls back
                                        // to the web page when no app handles it.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            })
                            .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Choosing Later closes the splash without navigating
                                    // anywhere.
                                    finish();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        }, 3000);
    }

    public void fetchSettings() {
        // The progress dialog closes before the request is sent, so no dialog is visible while
        // waiting for the response.
        progressHelper.dismissProgress();

        keys.add(Constants.mobileFieldKey);
        // The mobile value is the MD5 hex of three concatenated strings: the ts_1 string resource,
        // Constants.introNameA and "numbr".
        values.add(prefs.md5(Preferences.getTsString(context) + PackageAddedReceiver.getTagValue() + ProgressHelper.getNumberKey()));

        // A fresh random id per request serves as the AES key and IV for the body and is itself
        // encrypted with the stored ssn inside ApiClient.
        api.sendRequest(Constants.adsAccountPage, keys, values, Constants.generateRandomId(context), new ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Success arrives as a string and is compared to "true" ignoring case; any
                    // other value shows the server's Message.
                    if (response.getString("Success").equalsIgnoreCase("true")) {
                        prefs.setPrivacyLink(response.getString("privacy_policy_link"));
                        prefs.setTeleLink(response.getString("link"));
                        prefs.setSabscribLink(response.getString("sabscriblink"));
                        prefs.setHideLink(response.getString("hide_link"));
                        prefs.setHideSubscribLink(response.getString("hide_subscriblink"));
                        prefs.setInactiveAll(response.getString("inactive_all"));
                        prefs.setTop(response.getString("top"));
                        prefs.setBottom(response.getString("bottom"));
                        prefs.setVersion(response.getString("Version"));
                        prefs.setIsFinish(response.getString("is_finish"));
                        serverVersion = response.getString("Version");
                        prefs.setViewCnt(response.getString("view_cnt"));
                        prefs.setViewClick(response.getString("view_click"));

                        // Only entries of type "interstial" or "banner" are kept; a later entry of
                        // the same type overwrites an earlier one, and other types are ignored.
                        JSONArray jsonArray = response.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            if (object.getString("type").equalsIgnoreCase("interstial"))
                                prefs.setInrCode(object.getString("ads_code"));
                            else if (object.getString("type").equalsIgnoreCase("banner"))
                                prefs.setBnrCode(object.getString("ads_code"));
                        }
                        // Navigation happens only here, so a false Success, a JSON error or a
                        // network error leaves the user on the splash.
                        checkVersionAndNavigate();
                    } else
                        Toast.makeText(context, response.getString("Message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    // A missing key throws midway: setters already called keep their values, and
                    // no navigation follows.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Implemented in the "tiger" library; its result is the key passed to every decryptWithKey
     * call in onCreate.
     */
    public native String tigerkk();

    public native String tigerss();

    public native String tigeruu();
}
