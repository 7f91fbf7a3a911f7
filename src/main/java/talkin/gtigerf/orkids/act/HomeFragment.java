/*
 * Builds the home screen's notice list. When the device is online, onCreateView shows a progress
 * dialog and calls loadNotices, which posts the stored uid to the notification page. The answer
 * then either fills a ListView from its Data array or puts its Message into a TextView. The views
 * and helpers are set up in onCreateView before loadNotices runs, and the callbacks use them, so
 * loadNotices must not be called before the view exists.
 */
package talkin.gtigerf.orkids.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;

import java.util.ArrayList;

import org.json.JSONArray;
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
 * Home: lists the notices from Constants.notificationPage, or shows the answer's Message when
 * there are none.
 */
public class HomeFragment extends Fragment {
    private Context context;
    private ApiClient apiClient;
    private Preferences preferences;
    private ConnectivityChecker networkChecker;
    private ProgressHelper progressHelper;
    private ListView noticeList;
    private TextView messageText;
    /**
     * Holds the notice texts in the order the Data array lists them; the adapter set on noticeList
     * reads this same list object.
     */
    private ArrayList<String> notices = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // getActivity() supplies the Context that every helper and the adapter use, so the
        // fragment must be attached when this runs.
        context = getActivity();
        apiClient = new ApiClient(context);
        preferences = new Preferences(context);
        networkChecker = new ConnectivityChecker(context);
        progressHelper = new ProgressHelper(context);
        noticeList = view.findViewById(R.id.list_notice);
        messageText = view.findViewById(R.id.txt_notice_message);

        // The request is sent only when online. Offline, a toast appears and the progress dialog
        // is never shown, so there is nothing to dismiss.
        if (networkChecker.isOnline()) {
            progressHelper.showProgress();
            loadNotices();
        } else {
            Toast.makeText(context, "network is not available...!", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    public void loadNotices() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add(Constants.uidKey);
        // The only form field is the stored uid under Constants.uidKey; keys and values are filled
        // in step, so each key shares its value's index.
        values.add(preferences.getUidValue());

        apiClient.sendRequest(Constants.notificationPage, keys, values, Constants.generateRandomId(context), new ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The dialog is dismissed before parsing, so it closes even when a JSONException
                // cuts the parse short.
                progressHelper.dismissProgress();
                try {
                    // Success is compared ignoring case, so "True" and "true" both take the list
                    // branch; any other value shows Message instead. A missing key makes getString
                    // throw JSONException, which is only printed.
                    if (response.getString("Success").equalsIgnoreCase("True")) {
                        JSONArray data = response.getJSONArray("Data");
                        for (int i = 0; i < data.length(); i++) {
                            // Each Data element must be an object with a notice string. A bad
                            // element throws before the adapter is set, so nothing is listed. For
                            // example, [{notice:"A"},{notice:"B"}] lists A, then B.
                            notices.add(data.getJSONObject(i).getString("notice"));
                        }
                        noticeList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, notices));
                    } else {
                        messageText.setText(response.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                // Failure only closes the progress dialog; the list and the message stay empty.
                progressHelper.dismissProgress();
            }
        });
    }
}
