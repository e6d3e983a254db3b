/*
 * SCA report built from Black Duck data, one ScaIssues per component; issues stays null when the
 * server refuses the token.
 */
package com.telnovia.sct.client.data.inputobjects.report;

import java.util.List;

import com.telnovia.sct.client.data.inputobjects.report.sca.ScaIssues;

public class ScaReport extends Report {
    private List<ScaIssues> issues;

    public List<ScaIssues> getIssues() {
        return issues;
    }

    public void setIssues(List<ScaIssues> issues) {
        this.issues = issues;
    }
}
