package com.welvovio.model;

/** A line of a fetched bill's additional information: its name and value. */
public class AdditionalInfoBean {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
