/*
 * Holds static strings: request parameter names, encoded values that SplashAct passes to
 * decryptWithKey, the timestamp format and the page names that ApiClient appends to the stored
 * main UUID. It also builds random request secrets. The fields are not final, so any code can
 * reassign them.
 */
package talkin.gtigerf.orkids.constants;

import android.content.Context;

import java.security.SecureRandom;
import java.util.Random;

import talkin.gtigerf.orkids.R;

public class Constants {
    public static String introNameA = "Jordan";
    public static String introNameB = "Morgan";
    public static String erkingTag = "erking";
    /**
     * Each of these four is run through ProgressHelper.decodeBase64 and then decryptWithKey in
     * SplashAct, and the results are stored under id, kk, aa and _id.
     */
    public static String encodedKeyA = "OUhkMTQxd2ZLQk1PSXFLQWl4eGUzUT09\n";
    public static String encodedKeyB = "NGJ3aXRSNnh3U0F6emxrbDRlb1F4dz09\n";
    public static String encodedKeyC = "S3IrbVNNNXBwN3RxZGtaUXlsZmtwUT09\n";
    public static String encodedKeyD = "cUhvaC83dHY0T2kxQmtmS0RicFFEdz09\n";
    /**
     * Used by ApiClient.formatDate for the iduu value sent with every request.
     */
    public static String dateFormat = "yyyy-MM-dd HH:mm:ss";
    public static String txtNameKey = "txtname";
    public static String txtNumberKey = "txtnumber";
    public static String txtPassKey = "txtpass";
    public static String modelNoKey = "modelno";
    public static String refNumberFromKey = "ref_number_from";
    public static String mobileKey = "mobile";
    public static String uniqueKey = "unique";
    public static String androidIdKey = "androidid";
    public static String userContactKey = "usercontact";
    public static String userPasswordKey = "userpassword";
    public static String imeiKey = "imei";
    public static String deviceIdKey = "device_id";
    public static String settingIdKey = "setting_id";
    public static String statusKey = "status";
    public static String nameKey = "name";
    public static String installKey = "install";
    public static String methodKey = "method";
    public static String contactKey = "contact";
    public static String amountKey = "amount";
    public static String uidKey = "uid";
    public static String countKey = "count";
    public static String tigerTag = "tiger";
    public static String tgerTag = "tger";
    public static String iduuKey = "iduu";
    /**
     * mobileKey, mobileFieldKey and mobileParamKey all hold "mobile", so they name the same JSON
     * field.
     */
    public static String mobileFieldKey = "mobile";
    public static String mobileParamKey = "mobile";

    // URL Substrings
    public static String applicationListPage = "application_list.php";
    public static String moreDataPage = "moredata.php";
    public static String notificationPage = "notification.php";
    public static String registrationPage = "registration.php";
    public static String loginPage = "login.php";
    /**
     * SplashAct uses this page for the settings request.
     */
    public static String adsAccountPage = "ads_account.php";
    public static String earningCountPage = "earning_count.php";
    public static String adsLimitPage = "ads_limit.php";
    public static String rechargeRequestPage = "recharge_request.php";
    public static String rechargeHistoryPage = "recharge_history.php";
    public static String myTeamPage = "my_team.php";

    /**
     * Random id of the configured length, built from the characters of R.string.ato9
     */

    public static String generateRandomId(Context context) {
        // Returns "" if any resource lookup or random draw throws.
        try {
            char[] chars = context.getResources().getString(R.string.ato9).toCharArray();
            StringBuilder sb = new StringBuilder();
            Random random = new SecureRandom();
            // The length comes from an integer resource, so it must match the key size
            // ApiClient.encryptAes needs, because this id becomes the AES key.
            int getlen = context.getResources().getInteger(R.integer.sixteendgt);
            for (int i = 0; i < getlen; i++) {
                // nextInt(chars.length) picks each index uniformly from SecureRandom; an empty
                // character resource makes this throw, and the method then returns "".
                char c = chars[random.nextInt(chars.length)];
                sb.append(c);
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return "";
    }
}
