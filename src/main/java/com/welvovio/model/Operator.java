package com.welvovio.model;

/**
 * An operator's settings as the login gives them: code, name, icon, service type, the number's label, length and kind,
 * the amount's label and bounds, and the extra fields 1 and 2 (shown, "textbox" or "dropdown", label, kind, mandatory).
 */
public class Operator {

    private String providercode;
    private String providername;
    private String providericon;
    private String providertype;
    private String isenabled;
    private String mnlabel;
    private int mnlengthmin;
    private int mnlengthmax;
    private String mndatatype;
    private String amtlabel;
    private int minamt;
    private int maxamt;
    private String showfield1;
    private String field1type;
    private String field1label;
    private String field1datatype;
    private boolean field1ismandatory;
    private String showfield2;
    private String field2type;
    private String field2label;
    private String field2datatype;
    private boolean field2ismandatory;
    private boolean enablefetchbill;

    public String getProvidercode() {
        return providercode;
    }

    public String getProvidername() {
        return providername;
    }

    public String getProvidericon() {
        return providericon;
    }

    public String getProvidertype() {
        return providertype;
    }

    public String getIsenabled() {
        return isenabled;
    }

    public String getMnlabel() {
        return mnlabel;
    }

    public int getMnlengthmin() {
        return mnlengthmin;
    }

    public int getMnlengthmax() {
        return mnlengthmax;
    }

    public String getMndatatype() {
        return mndatatype;
    }

    public String getAmtlabel() {
        return amtlabel;
    }

    public int getMinamt() {
        return minamt;
    }

    public int getMaxamt() {
        return maxamt;
    }

    public String getShowfield1() {
        return showfield1;
    }

    public String getField1type() {
        return field1type;
    }

    public String getField1label() {
        return field1label;
    }

    public String getField1datatype() {
        return field1datatype;
    }

    public boolean isField1ismandatory() {
        return field1ismandatory;
    }

    public String getShowfield2() {
        return showfield2;
    }

    public String getField2type() {
        return field2type;
    }

    public String getField2label() {
        return field2label;
    }

    public String getField2datatype() {
        return field2datatype;
    }

    public boolean isField2ismandatory() {
        return field2ismandatory;
    }

    public boolean isEnablefetchbill() {
        return enablefetchbill;
    }
}
