package com.welvovio.model;

/** An option of an operator's pick-list field one, and of fields two and seven to ten: the operator code it belongs to, the name shown and the value sent. */
public class FieldOneContent {

    private String id;
    private String name;
    private String value;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
