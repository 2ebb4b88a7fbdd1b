package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;

/**
 * An organization of the organization picker; it goes back to the caller as an intent extra.
 */
public class OrganData implements Serializable {
    private String orgId;
    private String name;

    public String getOrgId() {
        return orgId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "OrganData{" +
                "orgId='" + orgId + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
