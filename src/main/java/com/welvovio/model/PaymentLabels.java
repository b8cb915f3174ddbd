package com.welvovio.model;

/** Names and descriptions the payment-options dialog shows for PhonePe, mrobo UPI and ICICI UPI. */
public class PaymentLabels {

    private String phonepepg;
    private String desc_phonepepg;
    private String mrobo;
    private String desc_mrobo;
    private String icici;
    private String desc_icici;

    public String getPhonepepg() {
        return phonepepg;
    }

    public String getDesc_phonepepg() {
        return desc_phonepepg;
    }

    public String getMrobo() {
        return mrobo;
    }

    public String getDesc_mrobo() {
        return desc_mrobo;
    }

    public String getIcici() {
        return icici;
    }

    public String getDesc_icici() {
        return desc_icici;
    }
}
