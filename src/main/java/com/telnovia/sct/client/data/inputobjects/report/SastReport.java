/*
 * SAST report built from Coverity or Polaris input; issues stays null when the Coverity input file
 * cannot be read, as the tests show.
 */
package com.telnovia.sct.client.data.inputobjects.report;

import java.util.List;

import com.telnovia.sct.client.data.inputobjects.report.sast.SastIssues;

public class SastReport extends Report {
    private List<SastIssues> issues;

    public List<SastIssues> getIssues() {
        return issues;
    }

    public void setIssues(List<SastIssues> issues) {
        this.issues = issues;
    }
}
