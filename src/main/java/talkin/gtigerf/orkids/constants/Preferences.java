/*
 * Wraps one private SharedPreferences file named after the app's package. Each stored value has a
 * field holding its key name plus a getter and setter, and every setter writes at once with
 * commit(). Any two instances built on the same package share that file, so values SplashAct
 * writes are the ones ApiClient reads. It also has md5 and static helpers that supply parts of
 * SplashAct's request hash.
 */
package talkin.gtigerf.orkids.constants;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import talkin.gtigerf.orkids.R;

public class Preferences {
    /**
     * The ts_1 string resource, the first part of SplashAct's MD5 input.
     */
    public static String getTsString(Context context) {
        return context.getResources().getString(R.string.ts_1);
    }

    public static String getTagPrefix() {
        return Constants.tgerTag;
    }

    SharedPreferences sharedPreferences;
    public Context context;
    /**
     * The third part of SplashAct's MD5 input, returned by ProgressHelper.getNumberKey.
     */
    public static String numberKey = "numbr";

    /**
     * MD5 conversion
     */
    public String md5(String input) {

        //Create MessageDigest object for MD5
        try {
            // Yields 16 bytes, which become a 32-character lowercase hex string; the input is read
            // as bytes in the platform's default charset.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //Update input string in message digest
            digest.update(input.getBytes());
            byte[] hash = digest.digest();
            //Converts message digest value to hex, two digits per byte
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                // & 0xff makes the signed byte unsigned: -1 becomes 255, giving "ff". A byte of 10
                // gives "a", which the loop pads to "0a".
                String hex = Integer.toHexString(hash[i] & 0xff);
                while (hex.length() < 2)
                    hex = "0" + hex;
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
            // Returns "" when MD5 is unavailable, so the caller would send an empty hash.
            return "";
        }
    }

