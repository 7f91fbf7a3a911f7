/*
 * Stand-in for the string decoder the app runs on its hidden strings. It decodes nothing: it hands
 * back its second argument as it is.
 */
package com.c.a;

import java.security.GeneralSecurityException;

public class a_2 {
    public static String a(String key, String data) throws GeneralSecurityException {
        return data;
    }
}
