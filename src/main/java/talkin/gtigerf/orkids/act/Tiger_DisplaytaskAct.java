/*
 * Shows a dashboard of view, click and install task limits with the counts done so far, and sends
 * the user on to the next task screen, sometimes after an interstitial ad. onCreate wires the
 * views, adds banners and preloads an interstitial when the stored ad settings allow it, and
 * splits two comma lists from preferences into step arrays. onResume either refetches the stats
 * from the server when a refresh is pending, or redraws the counters from preferences. The static
 * flags refreshPending and returnFromAd carry state between the ad callbacks and onResume.
 * openTaskPage compares stored counts with limits to pick the tag passed to Tiger_earnmoneyAct.
 */
package talkin.gtigerf.orkids.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import talkin.gtigerf.orkids.R;
import talkin.gtigerf.orkids.constants.ApiClient;
import talkin.gtigerf.orkids.constants.ConnectivityChecker;
import talkin.gtigerf.orkids.constants.Constants;
import talkin.gtigerf.orkids.constants.Preferences;
import talkin.gtigerf.orkids.constants.ProgressHelper;
import talkin.gtigerf.orkids.constants.ResponseListener;

public class Tiger_DisplaytaskAct extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private ConnectivityChecker network;
    private ProgressHelper progressHelper;
    private ApiClient apiRequest;
    private Preferences settings;
    /**
     * Hold the split step lists; openTaskPage checks whether the current completed total appears
     * in them as a string, so values such as "3" must match String.valueOf exactly.
     */
    private String[] clickSteps, installSteps;
    private String clickStepsRaw, installStepsRaw;
    private int clickSuccess;
    /**
     * Filled by openTaskPage from preferences; installTotal counts successful plus rejected
     * installs, so a rejected install still uses up the install limit.
     */
    private int viewLimit, clickLimit, installLimit, viewSuccess, installTotal;
    private TextView totalViewText, totalClickText, totalInstallText;
    private TextView completedViewText, completedClickText, completedInstallText;
    /**
     * Sum of view, click and install counts, matched against the step lists to decide when a click
     * or install task is due.
     */
    private int totalCompleted = 0;
    private String[] clickStepsText, installStepsText;
    private RelativeLayout topLayout, bottomLayout;
    private InterstitialAd interstitialAd;
    /**
     * Static, so it outlives this instance; true means the next onResume refetches stats, and it
     * is set false after that fetch or when an interstitial closes.
     */
    public static Boolean refreshPending = true;
    /**
     * Set by the interstitial listener; when true and no ad is ready, showInterstitial builds and
     * loads a new ad before moving on.
     */
    private boolean adFailed = false;
    /**
     * Set when an interstitial is closed and consumed by onResume, which then continues to the
     * task page the ad was shown in front of.
     */
    public static Boolean returnFromAd = false;
    private TextView goNextButton;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_diplattask);

        context = this;
        apiRequest = new ApiClient(context);
        network = new ConnectivityChecker(context);
        settings = new Preferences(context);
        progressHelper = new ProgressHelper(context);

        topLayout = findViewById(R.id.toprelative);
        bottomLayout = findViewById(R.id.bottomrelative);
        goNextButton = findViewById(R.id.txt_gonext);
        findViewById(R.id.viewcard).setOnClickListener(this);
        findViewById(R.id.clkcard).setOnClickListener(this);
        findViewById(R.id.instlcard).setOnClickListener(this);

        totalViewText = findViewById(R.id.totalview);
        totalClickText = findViewById(R.id.totalclk);
        totalInstallText = findViewById(R.id.totalinstl);

        completedViewText = findViewById(R.id.compltview);
        completedClickText = findViewById(R.id.compltclk);
        completedInstallText = findViewById(R.id.compltinstl);

        // Both flags are static and keep values from earlier screens, so they are reset each time
        // this activity is created.
        refreshPending = true;
        returnFromAd = false;

        if (network.isOnline()){
            // Banners are added only when a banner unit code is stored; the top and bottom flags
            // each enable their banner when they read "0".
            if(!settings.getBnrCode().equalsIgnoreCase("")){
                if (settings.getTop().equalsIgnoreCase("0")){
                    addTopBanner();
                }if (settings.getBottom().equalsIgnoreCase("0")){
                    addBottomBanner();
                }
            }

            // The interstitial is loaded here so that it may already be ready when the user taps;
            // any exception is swallowed so ad setup cannot stop the screen from opening.
            if(!settings.getInrCode().equalsIgnoreCase("")){
                try{
                    interstitialAd=createInterstitial();
                    loadInterstitial();
                }catch(Exception e){

                }
            }
        }


        goNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (network.isOnline()){
                    // Same routing as startTask: with the interstitial flag at "0" and a unit code
                    // stored, the ad goes first; otherwise the task page opens directly.
                    if(settings.getInr().equalsIgnoreCase("0")){

                        if(!settings.getInrCode().equalsIgnoreCase("")) {
                            showInterstitial();
                        }else{
                            openTaskPage();
                        }

                    }else{

                        openTaskPage();
                    }

                }else{
                    Toast.makeText(context, "Network is not available..!", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Example: a stored click list "3,7" becomes {"3","7"}; the loops only assign the whole
        // split array, so clickSteps and installSteps end up equal to the split results.
        clickStepsRaw = settings.getViewClick();
        installStepsRaw = settings.getViewCnt();
        clickStepsText = clickStepsRaw.split(",");
        for (int p = 0; p < clickStepsText.length; p++){
            clickSteps = clickStepsText;
        }
        installStepsText = installStepsRaw.split(",");
        for (int q = 0; q < installStepsText.length; q++){
            installSteps = installStepsText;
        }
    }

    //    button click start here

    public void startTask() {

        // Shared by all three cards, so which task opens never depends on the card tapped, only on
        // openTaskPage.
        if (network.isOnline()){
            if(settings.getInr().equalsIgnoreCase("0")){

                if(!settings.getInrCode().equalsIgnoreCase("")) {
                    showInterstitial();
                }else{
                    openTaskPage();
                }

            }else{

                openTaskPage();
            }

        }else{
            Toast.makeText(context, "Network is not available..!", Toast.LENGTH_LONG).show();
        }
    }

//
//   Admob top banner ad request is send here
//
    public void addTopBanner() {
        // Each call builds a new AdView with the stored unit code and adds it to the top
        // container; calling it twice adds two banners.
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

//
//   logic for the user to show the task according to the admin
//   the task list
//

    public void openTaskPage() {

        // Counts come from preferences as strings; Integer.parseInt throws NumberFormatException
        // if any stored value is not a whole number, and nothing here catches it.
        viewLimit = Integer.parseInt(settings.getViewLimit());
        installLimit = Integer.parseInt(settings.getInstallLimit());
        clickLimit = Integer.parseInt(settings.getClickLimit());
        viewSuccess = Integer.parseInt(settings.getSuccessView());
        installTotal = Integer.parseInt(settings.getSuccessInstall()) + Integer.parseInt(settings.getRejectInstall());
        clickSuccess = Integer.parseInt(settings.getSuccessClick());


        totalCompleted = viewSuccess + installTotal + clickSuccess;

        // Branch order sets priority: all limits met, then a due click step, then a due install
        // step, then whichever kind still has room in the order view, click, install. Example:
        // limits view 10, click 2, install 1 with counts 3, 0, 0 give a total of 3; a click list
        // containing "3" sends "clk", else an install list containing "3" sends "instl", else
        // "view" because 10 > 3.
        if ((viewLimit <= viewSuccess) && (installLimit <= installTotal) && (clickLimit <= clickSuccess)) {
            Toast.makeText(context, "your task has been completed..!", Toast.LENGTH_LONG).show();
        }else if(Arrays.asList(clickSteps).contains(String.valueOf(totalCompleted)) && clickLimit > clickSuccess){
            Intent intent = new Intent(context,Tiger_earnmoneyAct.class);
            intent.putExtra("tag","clk");
            startActivity(intent);
        }else if (Arrays.asList(installSteps).contains(String.valueOf(totalCompleted)) && installLimit > installTotal) {

            Intent intent = new Intent(context,Tiger_earnmoneyAct.class);
            intent.putExtra("tag","instl");
            startActivity(intent);
        }else if(viewLimit > viewSuccess){
            Intent intent = new Intent(context,Tiger_earnmoneyAct.class);
            intent.putExtra("tag","view");
            startActivity(intent);

        }else if(clickLimit > clickSuccess){
            Intent intent = new Intent(context,Tiger_earnmoneyAct.class);
            intent.putExtra("tag","clk");
            startActivity(intent);
        }else if(installLimit > installTotal){
            Intent intent = new Intent(context,Tiger_earnmoneyAct.class);
            intent.putExtra("tag","instl");
            startActivity(intent);
        }else if(viewLimit > viewSuccess){
            Intent intent = new Intent(context,Tiger_earnmoneyAct.class);
            intent.putExtra("tag","view");
            startActivity(intent);
        }
        // Marks the stats stale so that coming back to this screen refetches them.
        refreshPending = true;
    }

    private void refreshTaskData() {
        try {
            // The progress dialog is shown and dismissed around the call, and any exception is
            // swallowed, so a failure leaves the counters as they were.
            progressHelper.showProgress();
            if (network.isOnline()) {
                fetchTaskStats();

            }
            progressHelper.dismissProgress();
        } catch (Exception ignored) {
        }
    }

    public void fetchTaskStats() {
        ArrayList<String> requestKeys = new ArrayList<String>();
        ArrayList<String> requestValues = new ArrayList<String>();

        // One key/value pair is sent: the key name from preferences paired with the stored user
        // id.
        requestKeys.add(settings.getUnderscoreId());
        requestValues.add(settings.getUidValue());


        // On "Success" True, ten fields are copied into preferences and the counters are redrawn.
        // A missing field throws JSONException, which is swallowed: the fields set before it stay
        // saved and updateCounters is not reached.
        apiRequest.sendRequest(Constants.adsLimitPage, requestKeys, requestValues, Constants.generateRandomId(context), new ResponseListener() {
            @Override
            public void onSuccess(JSONObject object) {
                try {

                        if(object.getString("Success").equalsIgnoreCase("True")) {

                            settings.setViewSecond(object.getString("view_second"));
                            settings.setInstallSecond(object.getString("install_second"));
                            settings.setClickSecond(object.getString("click_second"));

                            settings.setViewLimit(object.getString("view_limit"));
                            settings.setInstallLimit(object.getString("install_limit"));
                            settings.setClickLimit(object.getString("click_limit"));

                            settings.setSuccessView(object.getString("view_success"));
                            settings.setSuccessInstall(object.getString("install_success"));
                            settings.setSuccessClick(object.getString("click_success"));
                            settings.setRejectInstall(object.getString("install_fail"));

                            updateCounters();

                        } else {
                            // Shows the server's own Message text when Success is not True.
                            Toast.makeText(context, "" + object.getString("Message"), Toast.LENGTH_LONG).show();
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



    //
//    Shows the task limits and the completed counts.
//
    public void updateCounters() {
        // Reads only preferences, so it shows the last stored values; the installs shown are
        // success plus rejected, matching how openTaskPage counts them.
        int failInstall = Integer.parseInt(settings.getRejectInstall());
        int installMain = Integer.parseInt(settings.getSuccessInstall());
        int installTotal = failInstall + installMain;


        totalViewText.setText(" / " + settings.getViewLimit());
        totalClickText.setText(" / " + settings.getClickLimit());
        totalInstallText.setText(" / " + settings.getInstallLimit());


        completedViewText.setText("" + settings.getSuccessView());
        completedClickText.setText("" + settings.getSuccessClick());
        completedInstallText.setText("" + installTotal);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches only while a refresh is pending and service calls are enabled; otherwise it
        // redraws from the values already stored.
        if (refreshPending && settings.isServiceCallEnabled()) {
            refreshTaskData();
            refreshPending = false;
        } else {
            updateCounters();
        }
        // After a closed interstitial, onResume continues to the task page the user asked for
        // before the ad.
        if (returnFromAd) {
            returnFromAd = false;
            openTaskPage();
        }
    }


//
//   Interstitial Add is created here..!
//
private InterstitialAd createInterstitial() {

    // Uses the listener to track load failure and, on close, to suppress the refetch, replace the
    // used ad with a freshly loaded one, and flag onResume to open the task page.
    InterstitialAd interstitial = new InterstitialAd(context);
    interstitial.setAdUnitId(settings.getInrCode());
    interstitial.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
            adFailed = false;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            adFailed = true;
        }

        @Override
        public void onAdClosed() {
            // Cleared so the onResume that follows the ad does not refetch stats.
            refreshPending = false;
            reloadInterstitial();
            returnFromAd = true;
        }
    });
    return interstitial;
}
//
//   Interstitial Add show here..!
//
    private void showInterstitial() {
        if(!settings.getInrCode().equalsIgnoreCase("")){
            try {
                // With no ad ready the user goes straight to the task page; if the last load
                // failed, a new ad is requested first for the next tap.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (adFailed) {
                        reloadInterstitial();
                    }
                    openTaskPage();
                }
            }catch(Exception e){

            }
        }
    }


    private void loadInterstitial() {
        if(!settings.getInrCode().equalsIgnoreCase("")) {
            try{
                // Skips the request while a load is in progress or an ad is already loaded, so no
                // duplicate load is started.
                if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }catch(Exception e){

            }

        }
    }

    private void reloadInterstitial() {
        if(!settings.getInrCode().equalsIgnoreCase("")){
            try{
                // Builds a new InterstitialAd and loads it; called after an ad closes or a load
                // fails.
                interstitialAd = createInterstitial();
                loadInterstitial();
            }catch(Exception e){

            }

        }
    }

    @Override
    public void onClick(View v) {
        // All three cards call startTask, so they behave the same.
        switch (v.getId()) {

            case R.id.viewcard:
                startTask();

                break;
            case R.id.clkcard:

                startTask();
                break;
            case R.id.instlcard:

                startTask();
                break;

        }
    }
}
