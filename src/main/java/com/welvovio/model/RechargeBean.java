package com.welvovio.model;

/** The server's answer to a recharge: its status (SUCCESS, PENDING, FAILED), the wallet's new balance and a remark. */
public class RechargeBean {

    private String status;
    private String balance;
    private String remark;

    public String getStatus() {
        return status;
    }

    public String getBalance() {
        return balance;
    }

    public String getRemark() {
        return remark;
    }
}
