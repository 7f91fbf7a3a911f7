/*
 * Runs the wallet screen. On creation it fetches the user's earning when online. The recharge
 * button checks the three form fields and, when online, posts them with the stored uid to the
 * recharge page. A successful recharge clears the amount field and calls loadEarning again, so the
 * shown earning is refreshed after each accepted request. Only the recharge request shows and
 * dismisses the progress dialog.
 */
package talkin.gtigerf.orkids.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import talkin.gtigerf.orkids.R;
import talkin.gtigerf.orkids.constants.ApiClient;
import talkin.gtigerf.orkids.constants.ConnectivityChecker;
import talkin.gtigerf.orkids.constants.Constants;
import talkin.gtigerf.orkids.constants.Preferences;
import talkin.gtigerf.orkids.constants.ProgressHelper;
import talkin.gtigerf.orkids.constants.ResponseListener;

/**
 * Wallet: shows the earnings from Constants.earningCountPage and sends a recharge request (method,
 * contact, amount) to Constants.rechargeRequestPage.
 */
public class Tiger_monetAct extends AppCompatActivity {
    private Context context;
    private ApiClient apiClient;
    private Preferences preferences;
    private ConnectivityChecker networkChecker;
    private ProgressHelper progressHelper;
    private TextView earningText;
    private EditText methodInput, contactInput, amountInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_monet);
        context = this;
        apiClient = new ApiClient(context);
        preferences = new Preferences(context);
        networkChecker = new ConnectivityChecker(context);
        progressHelper = new ProgressHelper(context);
        earningText = findViewById(R.id.txt_earning);
        methodInput = findViewById(R.id.edt_method);
        contactInput = findViewById(R.id.edt_contact);
        amountInput = findViewById(R.id.edt_amount);
        Button rechargeButton = findViewById(R.id.btn_recharge);

        // Validation runs before the network check, so an incomplete form shows a field error even
        // when offline.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    if (networkChecker.isOnline()) {
                        sendRechargeRequest();
                    } else {
                        Toast.makeText(context, "network is not available", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        if (networkChecker.isOnline()) {
            loadEarning();
        } else {
            Toast.makeText(context, "network is not available...!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks method, contact and amount in that order, marks only the first empty one and returns
     * false. For example, with contact and amount both empty, only contact gets an error. Spaces
     * count as text, since only isEmpty is tested.
     */
    public boolean validateForm() {
        if (methodInput.getText().toString().isEmpty()) {
            methodInput.setError("enter a method!");
        } else if (contactInput.getText().toString().isEmpty()) {
            contactInput.setError("enter a contact!");
        } else if (amountInput.getText().toString().isEmpty()) {
            amountInput.setError("enter an amount!");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Posts the uid to the earning-count page with no progress dialog. Success writes the answer's
     * earning string into earningText; otherwise Message is toasted. sendRechargeRequest also
     * calls this after an accepted request.
     */
    public void loadEarning() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add(Constants.uidKey);
        values.add(preferences.getUidValue());

        apiClient.sendRequest(Constants.earningCountPage, keys, values, Constants.generateRandomId(context), new ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.getString("Success").equalsIgnoreCase("True")) {
                        earningText.setText(response.getString("earning"));
                    } else {
                        Toast.makeText(context, "" + response.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failure leaves earningText as it was and shows nothing.
            @Override
            public void onError(ANError error) {
            }
        });
    }

    /**
     * Sends four fields: uid, then method, contact and amount as typed. Each key is added just
     * before its value, so the two lists stay paired by index. Callers check validateForm and
     * connectivity first, as the button listener does.
     */
    public void sendRechargeRequest() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add(Constants.uidKey);
        values.add(preferences.getUidValue());
        keys.add(Constants.methodKey);
        values.add(methodInput.getText().toString());
        keys.add(Constants.contactKey);
        values.add(contactInput.getText().toString());
        keys.add(Constants.amountKey);
        values.add(amountInput.getText().toString());

        // Shown here and dismissed in both callbacks; in onSuccess it is dismissed before parsing,
        // so a malformed answer cannot leave it open.
        progressHelper.showProgress();
        apiClient.sendRequest(Constants.rechargeRequestPage, keys, values, Constants.generateRandomId(context), new ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                progressHelper.dismissProgress();
                try {
                    // Message is toasted before Success is read, so the user sees it whether the
                    // request was accepted or refused.
                    Toast.makeText(context, "" + response.getString("Message"), Toast.LENGTH_LONG).show();
                    if (response.getString("Success").equalsIgnoreCase("True")) {
                        // Only the amount is cleared, so method and contact stay filled for
                        // another request. loadEarning then refreshes the balance.
                        amountInput.setText("");
                        loadEarning();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                // Failure closes the dialog without a message; the form keeps its text, so the
                // request can be sent again.
                progressHelper.dismissProgress();
            }
        });
    }
}
