/*
 * On a package broadcast, it takes the package name from the intent's data URI and re-broadcasts
 * it under the action "Package_added" with the extra "pName". It also has small static helpers
 * that return a string resource and a tag value.
 */
package talkin.gtigerf.orkids.constants;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import talkin.gtigerf.orkids.R;

public class PackageAddedReceiver extends BroadcastReceiver {
    public PackageAddedReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String packageName = "";
        try {
            // For a URI such as "package:com.example.app", the scheme-specific part is
            // "com.example.app"; missing data leaves the name empty.
            packageName = intent.getData().getEncodedSchemeSpecificPart();
        } catch (Exception e) {
        }
        try {
            if (packageName == null && packageName == "") {
                String data = intent.getData().toString();
                String[] dataArray = data.split(":");
                if (dataArray.length > 1) {
                    packageName = "" + dataArray[1];
                }
            }
        } catch (Exception e) {
        }
        Intent intent1 = new Intent("Package_added");
        // The "" prefix turns a null name into the text "null" instead of a null extra.
        intent1.putExtra("pName", "" + packageName);
        // An implicit broadcast, so any receiver registered for "Package_added" gets it.
        context.sendBroadcast(intent1);
    }

    public static String getStringResource(Context context)
    {
        return context.getResources().getString(R.string.to_1);
    }

    /**
     * Returns Constants.introNameA, the middle part of SplashAct's MD5 input.
     */
    public static String getTagValue() {
        return Constants.introNameA;
    }

}
