/*
 * Runs WorkflowClient end to end against a WorkflowEngineStub on a free local port. Before each
 * test, setUp writes a two-issue cov.json and the security and application manifests that point to
 * it into a temporary folder. Two tests call main in this JVM with stdout and stderr captured into
 * one buffer. The other two start a separate java process so the exit status can be checked, and
 * copy its merged output into the same buffer. Each test then checks what the stub received, what
 * was printed and whether the SARIF file exists; setUp and tearDown both delete that file so one
 * test never sees another's output.
 */
package com.telnovia.sct.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import stubs.WorkflowEngineStub;

public class WorkflowClientTest {
    /**
     * A relative path, so it resolves against the working directory; the child processes from
     * exitStatus inherit that directory, so they write and are checked at the same place.
     */
    private static final File SARIF = new File("coverity-results.sarif.json");
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Only a POST whose Authorization header is Bearer plus this token is added to
     * engine.received; the refused-post test passes a different token to get a 401.
     */
    private final WorkflowEngineStub engine = new WorkflowEngineStub("engine-token");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Kept so tearDown can restore the real streams that setUp replaces with the capture buffer.
     */
    private final PrintStream stdout = System.out, stderr = System.err;
    private HttpServer server;
    private String sec, app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick any free port; engine.url() then gives the address passed as
        // --workflowengine.url.
        server = engine.start(0);
        // Clears a SARIF file left by an earlier run, so the assertFalse(SARIF.exists()) checks
        // only see this test's output.
        SARIF.delete();
        Path dir = tmp.getRoot().toPath();
        // The two issues are high then medium; the SARIF test relies on this order when it reads
        // results 0 and 1, and the returned value is used as the coverity file_path below.
        String cov = Manifests.write(dir, "cov.json", "{\"issues\":["
                + issue("k1", "High", "SQL Injection", "src/A.java", 7) + "," + issue("k2", "Medium", "Null Deref", "src/B.java", 9) + "]}");
        // reportsArePostedAndSarifIsWritten expects the sast buildbreaker entry and the slack
        // connector to reach the posted document under buildbreaker and connectors.
        sec = Manifests.write(dir, "sec.yaml", "tool_information:\n- {tool_name: coverity, enabled: true, fields: {file_path: '" + cov + "'}}\n"
                + "buildbreaker:\n- {activityname: sast, status: [new], overallseverity: [high]}\n"
                + "connectors:\n- {connector_name: slack, fields: {channelidentifier: C1}}\n");
        // assetId is a YAML number here, yet the posted metadata is expected to carry it as the
        // string "1234".
        app = Manifests.write(dir, "app.yaml", "application: {appId: shop, assetId: 1234}\n"
                + "environment: {scm: GitHub, scmBranchName: main, scmRepositoryName: shop-repo}\n");
        // Both streams go to one autoflushing buffer, so the usage text and the error message are
        // found whichever stream the client writes them to.
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(out, true));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        System.setErr(stderr);
        // Delay 0 stops the server without waiting for open exchanges.
        server.stop(0);
        SARIF.delete();
    }

    /**
     * One issue object for cov.json; the main event's description is "at " plus the key, so for k2
     * the SARIF message text checked later is "at k2".
     */
    private static String issue(String key, String impact, String name, String path, int line) {
        return "{\"mergeKey\":\"" + key + "\",\"strippedMainEventFilePathname\":\"" + path + "\",\"mainEventLineNumber\":" + line
                + ",\"checkerProperties\":{\"impact\":\"" + impact + "\",\"category\":\"c\",\"subcategoryShortDescription\":\"" + name
                + "\",\"subcategoryLongDescription\":\"d\",\"cweCategory\":\"1\"},\"events\":[{\"main\":true,\"eventDescription\":\"at " + key + "\"}]}";
    }

    /**
     * Prepends the three fixed options to the given ones and calls main in this JVM; run() with no
     * arguments therefore leaves out --workflowengine.token.
     */
    private void run(String... tokenArgs) throws Exception {
        String[] args = {"--sec.manifest.path", sec, "--app.manifest.path", app, "--workflowengine.url", engine.url()};
        String[] all = new String[args.length + tokenArgs.length];
        System.arraycopy(args, 0, all, 0, args.length);
        System.arraycopy(tokenArgs, 0, all, args.length, tokenArgs.length);
        WorkflowClient.main(all);
    }

    /** Runs the client in a process of its own, as a pipeline does, and returns its exit status. */
    private int exitStatus(String... args) throws Exception {
        // Uses the java binary and classpath of this JVM, so the child loads the same classes as
        // the in-process tests.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), WorkflowClient.class.getName()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reads to the end of output before waitFor, since a child blocked on a full pipe would
        // never exit.
        out.write(process.getInputStream().readAllBytes());
        return process.waitFor();
    }

    @Test
    public void missingOptionPrintsUsageAndSendsNothing() throws Exception {
        // No token option, so the client is expected to print usage and stop before posting or
        // writing SARIF.
        run();
        assertTrue(out.toString().contains("usage: java -jar workflowengine-client.jar [Options]"));
        assertTrue(engine.received.isEmpty());
        assertFalse(SARIF.exists());
    }

    @Test
    public void reportsArePostedAndSarifIsWritten() throws Exception {
        // With the right token the stub records the document and answers with SARIF built from it,
        // which the client is expected to write to SARIF.
        run("--workflowengine.token", "engine-token");
        JSONObject sent = engine.received.get(0);
        assertEquals("shop", ((JSONObject) sent.get("metadata")).get("appname"));
        // assetId given as a plain number, as in SctConstants.METADATA_SCHEMA
        assertEquals("1234", ((JSONObject) sent.get("metadata")).get("assetid"));
        assertEquals("main", ((JSONObject) ((JSONObject) sent.get("metadata")).get("app_source")).get("branch"));
        assertEquals("sast", ((JSONObject) ((JSONArray) sent.get("buildbreaker")).get(0)).get("activityname"));
        assertEquals("slack", ((JSONObject) ((JSONArray) sent.get("connectors")).get(0)).get("connector_name"));
        // Results come back in issue order: result 0 is k1, whose ruleId is expected lowercased as
        // "sql injection", and result 1 is k2.
        JSONObject sarif = (JSONObject) new JSONParser().parse(new FileReader(SARIF));
        JSONArray results = (JSONArray) ((JSONObject) ((JSONArray) sarif.get("runs")).get(0)).get("results");
        assertEquals(2, results.size());
        assertEquals("sql injection", ((JSONObject) results.get(0)).get("ruleId"));
        assertEquals("at k2", ((JSONObject) ((JSONObject) results.get(1)).get("message")).get("text"));
    }

    @Test
    public void refusedPostWritesNoFileAndFailsTheRun() throws Exception {
        // Run as its own process so the status the client exits with can be read without ending
        // the test JVM; the wrong token makes the stub answer 401.
        assertEquals(1, exitStatus("--sec.manifest.path", sec, "--app.manifest.path", app,
                "--workflowengine.url", engine.url(), "--workflowengine.token", "wrong-token"));
        assertTrue(out.toString().contains("Error sending reports to Workflow Engine"));
        assertTrue(engine.received.isEmpty());
        assertFalse(SARIF.exists());
    }

    @Test
    public void invalidSecurityManifestSendsNothingAndFailsTheRun() throws Exception {
        // The YAML is cut off inside a flow sequence, so it cannot parse; it is given inline
        // through --sec.manifest.data instead of a path.
        assertEquals(1, exitStatus("--sec.manifest.data", "tool_information: [ {tool_name: coverity", "--app.manifest.path", app,
                "--workflowengine.url", engine.url(), "--workflowengine.token", "engine-token"));
        assertTrue(engine.received.isEmpty());
        assertFalse(SARIF.exists());
    }
}
