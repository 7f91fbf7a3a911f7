/* Stand-in for the networking library's error (see com.a.a_2): a failed request or an answer that is no JSON object. */
package com.a.c;

public class a_2 extends Exception {
    public a_2(Throwable cause) {
        super(cause);
    }
}
