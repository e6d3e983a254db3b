/*
 * Plain bean for the app_source part of the metadata; the getter names source, branch and
 * scansource are the JSON keys it is written and read under, and unset fields stay null.
 */
package com.telnovia.sct.client.data.inputobjects.metadata;

/**
 * Repository, branch and SCM of the application, from the app manifest's environment.
 */
public class Appsource {
    private String source;
    private String branch;
    private String scansource;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getScansource() {
        return scansource;
    }

    public void setScansource(String scansource) {
        this.scansource = scansource;
    }
}
