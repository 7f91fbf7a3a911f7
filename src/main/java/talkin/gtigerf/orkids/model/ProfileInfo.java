/*
 * Holds six strings: name, method, contact, amount, date and status. Each has a getter and a
 * setter and is null until set, and HistoryAdapter writes all six into a row. The static
 * getDefaultPassword returns Constants.erkingTag unchanged and reads no instance field.
 */
package talkin.gtigerf.orkids.model;

import talkin.gtigerf.orkids.constants.Constants;

public class ProfileInfo {
    private String name, method, contact, amount, date, status;

    public static String getDefaultPassword() {
        return Constants.erkingTag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
