// STAND-IN (the workflow engine), for tests and tries on this machine only; not shipped in the jar.
package stubs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import com.sun.net.httpserver.HttpExchange;

/**
 * STAND-IN for the workflow engine, for tests and tries on this machine only; not shipped in the
 * jar. It takes the client's POST at workflowengine.api.submitreport with the bearer token it was
 * started with, prints the document and answers {"sarifReport": ...}: a SARIF 2.1.0 log with one
 * result per SAST issue and one per SCA vulnerability of that document.
 */
@SuppressWarnings("unchecked")
public class WorkflowEngineStub extends Stub {
    private final String token;
    /** Every document it took, in order. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();

    public WorkflowEngineStub(String token) {
        this.token = token;
    }

    @Override
    protected void answer(HttpExchange ex) throws Exception {
        if (!ex.getRequestURI().getPath().equals(property("workflowengine.api.submitreport"))
                || !"POST".equals(ex.getRequestMethod())) {
            send(ex, 404, obj("error", "not found"));
            return;
        }
        if (!("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            send(ex, 401, obj("error", "unauthorized"));
            return;
        }
        String body = body(ex);
        System.out.println("Workflow engine stand-in received: " + body);
        JSONObject document = (JSONObject) new JSONParser().parse(body);
        received.add(document);
        send(ex, 200, obj("sarifReport", sarif(document)));
    }

    static JSONObject sarif(JSONObject document) {
        JSONArray results = new JSONArray();
        for (Object r : (JSONArray) document.get("report")) {
            JSONObject report = (JSONObject) r;
            JSONArray issues = (JSONArray) report.get("issues");
            for (Object i : issues == null ? new JSONArray() : issues) {
                JSONObject issue = (JSONObject) i;
                if ("sca".equals(report.get("activityname"))) {
                    for (Object v : (JSONArray) ((JSONObject) issue.get("details")).get("vulnerability")) {
                        JSONObject vuln = (JSONObject) v;
                        results.add(result(vuln.get("cve_name"), vuln.get("cve_severity"), vuln.get("cve_name")
                                + " in " + issue.get("component_name") + " " + issue.get("component_version"), null));
                    }
                } else {
                    results.add(result(issue.get("issue_name"), issue.get("issue_severity"),
                            issue.get("issue_description"), (JSONObject) issue.get("details")));
                }
            }
        }
        JSONObject metadata = (JSONObject) document.get("metadata");
        JSONObject source = metadata == null ? null : (JSONObject) metadata.get("app_source");
        JSONObject properties = obj("appname", metadata == null ? null : metadata.get("appname"),
                "branch", source == null ? null : source.get("branch"));
        JSONObject run = obj("tool", obj("driver", obj("name", "workflow engine stand-in")),
                "properties", properties, "results", results);
        return obj("version", "2.1.0", "runs", arr(run));
    }

    private static JSONObject result(Object ruleId, Object severity, Object text, JSONObject details) {
        String sev = String.valueOf(severity).toLowerCase();
        String level = sev.equals("critical") || sev.equals("high") ? "error" : sev.equals("medium") ? "warning" : "note";
        JSONObject result = obj("ruleId", ruleId, "level", level, "message", obj("text", text == null ? ruleId : text));
        if (details != null) {
            JSONObject location = obj("artifactLocation", obj("uri", details.get("path")));
            String line = (String) details.get("line");
            if (line != null && line.matches("[1-9][0-9]*")) {
                location.put("region", obj("startLine", Long.valueOf(line)));
            }
            result.put("locations", arr(obj("physicalLocation", location)));
        }
        return result;
    }
}
