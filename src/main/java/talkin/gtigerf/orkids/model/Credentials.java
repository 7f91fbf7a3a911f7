/*
 * getDefaultUser returns Constants.tigerTag unchanged.
 */
package talkin.gtigerf.orkids.model;

import talkin.gtigerf.orkids.constants.Constants;

public class Credentials {
    public static String getDefaultUser() {
        return Constants.tigerTag;
    }
}
