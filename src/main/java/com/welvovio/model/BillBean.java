package com.welvovio.model;

/**
 * A bill as the bill fetch gives it: customer name, bill number, amount, bill date and period, due date, the most that
 * may be paid, whether part payment is accepted ("true"/"false"), and the server's message (why there is no bill).
 */
public class BillBean {

    private String customername;
    private String billnumber;
    private String billamount;
    private String billdate;
    private String billperiod;
    private String duedate;
    private String maxbillamount;
    private String acceptpartpay;
    private String statusmessage;

    public String getCustomername() {
        return customername;
    }

    public String getBillnumber() {
        return billnumber;
    }

    public String getBillAmount() {
        return billamount;
    }

    public String getBilldate() {
        return billdate;
    }

    public String getBillperiod() {
        return billperiod;
    }

    public String getDueDate() {
        return duedate;
    }

    public String getMaxBillAmount() {
        return maxbillamount;
    }

    public String getAcceptPartPay() {
        return acceptpartpay;
    }

    public String getStatusMessage() {
        return statusmessage;
    }
}
