package talkin.gtigerf.orkids.constants;

import org.json.JSONObject;

public interface ResponseListener {
    void onSuccess(JSONObject response);
    void onError(com.a.c.a_2 anError);
}
