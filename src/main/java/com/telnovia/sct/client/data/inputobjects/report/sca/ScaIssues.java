/*
 * Bean for one Black Duck component: identity, reference link, its licence and vulnerability
 * details and four severity counts.
 */
package com.telnovia.sct.client.data.inputobjects.report.sca;

/**
 * One component of a Black Duck report. Its details are written under the key details.
 */
public class ScaIssues {
    /**
     * An int, so it is 0 until a builder sets it.
     */
    private int component_id;
    private String component_name;
    private String component_version;
    private String referenceLink;
    /**
     * Null until setScaDetails is called; getDetails returns it as is, so code that adds licences
     * or vulnerabilities through getDetails needs it set first.
     */
    private ScaDetails details;
    /**
     * Counts of this component's own vulnerabilities by severity, not totals across components:
     * two vulnerabilities, one high and one medium, give numofhigh 1, numofmedium 1 and the rest
     * 0.
     */
    private int numofcritical;
    private int numofhigh;
    private int numofmedium;
    private int numoflow;

    public int getComponent_id() {
        return component_id;
    }

    public void setComponent_id(int component_id) {
        this.component_id = component_id;
    }

    public String getComponent_name() {
        return component_name;
    }

    public void setComponent_name(String component_name) {
        this.component_name = component_name;
    }

    public String getComponent_version() {
        return component_version;
    }

    public void setComponent_version(String component_version) {
        this.component_version = component_version;
    }

    public String getReferenceLink() {
        return referenceLink;
    }

    public void setReferenceLink(String referenceLink) {
        this.referenceLink = referenceLink;
    }

    public ScaDetails getDetails() {
        return details;
    }

    /**
     * The builders call this name; it does not match getDetails, so the two are separate Jackson
     * properties.
     */
    public void setScaDetails(ScaDetails details) {
        this.details = details;
    }

    public int getNumofcritical() {
        return numofcritical;
    }

    public void setNumofcritical(int numofcritical) {
        this.numofcritical = numofcritical;
    }

    public int getNumofhigh() {
        return numofhigh;
    }

    public void setNumofhigh(int numofhigh) {
        this.numofhigh = numofhigh;
    }

    public int getNumofmedium() {
        return numofmedium;
    }

    public void setNumofmedium(int numofmedium) {
        this.numofmedium = numofmedium;
    }

    public int getNumoflow() {
        return numoflow;
    }

    public void setNumoflow(int numoflow) {
        this.numoflow = numoflow;
    }
}
