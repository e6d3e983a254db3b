/*
 * Base of the per-tool reports; only activityname is common, and the subclasses add their own
 * issues list.
 */
package com.telnovia.sct.client.data.inputobjects.report;

/**
 * One tool's report; activityname is sast or sca (SctConstants).
 */
public class Report {
    private String activityname;

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }
}
