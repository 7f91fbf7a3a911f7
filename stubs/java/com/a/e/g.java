/* Stand-in for the networking library's JSON object listener (see com.a.a_2). */
package com.a.e;

import org.json.JSONObject;

public interface g {
    void a(JSONObject response);

    void a(com.a.c.a_2 error);
}