    public Preferences(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file to this app; the name comes from getPackageName(), so any
        // Context of this app opens the same file.
        sharedPreferences = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Saving values in shared preference file
     */

    public String privacyLink = "privacylink";
    /**
     * These strings are storage keys, not values; renaming one leaves existing saved data under
     * the old key, where it can no longer be reached.
     */
    public String teleLink = "telelink";
    public String sabscribLink = "sabscriblink";
    public String hideLink = "hide_link";
    public String hideSubscribLink = "hide_subscriblink";
    public String inactiveAll = "inactive_all";
    public String top = "top";
    public String bottom = "bottom";
    public String inr = "inr";
    public String isFinish = "is_finish";
    public String version = "Version";
    public String viewCnt = "view_cnt";
    public String viewClick = "view_click";
    public String inrCode = "inrcode";
    public String bnrCode = "bnrcode";

    public String getPrivacyLink() {
        // Defaults differ by key: most return "0", while some, such as sabscribLink and top,
        // return "", so callers testing for "unset" must know which one applies.
        return sharedPreferences.getString(privacyLink, "0");
    }

    public void setPrivacyLink(String privacyLink) {
        // commit() writes synchronously and its boolean result is dropped; SplashAct calls about a
        // dozen setters in a row, each one a separate write.
        sharedPreferences.edit().putString(this.privacyLink, privacyLink).commit();
    }

    public String getTeleLink() {
        return sharedPreferences.getString(teleLink, "0");
    }

    public void setTeleLink(String teleLink) {
        sharedPreferences.edit().putString(this.teleLink, teleLink).commit();
    }

    public String getSabscribLink() {
        return sharedPreferences.getString(sabscribLink, "");
    }

    public void setSabscribLink(String sabscribLink) {
        sharedPreferences.edit().putString(this.sabscribLink, sabscribLink).commit();
    }

    public String getHideLink() {
        return sharedPreferences.getString(hideLink, "0");
    }

    public void setHideLink(String hideLink) {
        sharedPreferences.edit().putString(this.hideLink, hideLink).commit();
    }

    public String getHideSubscribLink() {
        return sharedPreferences.getString(hideSubscribLink, "0");
    }

    public void setHideSubscribLink(String hideSubscribLink) {
        sharedPreferences.edit().putString(this.hideSubscribLink, hideSubscribLink).commit();
    }

    public void setInactiveAll(String inactiveAll) {
        sharedPreferences.edit().putString(this.inactiveAll, inactiveAll).commit();
    }

    public String getTop() {
        return sharedPreferences.getString(top, "");
    }

    public void setTop(String top) {
        sharedPreferences.edit().putString(this.top, top).commit();
    }

    public String getBottom() {
        return sharedPreferences.getString(bottom, "0");
    }

    public void setBottom(String bottom) {
        sharedPreferences.edit().putString(this.bottom, bottom).commit();
    }

    public String getInr() {
        return sharedPreferences.getString(inr, "0");
    }

    public String getIsFinish() {
        return sharedPreferences.getString(isFinish, "0");
    }

    public void setIsFinish(String isFinish) {
        sharedPreferences.edit().putString(this.isFinish, isFinish).commit();
    }

    public void setVersion(String version) {
        // The stored copy is not used for the update check; SplashAct compares its own
        // serverVersion field.
        sharedPreferences.edit().putString(this.version, version).commit();
    }

    public String getViewCnt() {
        return sharedPreferences.getString(viewCnt, "0");
    }

    public void setViewCnt(String viewCnt) {
        sharedPreferences.edit().putString(this.viewCnt, viewCnt).commit();
    }

    public String getViewClick() {
        return sharedPreferences.getString(viewClick, "0");
    }

    public void setViewClick(String viewClick) {
        sharedPreferences.edit().putString(this.viewClick, viewClick).commit();
    }

    public String getInrCode() {
        return sharedPreferences.getString(inrCode, "0");
    }

    public void setInrCode(String inrCode) {
        sharedPreferences.edit().putString(this.inrCode, inrCode).commit();
    }

    public String getBnrCode() {
        return sharedPreferences.getString(bnrCode, "0");
    }

    public void setBnrCode(String bnrCode) {
        sharedPreferences.edit().putString(this.bnrCode, bnrCode).commit();
    }

    String fraudUser = "frauduser";

    public void setFraudUser(Boolean fraudUser) {
        // The parameter is a boxed Boolean, so passing null throws when it is unboxed for
        // putBoolean.
        this.sharedPreferences.edit().putBoolean(this.fraudUser, fraudUser).commit();
    }

    public boolean isFraudUser() {
        // Defaults to false, so on a fresh install requests are allowed.
        return this.sharedPreferences.getBoolean(fraudUser, false);
    }

    public String unique = "unique";

    public String getUnique() {
        return sharedPreferences.getString(unique, "0");
    }

    public void setUnique(String unique) {
        sharedPreferences.edit().putString(this.unique, unique).commit();
    }

    public String mainUuid = "mainUUU";

    public String getMainUuid() {
        // Until setMainUuid runs, this returns "0", and ApiClient would post to "0" plus the page
        // name.
        return sharedPreferences.getString(mainUuid, "0");
    }

    public void setMainUuid(String mainUuid) {
        sharedPreferences.edit().putString(this.mainUuid, mainUuid).commit();
    }

    public String ssn = "ssn";

    public String getSsn() {
        // ApiClient uses this value as the AES key that encrypts each request's secret.
        return sharedPreferences.getString(ssn, "0");
    }

    public void setSsn(String ssn) {
        sharedPreferences.edit().putString(this.ssn, ssn).commit();
    }

    public String id = "id";

    public String getId() {
        return sharedPreferences.getString(id, "0");
    }

    public void setId(String id) {
        sharedPreferences.edit().putString(this.id, id).commit();
    }

    public String underscoreId = "_id";

    public String getUnderscoreId() {
        return sharedPreferences.getString(underscoreId, "0");
    }

    public void setUnderscoreId(String _id) {
        sharedPreferences.edit().putString(this.underscoreId, _id).commit();
    }

    public String kk = "kk";

    public String getKk() {
        return sharedPreferences.getString(kk, "0");
    }

    public void setKk(String kk) {
        sharedPreferences.edit().putString(this.kk, kk).commit();
    }

    public String aa = "aa";

    public String getAa() {
        return sharedPreferences.getString(aa, "0");
    }

    public void setAa(String aa) {
        sharedPreferences.edit().putString(this.aa, aa).commit();
    }

    String uidValue = "uid";

    public String getUidValue() {
        return sharedPreferences.getString(uidValue, "");
    }

    public void setUidValue(String uid) {
        sharedPreferences.edit().putString(this.uidValue, uid).commit();
    }

    String uname = "uname";

    public String getUname() {
        return sharedPreferences.getString(uname, "");
    }

    public void setUname(String uname) {
        sharedPreferences.edit().putString(this.uname, uname).commit();
    }

    String joinCode = "joincode";

    public String getJoinCode() {
        return sharedPreferences.getString(joinCode, "");
    }

    public void setJoinCode(String joinCode) {
        sharedPreferences.edit().putString(this.joinCode, joinCode).commit();
    }

    String isEnter = "isenter";

    public void setEnter(Boolean isEnter) {
        // ApiClient sets this to false when it detects a VPN.
        this.sharedPreferences.edit().putBoolean(this.isEnter, isEnter).commit();
    }

    public boolean isEnter() {
        // SplashAct routes to MainActivity when this is true; the false default sends new installs
        // to LoginActivity.
        return this.sharedPreferences.getBoolean(isEnter, false);
    }

    String monum = "monum";

    public String getMonum() {
        return sharedPreferences.getString(monum, "");
    }

    public void setMonum(String monum) {
        sharedPreferences.edit().putString(this.monum, monum).commit();
    }

    public String viewSecond = "view_second";

    public String getViewSecond() {
        // Stored as strings; the second and limit values default to "", while the click and
        // success counters default to "0".
        return sharedPreferences.getString(viewSecond, "");
    }

    public void setViewSecond(String viewSecond) {
        sharedPreferences.edit().putString(this.viewSecond, viewSecond).commit();
    }

    public String installSecond = "install_second";

    public void setInstallSecond(String installSecond) {
        sharedPreferences.edit().putString(this.installSecond, installSecond).commit();
    }

    public String clickSecond = "click_second";

    public String getClickSecond() {
        return sharedPreferences.getString(clickSecond, "0");
    }

    public void setClickSecond(String clickSecond) {
        sharedPreferences.edit().putString(this.clickSecond, clickSecond).commit();
    }

    public String viewLimit = "view_limit";

    public String getViewLimit() {
        return sharedPreferences.getString(viewLimit, "");
    }

    public void setViewLimit(String viewLimit) {
        sharedPreferences.edit().putString(this.viewLimit, viewLimit).commit();
    }

    public String installLimit = "install_limit";

    public String getInstallLimit() {
        return sharedPreferences.getString(installLimit, "");
    }

    public void setInstallLimit(String installLimit) {
        sharedPreferences.edit().putString(this.installLimit, installLimit).commit();
    }

    public String clickLimit = "click_limit";

    public String getClickLimit() {
        return sharedPreferences.getString(clickLimit, "");
    }

    public void setClickLimit(String clickLimit) {
        sharedPreferences.edit().putString(this.clickLimit, clickLimit).commit();
    }

    public String successView = "success_view";

    public String getSuccessView() {
        // Success and reject counters are strings, so callers must parse them before doing
        // arithmetic.
        return sharedPreferences.getString(successView, "0");
    }

    public void setSuccessView(String successView) {
        sharedPreferences.edit().putString(this.successView, successView).commit();
    }

    public String successInstall = "success_install";

    public String getSuccessInstall() {
        return sharedPreferences.getString(successInstall, "0");
    }

    public void setSuccessInstall(String successInstall) {
        sharedPreferences.edit().putString(this.successInstall, successInstall).commit();
    }

    public String successClick = "success_click";

    public String getSuccessClick() {
        return sharedPreferences.getString(successClick, "0");
    }

    public void setSuccessClick(String successClick) {
        sharedPreferences.edit().putString(this.successClick, successClick).commit();
    }

    public String rejectInstall = "reject_install";

    public String getRejectInstall() {
        return sharedPreferences.getString(rejectInstall, "0");
    }

    public void setRejectInstall(String rejectInstall) {
        sharedPreferences.edit().putString(this.rejectInstall, rejectInstall).commit();
    }

    String isServiceCall = "isserviceCall";

    public void setServiceCall(Boolean isServiceCall) {
        // Same boxed-Boolean rule as setFraudUser: a null argument throws.
        this.sharedPreferences.edit().putBoolean(this.isServiceCall, isServiceCall).commit();
    }

    public boolean isServiceCallEnabled() {
        return this.sharedPreferences.getBoolean(isServiceCall, false);
    }


    String isViewTask = "isviewtask";

}
