package talkin.gtigerf.orkids.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

import talkin.gtigerf.orkids.R;
import talkin.gtigerf.orkids.adapter.MemberAdapter;
import talkin.gtigerf.orkids.model.ValueHolder;
import talkin.gtigerf.orkids.constants.ApiClient;
import talkin.gtigerf.orkids.constants.ConnectivityChecker;
import talkin.gtigerf.orkids.constants.Constants;
import talkin.gtigerf.orkids.constants.Preferences;
import talkin.gtigerf.orkids.constants.ProgressHelper;
import talkin.gtigerf.orkids.constants.ResponseListener;

public class Tiger_memAct extends AppCompatActivity
{
    private ListView teamList;
    private Context context;
    private ApiClient apiClient;
    private Preferences preferences;
    private ConnectivityChecker networkChecker;
    private ProgressHelper progressHelper;
    private List<ValueHolder> members=new ArrayList<>();
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mem);

        context=this;
        apiClient=new ApiClient(context);
        preferences=new Preferences(context);
        networkChecker=new ConnectivityChecker(context);
        progressHelper=new ProgressHelper(context);
        teamList=findViewById(R.id.listteam);
        topLayout=findViewById(R.id.toprelative);
        bottomLayout=findViewById(R.id.bottomrelative);
        progressHelper.showProgress();

        if (networkChecker.isOnline())
        {
            if (preferences.getBnrCode().equalsIgnoreCase("") == false) {
                if (preferences.getTop().equalsIgnoreCase("0")) {
                    loadTopBannerAd();

                }
                if (preferences.getBottom().equalsIgnoreCase("0")) {
                    loadBottomBannerAd();

                }
            }

            loadMembers();
            progressHelper.dismissProgress();
        }
        else
        {
            progressHelper.dismissProgress();
            Toast.makeText(context,"network is not available...!",Toast.LENGTH_LONG).show();
        }
    }

    public void loadTopBannerAd()
    {
       AdView topBannerAdView = new AdView(context);
        topBannerAdView.setAdSize(AdSize.BANNER);
        topBannerAdView.setAdUnitId(preferences.getBnrCode());
        topBannerAdView.loadAd(new AdRequest.Builder().build());
        LinearLayout.LayoutParams bannerLayoutParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topLayout.addView(topBannerAdView, bannerLayoutParameters);

    }
    public void loadBottomBannerAd()
    {
        AdView bannerAdView = new AdView(context);
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.setAdUnitId(preferences.getBnrCode());
        bannerAdView.loadAd(new AdRequest.Builder().build());
        LinearLayout.LayoutParams bannerLayoutParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomLayout.addView(bannerAdView, bannerLayoutParameters);
    }

    public void loadMembers()
    {
        ArrayList<String> requestKeys=new ArrayList<String>();
        ArrayList<String> requestValues=new ArrayList<String>();
        requestKeys.add(Constants.uidKey);
        requestValues.add(preferences.getUidValue());
        requestKeys.add(preferences.getKk());

        // Request signature
        requestValues.add(preferences.md5(ProgressHelper.getTitleTag() +Constants.introNameB));

        apiClient.sendRequest(Constants.myTeamPage, requestKeys, requestValues, Constants.generateRandomId(context),
                new ResponseListener()
                {
                    @Override
                    public void onSuccess(JSONObject res)
                    {
                        try {
                            if (res.getString("Success").equalsIgnoreCase("True"))
                            {
                                JSONArray jsonArray=res.getJSONArray("Data");
                                for (int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject jObject=jsonArray.getJSONObject(i);
                                    ValueHolder member=new ValueHolder();
                                    member.setValue(jObject.getString("name"));
                                    members.add(member);
                                }
                            }
                            else
                            {
                                Toast.makeText(context,""+res.getString("Message"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        showMembers();
                    }

                    @Override
                    public void onError(ANError error)
                    {
                        Toast.makeText(context,"Something went wrong, please try again",Toast.LENGTH_LONG).show();
                    }
                });
    }


    public void showMembers()
    {
        MemberAdapter memberAdapter=new MemberAdapter(context,members);
        teamList.setAdapter(memberAdapter);
    }
}
