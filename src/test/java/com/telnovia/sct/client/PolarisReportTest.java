/*
 * Runs the Polaris path against a stub HTTP server loaded once per class from canned JSON: each
 * test builds a one-entry manifest naming a project and checks the SastReport that
 * GenerateToolReport.process_report returns.
 */
package com.telnovia.sct.client;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.telnovia.sct.client.data.inputobjects.report.Report;
import com.telnovia.sct.client.data.inputobjects.report.SastReport;
import com.telnovia.sct.client.data.inputobjects.report.sast.SastIssues;

import stubs.PolarisStub;

public class PolarisReportTest {
    private static PolarisStub polaris;
    private static HttpServer server;

    @BeforeClass
    public static void start() throws Exception {
        polaris = new PolarisStub("stubs/data/polaris.json");
        // Port 0 picks a free port; the manifest takes the stub's address from url().
        server = polaris.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    private static SastReport report(String project) {
        List<Report> reports = GenerateToolReport.process_report(Manifests.tools("tool_information:\n"
                + "- {tool_name: polaris, enabled: true, fields: {project_name: " + project + ","
                + " instance_url: '" + polaris.url() + "', auth_token: polaris-access-token}}"));
        assertEquals(1, reports.size());
        assertEquals("sast", reports.get(0).getActivityname());
        return (SastReport) reports.get(0);
    }

    @Test
    public void openedIssuesOfLastBranch() {
        List<SastIssues> issues = report("webapp").getIssues();
        // branch main (the last one listed): ik-1 and ik-2 opened, ik-3 closed; ik-4 is on develop
        assertEquals(2, issues.size());
        SastIssues sqli = issues.get(0);
        assertEquals("ik-1", sqli.getIssue_id());
        // Severity is lowercased while the issue name keeps its case, unlike the Coverity path.
        assertEquals("high", sqli.getIssue_severity());
        assertEquals("SQL Injection", sqli.getIssue_name());
        assertEquals("User input reaches a SQL query unescaped.", sqli.getIssue_description());
        // The CWE mapping joins the lowercase id and the CWE name; the tag keeps the id in
        // capitals.
        assertEquals(List.of("cwe-89 : Improper Neutralization of Special Elements used in an SQL Command"), sqli.getCwe_mappings());
        assertEquals(List.of("CWE-89"), sqli.getTags());
        assertEquals("src/main/java/Login.java", sqli.getDetails().getPath());
        assertEquals("42", sqli.getDetails().getLine());
        assertEquals("ik-2", issues.get(1).getIssue_id());
    }

    @Test
    public void unknownProjectGivesNoIssues() {
        // An unknown project gives an empty list, whereas a missing Coverity file or a refused
        // Black Duck token gives null.
        assertEquals(0, report("no-such-project").getIssues().size());
    }
}
