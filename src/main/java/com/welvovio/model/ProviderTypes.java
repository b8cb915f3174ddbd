package com.welvovio.model;

/** A service type (e.g. Prepaid) and whether its payments use the main wallet ("true") or the DMR wallet. */
public class ProviderTypes {

    private String providertype;
    private String usemainwallet;

    public String getProvidertype() {
        return providertype;
    }

    public String getUsemainwallet() {
        return usemainwallet;
    }
}
