/*
 * Wraps one string, null until set, which MemberAdapter shows as a row's text.
 */
package talkin.gtigerf.orkids.model;

public class ValueHolder {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
