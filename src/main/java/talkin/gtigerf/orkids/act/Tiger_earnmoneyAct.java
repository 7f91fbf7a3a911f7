package talkin.gtigerf.orkids.act;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import talkin.gtigerf.orkids.R;
import talkin.gtigerf.orkids.adapter.FactAdapter;
import talkin.gtigerf.orkids.model.Credentials;
import talkin.gtigerf.orkids.constants.ApiClient;
import talkin.gtigerf.orkids.constants.ConnectivityChecker;
import talkin.gtigerf.orkids.constants.Constants;
import talkin.gtigerf.orkids.constants.PackageAddedReceiver;
import talkin.gtigerf.orkids.constants.Preferences;
import talkin.gtigerf.orkids.constants.ResponseListener;

public class Tiger_earnmoneyAct extends AppCompatActivity
{
    // Receives the installed package name and reports the install task once
    BroadcastReceiver installReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            long fileSize=10;
            try {
                if (waitingForInstall == true) {
                    receivedCount=1;
                    packageName =intent.getStringExtra("pName");
                    PackageManager pm = context.getPackageManager();
                    long sizeMB;
                    try
                    {
                        ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
                        String appFile = app.publicSourceDir;
                        long apksize = new File(appFile).length();
                        sizeMB = apksize / 1024 / 1024;
                    }
                    catch (Exception e)
                    {
                        sizeMB = fileSize;
                    }

                    if (networkChecker.isOnline()) {
                       waitingForInstall=false;
                        submitTask(packageName + "", sizeMB);
                    }
                }

            }
            catch (Exception e)
            {
            }
        }
    };
    private AdView topBannerAdView;

    private AdView bannerAdView;
    private Preferences preferences;
    private PackageAddedReceiver packageReceiver;
    private ConnectivityChecker networkChecker;
    private RelativeLayout mainAdLayout;
    private RelativeLayout topAdLayout;
    private RecyclerView factList;
    private Context context;
    private String tag = "";
    private ArrayList<String> facts = new ArrayList<>();
    private ApiClient apiClient;
    private boolean viewAdLoaded = false;
    private boolean clickAdOpened = false;
    private int durationSeconds = 0;
    private ImageView taskImage;
    private Animation zoomAnimation;
    private String packageName;
    private int receivedCount=0;
    private boolean waitingForInstall=true;
    private boolean installAdOpened=false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_money);
        context=this;
        apiClient=new ApiClient(context);
        mainAdLayout=findViewById(R.id.linearlayout);
        topAdLayout=findViewById(R.id.toplinearlayout);
        taskImage=findViewById(R.id.img_task);
        factList=findViewById(R.id.recyclerview_tigerfact);
        zoomAnimation = AnimationUtils.loadAnimation(context, R.anim.zoomout);
        taskImage.setAnimation(zoomAnimation);
        networkChecker=new ConnectivityChecker(context);
        preferences=new Preferences(context);
        tag=getIntent().getStringExtra("tag");
        if (tag.equals("view"))
        {
            durationSeconds=Integer.parseInt(preferences.getViewSecond());
            durationSeconds=durationSeconds * 1000;
            preferences.setServiceCall(false);
            taskImage.setImageResource(R.drawable.view_icn);
        }
        else if (tag.equals("clk")) {
            durationSeconds=Integer.parseInt(preferences.getClickSecond());
            durationSeconds = durationSeconds * 1000;
            preferences.setServiceCall(true);
            taskImage.setImageResource(R.drawable.click_icn);

        }
        else if(tag.equals("instl")) {
            preferences.setServiceCall(true);
            taskImage.setImageResource(R.drawable.install_icn);
        }
        if (networkChecker.isOnline()) {
            if (preferences.getBnrCode().equalsIgnoreCase("") == false) {
               if (preferences.getTop().equalsIgnoreCase("0")) {
                    loadTopBannerAd();
                }
               if (preferences.getBottom().equalsIgnoreCase("0")) {
                    loadBannerAd();
                }
            }
        }
        if (bannerAdView != null) {
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    super.onAdClosed();

                    if (countDownTimer!=null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                    if (tag.equals("clk")&&clickAdOpened==false) {
                        clickAdOpened=true;
                        startCountdown();
                    }
                    if (tag.equals("instl")&&installAdOpened==false) {
                        registerInstallReceiver();
                        installAdOpened=true;
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    if (tag.equals("view")&&viewAdLoaded==false){
                        viewAdLoaded=true;
                        startCountdown();
                    }
                }
            });
        }

        if (topBannerAdView != null) {
            topBannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    super.onAdClosed();

                    if (countDownTimer!=null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                    if (tag.equals("clk")&&clickAdOpened==false) {
                        clickAdOpened=true;
                        startCountdown();
                    }

                    if (tag.equals("instl")&&installAdOpened==false) {
                        registerInstallReceiver();
                        installAdOpened=true;
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    if (tag.equals("view")&&viewAdLoaded==false){
                        viewAdLoaded=true;
                        startCountdown();
                    }
                }
            });
        }

        facts.add("The tiger is the biggest species of the cat family.");
        facts.add("Tigers can reach a length of up to 3.3 metres (11 feet) and weigh as much as 300 kilograms (660 pounds).");
        facts.add("Subspecies of the tiger include the Sumatran Tiger, Siberian Tiger, Bengal Tiger, South China Tiger, Malayan Tiger and Indochinese Tiger.");
        facts.add("Many subspecies of the tiger are either endangered or already extinct. Humans are the primary cause of this through hunting and the destruction of habitats.");
        facts.add("Around half of tiger cubs don’t live beyond two years of age.");
        facts.add("Tiger cubs leave their mother when they are around 2 years of age.");
        facts.add("A group of tigers is known as an ‘ambush’ or ‘streak’.");
        facts.add("Tigers are good swimmers and can swim up to 6 kilometres.");
        facts.add("Rare white tigers carry a gene that is only present in around 1 in every 10000 tigers.");
        facts.add("Tigers usually hunt alone at night time.");
        facts.add("Tigers have been known to reach speeds up to 65 kph (40 mph).");
        facts.add("Less than 10% of hunts end successfully for tigers");
        facts.add("Tigers can easily jump over 5 metres in length.");
        facts.add("Various tiger subspecies are the national animals of Bangladesh, India, North Korea, South Korea and Malaysia.");
        facts.add("There are more tigers held privately as pets than there are in the wild.");
        facts.add("Tigers that breed with lions give birth to hybrids known as tigons and ligers.");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        factList.setLayoutManager(layoutManager);
        FactAdapter factAdapter=new FactAdapter(context,facts);
        factList.setAdapter(factAdapter);

    }


    public void loadBannerAd()
    {
        bannerAdView = new AdView(context);
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.setAdUnitId(preferences.getBnrCode());
        bannerAdView.loadAd(new AdRequest.Builder().build());
        LinearLayout.LayoutParams bannerLayoutParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainAdLayout.addView(bannerAdView, bannerLayoutParameters);
    }


    public void loadTopBannerAd()
    {
        topBannerAdView = new AdView(context);
        topBannerAdView.setAdSize(AdSize.BANNER);
        topBannerAdView.setAdUnitId(preferences.getBnrCode());
        topBannerAdView.loadAd(new AdRequest.Builder().build());
        LinearLayout.LayoutParams bannerLayoutParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topAdLayout.addView(topBannerAdView, bannerLayoutParameters);

    }
    CountDownTimer countDownTimer;
    private void startCountdown() {
        countDownTimer=new CountDownTimer(durationSeconds, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                try {
                    if (tag.equals("view")) {
                        submitTask("", 0);
                    }
                    if (tag.equals("clk")) {
                        submitTask("", 0);
                        Toast.makeText(context,"DONE...!",Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e){}

            }
        }.start();
    }

    public void submitTask(String name,long size)
    {
        ArrayList<String> requestKeys=new ArrayList<String>();
        ArrayList<String> requestValues=new ArrayList<String>();
        requestKeys.add(preferences.getId());
        requestValues.add(preferences.getUidValue());

        if (tag.equalsIgnoreCase("view"))
        {
            requestKeys.add(Constants.settingIdKey);
            requestValues.add("0");

            requestKeys.add(Constants.statusKey);
            requestValues.add("1");

            requestKeys.add(Constants.nameKey);
            requestValues.add("");

            requestKeys.add(Constants.installKey);
            requestValues.add("");
        }
        if (tag.equalsIgnoreCase("clk"))
        {
            requestKeys.add(Constants.settingIdKey);
            requestValues.add("2");

            requestKeys.add(Constants.statusKey);
            requestValues.add("1");

            requestKeys.add(Constants.nameKey);
            requestValues.add("");

            requestKeys.add(Constants.installKey);
            requestValues.add("");
        }
        if (tag.equalsIgnoreCase("instl"))
        {
            requestKeys.add(Constants.settingIdKey);
            requestValues.add("1");

            requestKeys.add(Constants.statusKey);
            requestValues.add(""+receivedCount);

            requestKeys.add(Constants.nameKey);
            requestValues.add(name);

            requestKeys.add(Constants.installKey);
            requestValues.add(size+"");
        }
        // Request signature
        requestKeys.add(preferences.getAa());
        requestValues.add(preferences.md5(PackageAddedReceiver.getStringResource(context)+preferences.getUidValue()+ Credentials.getDefaultUser()+preferences.getUname()));

        requestKeys.add(Constants.countKey);
        requestValues.add(""+(Integer.parseInt(preferences.getSuccessClick())+Integer.parseInt(preferences.getSuccessView())+Integer.parseInt(preferences.getSuccessInstall())+Integer.parseInt(preferences.getRejectInstall())));


        apiClient.sendRequest(Constants.moreDataPage, requestKeys, requestValues, Constants.generateRandomId(context),
                new ResponseListener()
                {
                    @Override
                    public void onSuccess(JSONObject res)
                    {
                        try
                        {
                        if (tag.equals("view"))
                        {
                            if (res.getString("Success").equalsIgnoreCase("True"))
                            {
                                preferences.setSuccessView(res.getString("total_cnt"));

                                if (preferences.getIsFinish().equalsIgnoreCase("0")) {
                                    finish();
                                } else {
                                    Toast.makeText(context,"success",Toast.LENGTH_LONG).show();
                                }
                            }
                            else
                                {
                               Toast.makeText(context,""+res.getString("Msg"),Toast.LENGTH_LONG).show();
                            }
                        }
                        if (tag.equals("clk"))
                        {
                            if (!res.getString("Success").equalsIgnoreCase("True"))
                            {
                                Toast.makeText(context,""+res.getString("Msg"),Toast.LENGTH_LONG).show();
                            }
                            showResultDialog("");
                        }
                        if (tag.equals("instl"))
                        {
                            Toast.makeText(context,""+res.getString("Msg"),Toast.LENGTH_LONG).show();
                            showResultDialog(""+res.getString("Msg"));
                        }
                       }catch (Exception e){}
                    }

                    @Override
                    public void onError(ANError error)
                    {
                        Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                    }
                });
    }


    public void showResultDialog(String msg)
    {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_taskresult);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            TextView txt = dialog.findViewById(R.id.taskstatement);

            if (msg.equalsIgnoreCase("") == false) {
                txt.setText(msg);
            }
            final Button button = dialog.findViewById(R.id.okbutton);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }catch (Exception e){}
    }
    public void registerInstallReceiver()
    {
        try {

            context.registerReceiver(installReceiver,new IntentFilter("Package_added"));
            packageReceiver = new PackageAddedReceiver();

            IntentFilter pkgFilter = new IntentFilter();

            pkgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            pkgFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            pkgFilter.addDataScheme("package");
            context.registerReceiver(packageReceiver, pkgFilter);
        }catch (Exception e)
        {

        }
    }
    @Override
    protected void onStop() {
        super.onStop();

        if (tag.equals("view")) {
            if (countDownTimer!=null) {
                countDownTimer.cancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (tag.equals("clk")) {
            if (countDownTimer!=null) {
                countDownTimer.cancel();
            }
        }
        if (tag.equals("view")) {
            if (countDownTimer!=null) {
                countDownTimer.cancel();
            }
        }
        if (tag.equals("instl")) {
            try {
                if (installAdOpened == true && installReceiver != null) {
                    context.unregisterReceiver(installReceiver);
                    installReceiver = null;
                }
                if (packageReceiver != null) {
                    context.unregisterReceiver(packageReceiver);
                    packageReceiver = null;
                }
            }catch (Exception e){}
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (tag.equals("clk")) {
            if (countDownTimer!=null) {
                countDownTimer.cancel();
            }
        }
        if (tag.equals("view")) {
            if (countDownTimer!=null) {
                countDownTimer.cancel();
            }
        }
        if (tag.equals("instl")) {
           try {
               if (installAdOpened == true && installReceiver != null) {
                   context.unregisterReceiver(installReceiver);
                   installReceiver = null;
               }
               if (packageReceiver != null) {
                   context.unregisterReceiver(packageReceiver);
                   packageReceiver = null;
               }
           }catch (Exception e){}
        }
    }
}
