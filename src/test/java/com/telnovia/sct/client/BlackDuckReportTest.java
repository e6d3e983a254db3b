/*
 * Runs the Black Duck path end to end against a stub HTTP server: each test writes a one-entry
 * manifest pointing at the stub, passes it through GenerateToolReport.process_report and inspects
 * the single ScaReport. The stub is started once for the class from canned JSON and shared by all
 * tests, so no test may change its data. The expected names, versions and counts below follow from
 * that data file.
 */
package com.telnovia.sct.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.telnovia.sct.client.data.inputobjects.report.Report;
import com.telnovia.sct.client.data.inputobjects.report.ScaReport;
import com.telnovia.sct.client.data.inputobjects.report.sca.ScaIssues;
import com.telnovia.sct.client.data.inputobjects.report.sca.Vulnerability;

import stubs.BlackDuckStub;

public class BlackDuckReportTest {
    private static BlackDuckStub blackduck;
    private static HttpServer server;

    @BeforeClass
    public static void start() throws Exception {
        blackduck = new BlackDuckStub("stubs/data/blackduck.json");
        // Port 0 lets the system pick a free port; url() then gives the address the manifest must
        // use.
        server = blackduck.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    /**
     * The version is quoted so YAML keeps values such as 1.0 as text instead of reading a number;
     * the names and the token go in unquoted.
     */
    private static ScaReport report(String project, String version, String token) {
        List<Report> reports = GenerateToolReport.process_report(Manifests.tools("tool_information:\n"
                + "- {tool_name: blackduck, enabled: true, fields: {project_name: " + project + ", project_version: '" + version + "',"
                + " instance_url: '" + blackduck.url() + "', auth_token: " + token + "}}"));
        assertEquals(1, reports.size());
        // The cast holds because a blackduck entry yields a ScaReport.
        return (ScaReport) reports.get(0);
    }

    @Test
    public void versionComponentsAreMergedByNameAndVersion() {
        ScaReport report = report("shop", "1.0", "bd-api-token");
        assertEquals("sca", report.getActivityname());
        // shop 1.0 only: not shop 2.0 (jquery) nor shop admin (minimist)
        assertEquals(2, report.getIssues().size());
        ScaIssues lodash = report.getIssues().get(0);
        assertEquals("lodash", lodash.getComponent_name());
        assertEquals("4.17.20", lodash.getComponent_version());
        assertEquals(1, lodash.getComponent_id());
        // Two vulnerabilities, one high and one medium, give the two counts checked next.
        assertEquals(2, lodash.getDetails().getVulnerability().size());
        assertEquals(1, lodash.getNumofhigh());
        assertEquals(1, lodash.getNumofmedium());
        // one License per entry of the component's licenses, each with that entry's own name
        assertEquals(2, lodash.getDetails().getLicense().size());
        assertEquals("MIT License", lodash.getDetails().getLicense().get(0).getLicense_name());
        assertEquals("OPEN_SOURCE", lodash.getDetails().getLicense().get(0).getLicense_family());
        assertEquals("CC0 1.0 Universal", lodash.getDetails().getLicense().get(1).getLicense_name());
        // Vulnerabilities keep the stub's order; the first carries its CVE name, its score as text
        // and its CWE list.
        Vulnerability first = lodash.getDetails().getVulnerability().get(0);
        assertEquals("CVE-2021-23337", first.getCve_name());
        assertEquals("7.2", first.getCve_cvss_score());
        assertEquals("Upgrade lodash to 4.17.21.", first.getCve_recommendation());
        assertEquals(List.of("CWE-94"), first.getCwe_mappings());
        ScaIssues log4j = report.getIssues().get(1);
        assertEquals("log4j-core", log4j.getComponent_name());
        assertEquals(3, log4j.getComponent_id());
        // counts are the component's own, not running totals over the earlier components
        assertEquals(1, log4j.getNumofcritical());
        assertEquals(0, log4j.getNumofhigh());
        assertEquals(0, log4j.getNumofmedium());
        assertEquals("10.0", log4j.getDetails().getVulnerability().get(0).getCve_cvss_score());
    }

    @Test
    public void projectAndVersionNamesWithSpacesAreFound() {
        // Spaces in both names must survive the lookup against the stub, which holds the shop
        // admin project.
        ScaReport report = report("shop admin", "1.0 LTS", "bd-api-token");
        assertEquals(1, report.getIssues().size());
        assertEquals("minimist", report.getIssues().get(0).getComponent_name());
    }

    @Test
    public void refusedTokenGivesReportWithoutIssues() {
        // A refused token gives a report with a null issues list, not an empty one and not an
        // exception.
        assertNull(report("shop", "1.0", "wrong-token").getIssues());
    }
}
