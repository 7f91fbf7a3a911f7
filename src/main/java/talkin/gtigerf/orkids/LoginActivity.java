/*
 * Signs a user in with a mobile number and password and, on a successful reply, stores the
 * returned profile in Preferences and opens MainActivity. At creation it also asks for the
 * phone-state permission and, once that is granted, saves the phone's device id through
 * storeDeviceId, which submitLogin later sends. The grant can arrive on several paths, so
 * onRequestPermissionsResult, onActivityResult and onPostResume each recheck it and call
 * storeDeviceId. Each login click makes a fresh requestId UUID, and generateRandomString draws its
 * padding characters from it.
 */
package talkin.gtigerf.orkids;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import talkin.gtigerf.orkids.constants.ApiClient;
import talkin.gtigerf.orkids.constants.ConnectivityChecker;
import talkin.gtigerf.orkids.constants.Constants;
import talkin.gtigerf.orkids.constants.Preferences;
import talkin.gtigerf.orkids.constants.ProgressHelper;
import talkin.gtigerf.orkids.constants.ResponseListener;

public class LoginActivity extends AppCompatActivity {

    /**
     * Records, under the permission name, whether the phone-state permission has been requested
     * before. It is kept separate from sessionPrefs.
     */
    private SharedPreferences prefs;
    private EditText mobileInput;
    private EditText passwordInput;
    private TextView registerLink;
    private ConnectivityChecker networkChecker;
    private Preferences sessionPrefs;
    private Context context;
    /**
     * Set on each login click. generateRandomString reads it, so submitLogin must not run before
     * it is assigned.
     */
    private String requestId;
    private ApiClient apiClient;
    private Button loginButton;
    private ProgressHelper loadingDialog;
    /**
     * A one-entry array used both for permission checks and for requestPermissions. Index 0 is the
     * only permission handled.
     */
    String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
    /**
     * Set once a request has been made, so onPostResume knows to recheck the grant when the user
     * comes back from the permission dialog.
     */
    private boolean permissionPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        setContentView(R.layout.activity_login);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        sessionPrefs = new Preferences(context);
        // context and sessionPrefs must exist before this call, because an existing grant leads
        // straight to storeDeviceId and getPhoneDeviceId.
        requestPhonePermission();
        networkChecker = new ConnectivityChecker(context);
        loadingDialog = new ProgressHelper(context);
        apiClient = new ApiClient(context);
        mobileInput = findViewById(R.id.login_mobileno);
        passwordInput = findViewById(R.id.login_password);
        registerLink = findViewById(R.id.txtfoeregister);
        loginButton = findViewById(R.id.login);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.showProgress();
                // A new UUID on every click, so the random padding in submitLogin changes with
                // each attempt.
                requestId = UUID.randomUUID().toString();
                if (networkChecker.isOnline()) {
                    submitLogin();
                    loadingDialog.dismissProgress();
                } else {
                    loadingDialog.dismissProgress();
                    Toast.makeText(getApplicationContext(), "network is not available", Toast.LENGTH_LONG).show();
                }

            }
        });

        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent regIntent = new Intent(getApplicationContext(), REgistrationActivity.class);
                startActivity(regIntent);
            }
        });


    }

    /**
     * Builds parallel key and value lists, where the key at index i names the value at index i, so
     * additions must stay paired and in this order. It then posts them to the login page with a
     * response callback.
     */
    public void submitLogin() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add(Constants.userContactKey);
        values.add(mobileInput.getText().toString());
        keys.add(Constants.userPasswordKey);
        values.add(passwordInput.getText().toString());
        // The token is 2 random characters, then an md5 of the string resource, the typed mobile
        // number and the tag prefix, then 1 random character, so it is three characters longer
        // than the hash.
        keys.add(Constants.mobileParamKey);
        // hashed token wrapped in random characters
        values.add(generateRandomString(2)+sessionPrefs.md5(MyApplication.getStringResource(context)+mobileInput.getText().toString()+Preferences.getTagPrefix()) + generateRandomString(1));
        keys.add(Constants.imeiKey);
        // Holds whatever storeDeviceId last saved. Before the permission is granted, it is
        // whatever Preferences returns when nothing has been saved.
        values.add(sessionPrefs.getUnique());
        keys.add(Constants.deviceIdKey);
        values.add("temp");

        apiClient.sendRequest(Constants.loginPage, keys, values, Constants.generateRandomId(context), new ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Success is compared ignoring case, so "true" and "TRUE" also count. Any
                    // other value shows the server message and keeps the user on this screen.
                    if (response.getString("Success").equalsIgnoreCase("True")) {
                        Toast.makeText(context, "" + response.getString("Message"), Toast.LENGTH_LONG).show();
                        // UserId arrives encrypted and is passed to ApiClient.decryptAes with the
                        // key from sessionPrefs.getSsn before it is stored.
                        sessionPrefs.setUidValue(ApiClient.decryptAes(response.getString("UserId"), sessionPrefs.getSsn())) ;
                        sessionPrefs.setUname(response.getString("Name"));
                        sessionPrefs.setJoinCode(response.getString("ref_code"));
                        // The number is re-read from the input field, so the stored value is
                        // whatever the field holds when the reply arrives.
                        sessionPrefs.setMonum(mobileInput.getText().toString());
                        sessionPrefs.setEnter(true);
                        Intent main = new Intent(context, MainActivity.class);
                        startActivity(main);
                        // Finishing removes the login screen from the back stack, so pressing Back
                        // in MainActivity does not return here.
                        finish();
                    } else {
                        Toast.makeText(context, "" + response.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ANError error) {
                Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns length characters, each picked uniformly from requestId. A UUID string holds only
     * hex digits and hyphens, so a length of 2 can give something like "a-". It throws if
     * requestId has not been set yet.
     */
    public String generateRandomString(int length) {
        Random rng = new Random();
        StringBuilder ret = new StringBuilder(length);

        // for each character of output:
        for (int i = 0; i < length; i++) {

            // pick a random character from the given ones.
            ret.append(requestId.charAt(rng.nextInt(requestId.length())));
        }
        return ret.toString();
    }

    /**
     * If the permission is already granted, the id is saved at once. Otherwise the dialog is shown
     * when the system says a rationale applies, or when the saved flag shows the permission was
     * never asked for. After the user picks don't ask again, neither condition holds on later
     * launches, so no dialog appears. The flag is written synchronously with commit.
     */
    private void requestPhonePermission() {

        if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            storeDeviceId();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                ActivityCompat.requestPermissions(this, permissions, 100);
            } else if (!prefs.getBoolean(permissions[0], false)) {
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
            permissionPending = true;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(permissions[0], true);
            editor.commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stays true only if every entry is granted. An empty grantResults, as happens when the
        // request is interrupted, leaves it false.
        boolean allgranted = false;
        if (requestCode == 100) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }
            if (allgranted) {
                storeDeviceId();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[0])){
                ActivityCompat.requestPermissions(this, this.permissions, 100);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 101 rechecks the permission on return from any activity started with that request
        // code.
        if (requestCode == 101) {
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                storeDeviceId();
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Covers grants that reach this activity without a callback, such as the user enabling the
        // permission elsewhere and then coming back.
        if (permissionPending) {
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                storeDeviceId();
            }
        }
    }
    public void storeDeviceId(){
        sessionPrefs.setUnique( getPhoneDeviceId());
    }

    public String getPhoneDeviceId() {
        // Returns null only when there is no telephony service. Otherwise a missing permission or
        // an empty id yields "0".
        String deviceId = null;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null){
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},1);
            }else {
                deviceId = tm.getDeviceId();
            }
           if(deviceId == null || deviceId.length() == 0) {
                deviceId = "0";
            }
        }return deviceId;
    }
}
