/*
 * Fetches a list of apps from the server and shows them in a three-column staggered grid; tapping
 * an item opens its link with an ACTION_VIEW intent. The request key is an md5 of a title tag
 * joined with a constant. If the device is offline, only a toast is shown and the grid stays
 * empty.
 */
package talkin.gtigerf.orkids.act;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.androidnetworking.error.ANError;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import talkin.gtigerf.orkids.R;
import talkin.gtigerf.orkids.adapter.AppAdapter;
import talkin.gtigerf.orkids.constants.ApiClient;
import talkin.gtigerf.orkids.constants.ConnectivityChecker;
import talkin.gtigerf.orkids.constants.Constants;
import talkin.gtigerf.orkids.constants.Preferences;
import talkin.gtigerf.orkids.constants.ProgressHelper;
import talkin.gtigerf.orkids.constants.RecyclerTouchListener;
import talkin.gtigerf.orkids.constants.ResponseListener;
import talkin.gtigerf.orkids.model.RequestInfo;

public class Tiger_appAct extends AppCompatActivity {

    private ApiClient apiRequest;
    private ProgressHelper progressHelper;
    private ConnectivityChecker network;
    private Context context;
    private Preferences settings;
    private RecyclerView appList;
    /**
     * Starts empty in each new instance and is filled only by loadApps, so the size check in
     * onCreate always takes the loadApps branch.
     */
    private List<RequestInfo> apps = new ArrayList<RequestInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app);
        context = this;
        apiRequest = new ApiClient(context);
        appList = findViewById(R.id.recyclemore);
        network = new ConnectivityChecker(this);
        settings = new Preferences(this);
        progressHelper = new ProgressHelper(this);

        progressHelper.showProgress();

        if (network.isOnline()){

            if (apps.size() == 0) {
                loadApps();
                // The progress dialog is dismissed right after the request is sent, before any
                // response arrives in the callback.
                progressHelper.dismissProgress();
            } else {
                showApps();
            }
        }else{
            progressHelper.dismissProgress();
            Toast.makeText(Tiger_appAct.this, "network not available", Toast.LENGTH_LONG).show();
        }

        // The tapped position is used as an index into apps, which relies on the adapter showing
        // apps in the same order.
        appList.addOnItemTouchListener(new RecyclerTouchListener(this, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try{
                    // Any exception other than ActivityNotFoundException, such as a position out
                    // of range, is not caught here.
                    Intent i =  new Intent(Intent.ACTION_VIEW,Uri.parse(apps.get(position).getLink()));
                    startActivity(i);


                }catch(ActivityNotFoundException e){
                    Toast.makeText(context, "No app found to open this link", Toast.LENGTH_LONG).show();
                }
            }
        }));
    }



    public void loadApps() {
        ArrayList<String> requestKeys = new ArrayList<String>();
        ArrayList<String> requestValues = new ArrayList<String>();
        requestKeys.add(settings.getKk());
        // The key name comes from getKk and its value is the md5 of the title tag joined with
        // introNameB.
        requestValues.add(settings.md5(ProgressHelper.getTitleTag() + Constants.introNameB));
        apiRequest.sendRequest(Constants.applicationListPage, requestKeys, requestValues, Constants.generateRandomId(context), new ResponseListener() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // Each entry needs name, package_name, link and logo; a missing field throws,
                    // the catch swallows it, and showApps is skipped.
                    if(object.getString("Success").equalsIgnoreCase("True")){

                        JSONArray jsonArray = object.getJSONArray("Data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            RequestInfo app = new RequestInfo();
                            JSONObject appjob = jsonArray.getJSONObject(i);
                            app.setName(appjob.getString("name"));
                            app.setPackageName(appjob.getString("package_name"));
                            app.setLink(appjob.getString("link"));
                            app.setLogo(appjob.getString("logo"));
                            apps.add(app);
                        }

                    }
                    // Runs even when Success is not True, attaching an adapter over whatever apps
                    // already holds, which may be empty.
                    showApps();
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onError(ANError error) {
                Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
            }
        });

    }

    public void showApps() {
        // Three columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        appList.setLayoutManager(layoutManager);
        AppAdapter adapter = new AppAdapter(Tiger_appAct.this, apps);
        appList.setAdapter(adapter);
    }
    @Override
    public void onBackPressed() {
        // Only calls the default behaviour, which finishes the activity.
        super.onBackPressed();

    }
}
