/*
 * Bean for one finding, filled by both the Coverity and the Polaris paths and written under its
 * snake_case getter names.
 */
package com.telnovia.sct.client.data.inputobjects.report.sast;

import java.util.List;

/**
 * One SAST finding of a Coverity or Polaris report.
 */
public class SastIssues {
    /**
     * The Coverity mergeKey or cid as text, or the Polaris issue key.
     */
    private String issue_id;
    /**
     * Lowercased by the builders: an impact of High arrives as "high".
     */
    private String issue_severity;
    /**
     * Lowercased too; a Coverity results file without a status gives "new".
     */
    private String issue_status;
    private String issue_name;
    private String issue_description;
    /**
     * Each entry reads "cwe-<number> : <text>", e.g. cweCategory 89 with long description "tainted
     * query" gives "cwe-89 : tainted query".
     */
    private List<String> cwe_mappings;
    /**
     * Coverity puts its category here as given and Polaris the CWE id, so case is not normalized.
     */
    private List<String> tags;
    private SastDetails details;

    public String getIssue_id() {
        return issue_id;
    }

    public void setIssue_id(String issue_id) {
        this.issue_id = issue_id;
    }

    public String getIssue_severity() {
        return issue_severity;
    }

    public void setIssue_severity(String issue_severity) {
        this.issue_severity = issue_severity;
    }

    public String getIssue_status() {
        return issue_status;
    }

    public void setIssue_status(String issue_status) {
        this.issue_status = issue_status;
    }

    public String getIssue_name() {
        return issue_name;
    }

    public void setIssue_name(String issue_name) {
        this.issue_name = issue_name;
    }

    public String getIssue_description() {
        return issue_description;
    }

    public void setIssue_description(String issue_description) {
        this.issue_description = issue_description;
    }

    public List<String> getCwe_mappings() {
        return cwe_mappings;
    }

    public void setCwe_mappings(List<String> cwe_mappings) {
        this.cwe_mappings = cwe_mappings;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public SastDetails getDetails() {
        return details;
    }

    public void setDetails(SastDetails details) {
        this.details = details;
    }
}
