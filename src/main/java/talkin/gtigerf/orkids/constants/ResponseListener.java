/*
 * Callback pair that ApiClient.sendRequest uses to hand back either the parsed JSON response or
 * the networking library's error.
 */
package talkin.gtigerf.orkids.constants;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface ResponseListener {
    void onSuccess(JSONObject response);
    void onError(ANError anError);
}
