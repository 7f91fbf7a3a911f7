/*
 * Shows the user's history entries in a list. onCreate reads the stored user id and name, builds a
 * request key from them, adds banners when configured, and calls loadHistory only when online. The
 * Data array of the response becomes ProfileInfo rows appended to historyItems, after which either
 * the empty-state button or a HistoryAdapter list is shown.
 */
package talkin.gtigerf.orkids.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import talkin.gtigerf.orkids.R;
import talkin.gtigerf.orkids.adapter.HistoryAdapter;
import talkin.gtigerf.orkids.constants.ApiClient;
import talkin.gtigerf.orkids.constants.ConnectivityChecker;
import talkin.gtigerf.orkids.constants.Constants;
import talkin.gtigerf.orkids.constants.Preferences;
import talkin.gtigerf.orkids.constants.ProgressHelper;
import talkin.gtigerf.orkids.constants.ResponseListener;
import talkin.gtigerf.orkids.model.ProfileInfo;

public class Tiger_HisAct extends AppCompatActivity {
    private Context context;
    private ProgressHelper progressHelper;
    private ApiClient apiRequest;
    private String userId;
    private String userName;
    private String requestKey;
    private Preferences settings;
    private ConnectivityChecker network;
    private ListView historyList;
    private Button emptyView;
    /**
     * Filled only by loadHistory's success callback and never cleared, so each successful load
     * appends to what is already there.
     */
    private List<ProfileInfo> historyItems = new ArrayList<ProfileInfo>();
    private RelativeLayout bottomLayout,topLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_his);

        context = this;
        apiRequest = new ApiClient(context);
        network = new ConnectivityChecker(context);
        settings = new Preferences(context);
        progressHelper = new ProgressHelper(context);
        bottomLayout = findViewById(R.id.bottomrelative);
        topLayout = findViewById(R.id.toprelative);

        // The user id joined with the user name is hashed with settings.md5 and sent as the
        // request key.
        userId = settings.getUidValue();
        userName = settings.getUname();

        requestKey = settings.md5(userId + userName);

        historyList = findViewById(R.id.listdetail);
        emptyView = findViewById(R.id.btn_historystatement);
        // The progress dialog is dismissed before loadHistory is called, so the history request
        // itself runs with no progress shown.
        progressHelper.showProgress();

        if (network.isOnline()){
            // Banners are added only with a banner unit code stored; the top and bottom flags each
            // enable their banner when they read "0".
            if(!settings.getBnrCode().equalsIgnoreCase("")){
                if (settings.getTop().equalsIgnoreCase("0")){
                    addTopBanner();
                }if (settings.getBottom().equalsIgnoreCase("0")){
                    addBottomBanner();
                }
            }
            progressHelper.dismissProgress();

            loadHistory();

        }else{
            progressHelper.dismissProgress();
            Toast.makeText(context, "network is not available...!", Toast.LENGTH_LONG).show();
        }


    }
    //
//   Admob top banner ad request is send here
//
    public void addTopBanner() {
        AdView bannerAdView = new AdView(context);
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.setAdUnitId(settings.getBnrCode());
        bannerAdView.loadAd(new AdRequest.Builder().build());
        LinearLayout.LayoutParams bannerLayoutParameters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        topLayout.addView(bannerAdView, bannerLayoutParameters);
    }
    //
//   Admob bottom banner ad request is send here
//
    public void addBottomBanner() {
        AdView bannerAdView = new AdView(context);
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.setAdUnitId(settings.getBnrCode());
        bannerAdView.loadAd(new AdRequest.Builder().build());
        LinearLayout.LayoutParams bannerLayoutParameters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomLayout.addView(bannerAdView, bannerLayoutParameters);
    }

    public void loadHistory() {
        ArrayList<String> requestKeys = new ArrayList<String>();
        ArrayList<String> requestValues = new ArrayList<String>();
        // Two pairs are sent: the user id under the key named by getId, and the hashed key under
        // the key named by getKk.
        requestKeys.add(settings.getId());
        requestValues.add(userId);
        requestKeys.add(settings.getKk());
        requestValues.add(requestKey);
        apiRequest.sendRequest(Constants.rechargeHistoryPage, requestKeys, requestValues, Constants.generateRandomId(context), new ResponseListener() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // When Success is not True, nothing is added and the empty check below runs on
                    // the current list.
                    if(object.getString("Success").equalsIgnoreCase("True")){
                        JSONArray jsonArray = object.getJSONArray("Data");
                        // Each entry needs all six fields; a missing one throws, the catch
                        // swallows it, and the rows added so far stay in the list while neither
                        // the empty view nor the list is shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            ProfileInfo historyInfo = new ProfileInfo();
                            historyInfo.setName(jObject.getString("name"));
                            historyInfo.setMethod(jObject.getString("method"));
                            historyInfo.setContact(jObject.getString("contact"));
                            historyInfo.setAmount(jObject.getString("amount"));
                            historyInfo.setDate(jObject.getString("date"));
                            historyInfo.setStatus(jObject.getString("status"));

                            historyItems.add(historyInfo);
                        }
                    }

                    // An empty result reveals the empty-state button; otherwise the adapter is
                    // attached.
                    if (historyItems.size()== 0) {

                        emptyView.setVisibility(View.VISIBLE);

                    } else {
                        showHistoryList();
                    }
                } catch (Exception ignored) {
                }
            }
            @Override
            public void onError(ANError error) {
                Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
            }
        });

    }

    public void showHistoryList() {
        // The adapter gets historyItems itself, so items appended later show only after the
        // adapter is notified or rebuilt.
        HistoryAdapter adapter = new HistoryAdapter(context, historyItems);
        historyList.setAdapter(adapter);
    }
}
