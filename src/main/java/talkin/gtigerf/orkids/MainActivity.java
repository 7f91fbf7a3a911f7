/*
 * Hosts the signed-in home screen: a toolbar with a navigation drawer whose rows open other
 * activities, external links, the store page or a share sheet, with HomeFragment placed in the
 * main frame. Some links and the referral code are read from Preferences once at creation, and
 * others are read on each click. Back first closes an open drawer, and after that it asks for
 * confirmation before finishing.
 */
package talkin.gtigerf.orkids;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import talkin.gtigerf.orkids.act.HomeFragment;
import talkin.gtigerf.orkids.act.Tiger_DisplaytaskAct;
import talkin.gtigerf.orkids.act.Tiger_HisAct;
import talkin.gtigerf.orkids.act.Tiger_appAct;
import talkin.gtigerf.orkids.act.Tiger_memAct;
import talkin.gtigerf.orkids.act.Tiger_monetAct;
import talkin.gtigerf.orkids.constants.Preferences;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private Context context;
    private Preferences sessionPrefs;
    /**
     * Read once in onCreate, so a privacy link or join code saved later is picked up only when the
     * activity is created again.
     */
    private String privacyPolicyUrl = "", referralCode = "";
    /**
     * Each drawer row is a plain LinearLayout that uses this activity as its click listener, and
     * onClick tells the rows apart by view id.
     */
    private LinearLayout navHome, navTask, navWallet, navHistory, navTelegram, navPrivacyPolicy, navMoreApp, navRateUs, navShare, navSubscribe, navMyTeam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        context = this;

        sessionPrefs = new Preferences(context);
        privacyPolicyUrl = sessionPrefs.getPrivacyLink();
        referralCode = sessionPrefs.getJoinCode();

        // Find our drawer view
        navHome = findViewById(R.id.nav_home);
        navTask = findViewById(R.id.nav_task);
        navWallet = findViewById(R.id.nav_wallet);
        navHistory = findViewById(R.id.nav_history);
        navTelegram = findViewById(R.id.nav_telegram);
        navPrivacyPolicy = findViewById(R.id.nav_privacypolicy);
        navMoreApp = findViewById(R.id.nav_moreapp);
        navRateUs = findViewById(R.id.nav_rateus);
        navShare = findViewById(R.id.nav_share);
        navSubscribe = findViewById(R.id.nav_subscribe);
        navMyTeam = findViewById(R.id.nav_myteam);

        navHome.setOnClickListener(this);
        navTask.setOnClickListener(this);
        navWallet.setOnClickListener(this);
        navHistory.setOnClickListener(this);
        navTelegram.setOnClickListener(this);
        navPrivacyPolicy.setOnClickListener(this);
        navMoreApp.setOnClickListener(this);
        navRateUs.setOnClickListener(this);
        navShare.setOnClickListener(this);
        navMyTeam.setOnClickListener(this);
        navSubscribe.setOnClickListener(this);

        // A stored value of "1", in any letter case, hides the telegram row. Any other value
        // leaves it visible.
        if(sessionPrefs.getHideLink().equalsIgnoreCase("1")){
            navTelegram.setVisibility(View.GONE);
        }

        // The subscribe row follows the same "1" rule, using its own stored flag.
        if(sessionPrefs.getHideSubscribLink().equalsIgnoreCase("1")){
            navSubscribe.setVisibility(View.GONE);
        }

        // Adds HomeFragment into the frame view under the tag "hello" each time onCreate runs.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.add(R.id.frame, new HomeFragment(), "hello");
        fragmentTransaction.commit();

        // The toggle connects the toolbar's drawer icon to the DrawerLayout, and syncState makes
        // the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

    }

    @Override
    public void onClick(View view) {

        // Rows that launch a screen also close the drawer, so it is already shut when the user
        // comes back.
        switch (view.getId()) {
            case R.id.nav_home:
                drawerLayout.closeDrawers();
                break;
            case R.id.nav_task:
                // The service-call flag is stored before the task screen is started, so it is
                // already in place when that activity is created.
                sessionPrefs.setServiceCall(true);
                startActivity(new Intent(context, Tiger_DisplaytaskAct.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.nav_wallet:
                startActivity(new Intent(context, Tiger_monetAct.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.nav_history:
                startActivity(new Intent(context,Tiger_HisAct.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.nav_telegram:
                // Checks for the messenger's package first. When it is installed, the link opens
                // and the drawer is left as it is. Otherwise a toast asks the user to install it
                // and the drawer closes.
                if (isAppInstalled(context, "org.telegram.messenger")) {
                    try {
                        // Unlike privacyPolicyUrl, this link is read from Preferences at the
                        // moment of the click.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( sessionPrefs.getTeleLink()));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No app found to open this link", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "telegram not found,please install first", Toast.LENGTH_LONG).show();
                    drawerLayout.closeDrawers();
                }
                break;

            case R.id.nav_privacypolicy:
                try {
                    // If no installed app can view the URL, a toast is shown instead of letting
                    // the exception from startActivity crash the screen.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app found to open this link", Toast.LENGTH_LONG).show();
                }
                drawerLayout.closeDrawers();
                break;
            case R.id.nav_moreapp:
                startActivity(new Intent(context,Tiger_appAct.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.nav_rateus:
                try {
                    // Tries the store app's market: scheme first. If no app handles it, it falls
                    // back to the web page for the same package id, that is, ...details?id=
                    // followed by getPackageName().
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                drawerLayout.closeDrawers();
                break;
            case R.id.nav_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The share text embeds the referral code read in onCreate and a store link built
                // from this app's package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, " You will get 200 Rs using this referral code " + referralCode + "\n\n " + " http://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                // createChooser always shows the app picker instead of reusing a remembered
                // default target.
                startActivity(Intent.createChooser(sendIntent, "share"));
                drawerLayout.closeDrawers();
                break;
            case R.id.nav_subscribe:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sessionPrefs.getSabscribLink())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app found to open this link", Toast.LENGTH_LONG).show();
                }
                drawerLayout.closeDrawers();
                break;
            case R.id.nav_myteam:
                startActivity(new Intent(context, Tiger_memAct.class));
                drawerLayout.closeDrawers();
                break;

        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
     * that becomes false. Flags 0 asks for no extra data.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // When the drawer is open, Back only closes it.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {

            // Otherwise a custom dialog asks before exiting. Back and outside touches cannot
            // dismiss it, so the user must press one of its two buttons.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_back);

            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Button yes = dialog.findViewById(R.id.yesbutton);
            Button no = dialog.findViewById(R.id.nobutton);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishes only this activity, which leaves the app when nothing sits below it
                    // in the back stack.
                    MainActivity.this.finish();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }
}
