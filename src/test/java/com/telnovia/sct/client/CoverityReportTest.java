/*
 * Feeds Coverity JSON written to a temp folder through GenerateToolReport.process_report and
 * checks the SastReport field by field. Two input layouts are covered: one results file, and a
 * preview file plus a view-contents file joined on cid. A third test shows that with two coverity
 * entries the later one decides the report.
 */
package com.telnovia.sct.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.telnovia.sct.client.data.inputobjects.report.Report;
import com.telnovia.sct.client.data.inputobjects.report.SastReport;
import com.telnovia.sct.client.data.inputobjects.report.sast.SastIssues;

public class CoverityReportTest {
    /**
     * A fresh folder per test, removed afterwards, so file names can repeat across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Asserts exactly one report tagged sast and casts it; every test goes through it.
     */
    private static SastReport only(List<Report> reports) {
        assertEquals(1, reports.size());
        assertEquals("sast", reports.get(0).getActivityname());
        return (SastReport) reports.get(0);
    }

    @Test
    public void oneResultFileBecomesSastReport() throws Exception {
        // Two issues: the first has a non-main event before its main one, so the checks show that
        // the description comes from the event marked main.
        String file = Manifests.write(tmp.getRoot().toPath(), "cov.json", "{\"issues\":["
                + "{\"mergeKey\":\"k1\",\"strippedMainEventFilePathname\":\"src/A.java\",\"mainEventLineNumber\":7,"
                + "\"checkerProperties\":{\"impact\":\"High\",\"category\":\"Injection\",\"subcategoryShortDescription\":\"SQL Injection\","
                + "\"subcategoryLongDescription\":\"tainted query\",\"cweCategory\":\"89\"},"
                + "\"events\":[{\"main\":false,\"eventDescription\":\"source\"},{\"main\":true,\"eventDescription\":\"sink\"}]},"
                + "{\"mergeKey\":\"k2\",\"strippedMainEventFilePathname\":\"src/B.java\",\"mainEventLineNumber\":9,"
                + "\"checkerProperties\":{\"impact\":\"Low\",\"category\":\"Quality\",\"subcategoryShortDescription\":\"Dead code\","
                + "\"subcategoryLongDescription\":\"never runs\",\"cweCategory\":\"561\"},"
                + "\"events\":[{\"main\":true,\"eventDescription\":\"unreachable\"}]}]}");
        SastReport report = only(GenerateToolReport.process_report(Manifests.tools(
                "tool_information:\n- {tool_name: coverity, enabled: true, fields: {file_path: '" + file + "'}}")));
        assertEquals(2, report.getIssues().size());
        SastIssues first = report.getIssues().get(0);
        assertEquals("k1", first.getIssue_id());
        assertEquals("high", first.getIssue_severity());
        assertEquals("new", first.getIssue_status());
        assertEquals("sql injection", first.getIssue_name());
        assertEquals("sink", first.getIssue_description());
        assertEquals(List.of("cwe-89 : tainted query"), first.getCwe_mappings());
        assertEquals(List.of("Injection"), first.getTags());
        assertEquals("src/A.java", first.getDetails().getPath());
        assertEquals("7", first.getDetails().getLine());
        assertEquals("dead code", report.getIssues().get(1).getIssue_name());
    }

    @Test
    public void previewAndViewFilesBecomeSastReport() throws Exception {
        Path dir = tmp.getRoot().toPath();
        // Preview entries carry line and description per cid; cid 13 has none.
        String preview = Manifests.write(dir, "preview.json", "{\"issueInfo\":["
                + "{\"cid\":11,\"occurrences\":[{\"mainEventLineNumber\":40,\"mainEventDescription\":\"leak here\"}]},"
                + "{\"cid\":12,\"occurrences\":[{\"mainEventLineNumber\":3,\"mainEventDescription\":\"overrun\"}]}]}");
        // View rows give severity, status, name and path; there are three of them, one more than
        // the preview entries.
        String view = Manifests.write(dir, "view.json", "{\"viewContentsV1\":{\"rows\":["
                + "{\"cid\":11,\"displayImpact\":\"Medium\",\"status\":\"New\",\"displayType\":\"Resource leak\",\"displayFile\":\"/a.c\"},"
                + "{\"cid\":12,\"displayImpact\":\"High\",\"status\":\"Triaged\",\"displayType\":\"Overrun\",\"displayFile\":\"/b.c\"},"
                + "{\"cid\":13,\"displayImpact\":\"Low\",\"status\":\"Dismissed\",\"displayType\":\"Unused\",\"displayFile\":\"/c.c\"}]}}");
        SastReport report = only(GenerateToolReport.process_report(Manifests.tools("tool_information:\n"
                + "- {tool_name: coverity, enabled: true, fields: {filename1: '" + preview + "', filename2: '" + view + "'}}")));
        // One issue per view row, in row order, so the row without a preview entry is still
        // reported.
        assertEquals(3, report.getIssues().size());
        SastIssues leak = report.getIssues().get(0);
        assertEquals("11", leak.getIssue_id());
        assertEquals("medium", leak.getIssue_severity());
        assertEquals("new", leak.getIssue_status());
        assertEquals("resource leak", leak.getIssue_name());
        assertEquals("leak here", leak.getIssue_description());
        assertEquals("/a.c", leak.getDetails().getPath());
        assertEquals("40", leak.getDetails().getLine());
        // Status Triaged is lowercased like the others.
        assertEquals("triaged", report.getIssues().get(1).getIssue_status());
        // a row without a preview entry: line 0, no description
        assertEquals("0", report.getIssues().get(2).getDetails().getLine());
        assertNull(report.getIssues().get(2).getIssue_description());
    }

    @Test
    public void laterEntryReplacesEarlierAndMissingFileGivesNoIssues() throws Exception {
        // The first entry reads a valid file; the second names a file that does not exist.
        String file = Manifests.write(tmp.getRoot().toPath(), "cov.json", "{\"issues\":[]}");
        SastReport report = only(GenerateToolReport.process_report(Manifests.tools("tool_information:\n"
                + "- {tool_name: coverity, enabled: true, fields: {file_path: '" + file + "'}}\n"
                + "- {tool_name: coverity, enabled: true, fields: {file_path: '" + file + ".missing'}}")));
        // Still one report, and its issues are null: the missing file of the later entry wins over
        // the readable earlier one.
        assertNull(report.getIssues());
    }
}
