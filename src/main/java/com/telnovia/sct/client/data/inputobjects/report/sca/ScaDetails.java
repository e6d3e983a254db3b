/*
 * Holds a component's licence and vulnerability lists together.
 */
package com.telnovia.sct.client.data.inputobjects.report.sca;

import java.util.ArrayList;
import java.util.List;

/**
 * Licenses and vulnerabilities of one component. Both lists start empty: the callers add to them.
 */
public class ScaDetails {
    /**
     * No setters exist, so the getters hand out these same list objects and additions through them
     * change this instance.
     */
    private List<License> license = new ArrayList<License>();
    private List<Vulnerability> vulnerability = new ArrayList<Vulnerability>();

    public List<License> getLicense() {
        return license;
    }

    public List<Vulnerability> getVulnerability() {
        return vulnerability;
    }
}
