/*
 * Sends encrypted POST requests and holds the crypto and JSON helpers they use. sendRequest
 * appends a timestamp pair to the caller's parallel lists, builds a JSON object from them and
 * AES-encrypts it with a per-request secret, which is itself encrypted with the stored ssn. Both
 * strings go out as one "anro" body parameter to the stored main UUID plus the page name, and the
 * result is passed to a ResponseListener. Nothing is sent while Preferences holds the fraud flag,
 * and a detected VPN sets that flag and clears the entered flag.
 */
package talkin.gtigerf.orkids.constants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Base64;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.net.NetworkInterface;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class ApiClient {
    private Context context;
    private Preferences preferences;

    public ApiClient(Context context) {
        this.context = context;
        preferences = new Preferences(this.context);
    }

    public void sendRequest(String urlParam, ArrayList<String> keys, ArrayList<String> values,
                            String secretKey, ResponseListener responseListener) {
        // This changes the caller's lists: iduu is added last, so SplashAct's single pair becomes
        // a body with "mobile" and "iduu".
        keys.add(Constants.iduuKey);
        values.add(formatDate(System.currentTimeMillis(), Constants.dateFormat));

        // When the stored fraud flag is true, the method returns without calling either listener
        // method, so the caller gets no callback at all.
        if (!preferences.isFraudUser()) {
            if (!isVpnActive(context)) {
                AndroidNetworking.post(preferences.getMainUuid() + urlParam)
                        .addBodyParameter("anro", buildJsonPair(encryptAes(secretKey, preferences.getSsn()),
                                encryptAes(buildJsonMap(keys, values), secretKey)))
                        .addHeaders("User-Agent", "android-networking")
                        .setTag("test")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                responseListener.onSuccess(response);
                            }

                            @Override
                            public void onError(ANError error) {
                                responseListener.onError(error);
                            }
                        });
            } else {
                // The flag is persisted, so every later call skips the request too, and SplashAct
                // will route to login instead of main.
                preferences.setFraudUser(true);
                preferences.setEnter(false);
            }
        }
    }

    /**
     * Builds {"nnp":…, "ddp":…}; trim() strips the trailing newline that Base64.DEFAULT adds,
     * while line breaks inside a long value remain.
     */
    public static String buildJsonPair(String nnp, String ddp) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("nnp", nnp.trim());
            jObj.put("ddp", ddp.trim());
        } catch (Exception e) {
        }
        return jObj.toString().trim();
    }

    /**
     * Formats in the device's local time zone; with Constants.dateFormat the result has the shape
     * yyyy-MM-dd HH:mm:ss.
     */
    public static String formatDate(long timestamp, String dateFormat) {
        return DateFormat.format(dateFormat, timestamp).toString();
    }

    /**
     * On Lollipop and later it checks the connected networks for TYPE_VPN; on older versions it
     * looks for an up interface named "tun0". Any exception leaves the result false.
     */
    public static boolean isVpnActive(Context context) {
        boolean isVpnUp = false;
        try {
            List<String> names = new ArrayList<>();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            List<NetworkInfo> networkInfos = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (Network nw : cm.getAllNetworks()) {
                    NetworkInfo networkinfo = cm.getNetworkInfo(nw);
                    if (networkinfo.isConnectedOrConnecting()) {
                        networkInfos.add(networkinfo);
                    }
                }
            } else {
                for (NetworkInfo nw : cm.getAllNetworkInfo()) {
                    if (nw.isConnectedOrConnecting()) {
                        networkInfos.add(nw);
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (NetworkInfo network : networkInfos) {
                    isVpnUp |= network.getType() == ConnectivityManager.TYPE_VPN;
                }
            } else {
                try {
                    for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        if (networkInterface.isUp()) {
                            names.add(networkInterface.getName());
                        }
                    }
                } catch (Exception readException) {
                }
                isVpnUp = names.contains("tun0");
            }
        } catch (Exception e) {
        }
        return isVpnUp;
    }

    /**
     * AES encryption for APIs
     */

    public static String encryptAes(String input, String key) {
        byte[] crypted = null;
        try {
            // The key bytes serve as both the AES key and the CBC IV, so the key string must
            // encode to exactly 16 bytes, the IV length AES requires.
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES/CBC/PKCS5Padding".split("/")[0]);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skey, new IvParameterSpec(key.getBytes()));
            crypted = cipher.doFinal(input.getBytes());
        } catch (Exception e) {
        }
        return Base64.encodeToString(crypted, Base64.DEFAULT);
    }

    /**
     * This reverses encryptAes: it Base64-decodes the input and then decrypts it with the same key
     * used as both key and IV.
     */
    public static String decryptAes(String input, String key) {
        byte[] output = null;
        try {
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES/CBC/PKCS5Padding".split("/")[0]);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skey, new IvParameterSpec(key.getBytes()));
            output = cipher.doFinal(Base64.decode(input.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
        }
        return new String(output);
    }

    /**
     * The result is shared and static, so when decryption throws a GeneralSecurityException,
     * decryptWithKey returns the previous call's value.
     */
    public static String decryptedResult = "";

    public static String decryptWithKey(String key, String data) {
        try {
            // Both arguments are URL-safe Base64 decoded into UTF-8 strings before being passed
            // on.
            decryptedResult = com.c.a.a_2.a(ProgressHelper.decodeBase64(key), ProgressHelper.decodeBase64(data));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return decryptedResult;
    }

    /**
     * Pairs entries by index, so keys [mobile, iduu] give {"mobile":…,"iduu":…}. A repeated key
     * keeps its last value, and a key with no matching value is skipped when get throws.
     */
    public static String buildJsonMap(ArrayList<String> keys, ArrayList<String> values) {
        JSONObject jObj = new JSONObject();
        for (int i = 0; i < keys.size(); i++) {
            try {
                jObj.put(keys.get(i), values.get(i));
            } catch (Exception ex) {
            }
        }
        return jObj.toString();
    }
}
