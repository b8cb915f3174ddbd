package com.welvovio.model;

/** One of the user's last transactions: number, amount, status, operator name and time. */
public class LastTenBean {

    private String mn;
    private String amt;
    private String status;
    private String providername;
    private String timestamp;

    public String getMn() {
        return mn;
    }

    public String getAmt() {
        return amt;
    }

    public String getStatus() {
        return status;
    }

    public String getProvidername() {
        return providername;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
