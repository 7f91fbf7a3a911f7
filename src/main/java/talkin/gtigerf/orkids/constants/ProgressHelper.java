/*
 * Shows and dismisses a single non-cancellable progress dialog, and provides static helpers:
 * URL-safe Base64 decoding into UTF-8, plus two getters returning Constants.introNameA and
 * Preferences.numberKey.
 */
package talkin.gtigerf.orkids.constants;

import android.app.Dialog;
import android.content.Context;
import android.util.Base64;
import android.view.Window;

import talkin.gtigerf.orkids.R;

public class ProgressHelper {
    public Context context;
    public Dialog progressDialog;

    public ProgressHelper(Context context) {
        this.context = context;
    }
    public void showProgress() {
        // Each call builds a new dialog and replaces the reference, so dismissProgress closes only
        // the latest one.
        progressDialog = new Dialog(context, R.style.TransparentBackground);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progressbar);
        // Non-cancellable, so the Back key does not close it; only dismissProgress does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgress() {
        // Must follow showProgress, because progressDialog is null until then.
        progressDialog.dismiss();
    }

    public static String getTitleTag()
    {
        return Constants.introNameA;
    }


    public static String getNumberKey() {
        return Preferences.numberKey;
    }

    public static String decodeBase64(String data) {
        String base64Dec = "";
        try {
            // Returns "" if decoding or the UTF-8 conversion throws.
            byte[] decodedBytes = Base64.decode(data, Base64.URL_SAFE);
            base64Dec = new String(decodedBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64Dec;
    }
}
