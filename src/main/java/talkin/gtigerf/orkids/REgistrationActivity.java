/*
 * Collects sign-up details, validates them locally, and then posts them with device details to the
 * registration page. On success it finishes and returns to the screen that started it. Each click
 * first copies the form into fields, because validateForm and submitRegistration read those fields
 * rather than the views. A fresh requestId per click supplies the random padding around the hashed
 * token.
 */
package talkin.gtigerf.orkids;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import talkin.gtigerf.orkids.adapter.AppAdapter;
import talkin.gtigerf.orkids.constants.ApiClient;
import talkin.gtigerf.orkids.constants.ConnectivityChecker;
import talkin.gtigerf.orkids.constants.Constants;
import talkin.gtigerf.orkids.constants.Preferences;
import talkin.gtigerf.orkids.constants.ProgressHelper;
import talkin.gtigerf.orkids.constants.ResponseListener;
import talkin.gtigerf.orkids.model.ProfileInfo;

public class REgistrationActivity extends AppCompatActivity {

    private EditText usernameInput, mobileInput, passwordInput, confirmPasswordInput, referralInput;
    private CheckBox termsCheckBox;
    private TextView termsLink;
    /**
     * A snapshot of the inputs, taken on each register click. requestId must be set before
     * generateRandomString runs.
     */
    private String username, mobile, password, confirmPassword, referralCode, requestId;
    private ConnectivityChecker networkChecker;
    private ApiClient apiClient;
    private Button registerButton;
    private Preferences sessionPrefs;
    private ProgressHelper loadingDialog;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        loadingDialog = new ProgressHelper(context);
        apiClient = new ApiClient(context);
        // Connectivity checks and preferences use the application context, while dialogs and
        // toasts use this activity.
        networkChecker = new ConnectivityChecker(getApplicationContext());
        sessionPrefs = new Preferences(getApplicationContext());

        usernameInput = findViewById(R.id.reg_username);
        mobileInput = findViewById(R.id.reg_mobileno);
        passwordInput = findViewById(R.id.reg_password);
        confirmPasswordInput = findViewById(R.id.reg_confirmpass);
        referralInput = findViewById(R.id.reg_refferal);
        registerButton = findViewById(R.id.register);
        termsCheckBox = findViewById(R.id.ckeckbox);
        termsLink = findViewById(R.id.regtxt);


        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The privacy link is read from Preferences on every tap.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sessionPrefs.getPrivacyLink()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app found to open this link", Toast.LENGTH_LONG).show();
                }

            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = usernameInput.getText().toString();
                mobile = mobileInput.getText().toString();
                password = passwordInput.getText().toString();
                confirmPassword = confirmPasswordInput.getText().toString();
                referralCode = referralInput.getText().toString();
                requestId = UUID.randomUUID().toString();


                // The progress dialog appears only after validation passes, so invalid input never
                // leaves a spinner on screen.
                if (validateForm().equalsIgnoreCase("true")) {
                    loadingDialog.showProgress();
                    if (networkChecker.isOnline()) {
                        submitRegistration();
                    } else {
                        loadingDialog.dismissProgress();
                        Toast.makeText(context, "network is not available", Toast.LENGTH_LONG).show();
                    }
                }


            }
        });


    }

    /**
     * Checks the rules in a fixed order and stops at the first failure, reporting it as an error
     * on that field or as a toast. It returns "true" only when every rule passes. Example: a
     * 2-letter username together with a 9-digit mobile shows only the username error and returns
     * "false".
     */
    public String validateForm() {
        String errorMsg = "false";

        if (!username.isEmpty() && username.length() >= 3) {
            // The two bounds together require exactly 10 characters. Whether they are digits is
            // not checked here.
            if (!mobile.isEmpty() && mobile.length() >= 10 && mobile.length() <= 10) {
                if (!password.isEmpty() && password.length() >= 6) {
                    // Matching is exact and case-sensitive.
                    if (!confirmPassword.isEmpty() && confirmPassword.equals(password)) {

                        // A referral code is required, but any non-empty text passes.
                        if (referralCode.isEmpty()){
                            Toast.makeText(context, "please enter valid referral code.", Toast.LENGTH_LONG).show();
                        } else {
                            if(!termsCheckBox.isChecked()){
                                Toast.makeText(context, "plese agree with Terms of Servie & Privacy Policy.", Toast.LENGTH_LONG).show();
                            }else {
                                errorMsg = "true";
                            }
                        }

                    } else {
                        confirmPasswordInput.setError("retype your password correctly!");
                    }
                } else {
                    passwordInput.setError("password must have 6 character long!");
                }
            } else {
                mobileInput.setError("enter valid mobile number!");
            }
        } else {
            usernameInput.setError("username must have 3 character!");
        }

        return errorMsg;
    }

    public void submitRegistration() {

        // keys and values are paired by index, so each key must be followed by its value in the
        // same order.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        keys.add(Constants.txtNameKey);
        values.add(username);
        keys.add(Constants.txtNumberKey);
        values.add(mobile);
        keys.add(Constants.txtPassKey);
        values.add(password);
        keys.add(Constants.modelNoKey);
        values.add(Build.MODEL);
        keys.add(Constants.refNumberFromKey);
        values.add(referralCode);
        // Here the token gets 1 random character before the hash and 2 after, the reverse of the
        // login screen. The hash is an md5 of a hash prefix, the mobile number and a default
        // password.
        keys.add(Constants.mobileKey);
        // hashed token wrapped in random characters
        values.add(generateRandomString(1)+sessionPrefs.md5(AppAdapter.getHashPrefix(context)+mobile+ ProfileInfo.getDefaultPassword()) + generateRandomString(2));
        keys.add(Constants.uniqueKey);
        values.add(sessionPrefs.getUnique());
        keys.add(Constants.androidIdKey);
        // ANDROID_ID is read directly from secure settings, separately from the stored id returned
        // by sessionPrefs.getUnique.
        values.add(Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID));



        apiClient.sendRequest(Constants.registrationPage, keys, values, Constants.generateRandomId(context), new ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Both callbacks dismiss the progress dialog first, so it closes on success, on
                // failure and when the JSON is malformed.
                loadingDialog.dismissProgress();

                try {

                    if (response.getString("Success").equalsIgnoreCase("True")) {
                        Toast.makeText(context, "" + response.getString("Message"), Toast.LENGTH_SHORT).show();
                         // finish returns to the activity below. LoginActivity stays in the stack
                         // when it opens this screen, so that is usually where the user lands.
                         finish();

                    }else {
                        Toast.makeText(context, "" + response.getString("Message"), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    // A missing Success or Message field only prints a stack trace, and the user
                    // sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                loadingDialog.dismissProgress();
                Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the same padding source as the login screen. Each character is drawn from requestId, so
     * the output holds only hex digits and hyphens.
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

}
