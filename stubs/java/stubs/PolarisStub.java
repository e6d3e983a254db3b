// STAND-IN (a Polaris server), for tests and tries on this machine only; not shipped in the jar.
package stubs;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpExchange;

/**
 * STAND-IN for a Polaris server, for tests and tries on this machine only; not shipped in the jar.
 * It serves the paths that application.properties names, and only what GenerateToolReport's
 * Polaris parse and HttpUtil ask for: the token exchange, a project by exact name with its
 * branches, a branch's issues of one status with the entries they point to, and a finding's
 * events in one run. Its projects come from a JSON data file (stubs/data/polaris.json):
 * accessToken, and projects with branches and issues.
 */
@SuppressWarnings("unchecked")
public class PolarisStub extends Stub {
    private final JSONObject data;

    public PolarisStub(String dataFile) throws Exception {
        data = readJson(dataFile);
    }

    @Override
    protected void answer(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (path.equals(property("polaris.api.authenticate"))) {
            String token = params(body(ex)).get("accesstoken");
            if ("POST".equals(ex.getRequestMethod()) && data.get("accessToken").equals(token)) {
                send(ex, 200, obj("jwt", issueBearer()));
            } else {
                send(ex, 401, obj("errors", arr("invalid access token")));
            }
            return;
        }
        if (!hasBearer(ex)) {
            send(ex, 401, obj("errors", arr("bearer token required")));
            return;
        }
        Map<String, String> query = query(ex);
        JSONArray found = new JSONArray();
        Map<Object, JSONObject> included = new LinkedHashMap<>();
        for (Object p : (JSONArray) data.get("projects")) {
            JSONObject project = (JSONObject) p;
            if (path.equals(property("polaris.api.projects"))) {
                if (project.get("name").equals(query.get("filter[project][name][$eq]"))) {
                    found.add(obj("type", "project", "id", project.get("id"), "attributes", obj("name", project.get("name"))));
                    for (Object b : (JSONArray) project.get("branches")) {
                        JSONObject branch = (JSONObject) b;
                        included.put(branch.get("id"), obj("type", "branch", "id", branch.get("id"),
                                "attributes", obj("name", branch.get("name"))));
                    }
                }
            } else if (path.equals(property("polaris.api.issues"))) {
                if (!project.get("id").equals(query.get("project-id"))) {
                    continue;
                }
                for (Object i : (JSONArray) project.get("issues")) {
                    JSONObject issue = (JSONObject) i;
                    if (issue.get("branch").equals(query.get("branch-id"))
                            && issue.get("status").equals(query.get("filter[issue][status][$eq]"))) {
                        found.add(issue(issue, included));
                    }
                }
            } else if (path.equals(property("polaris.api.events"))) {
                for (Object i : (JSONArray) project.get("issues")) {
                    JSONObject issue = (JSONObject) i;
                    for (Object e : (JSONArray) issue.get("events")) {
                        JSONObject event = (JSONObject) e;
                        if (issue.get("findingKey").equals(query.get("finding-key")) && event.get("run").equals(query.get("run-id"))) {
                            found.add(obj("finding-key", issue.get("findingKey"), "run-id", event.get("run"),
                                    "main-event-line-number", event.get("line")));
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException();
            }
        }
        JSONObject answer = obj("data", page(found, query.get("page[limit]"), query.get("page[offset]")));
        if (!path.equals(property("polaris.api.events"))) {
            answer.put("included", arr(included.values().toArray()));
        }
        send(ex, 200, answer);
    }

    /** The issue's data entry; the path, issue type and taxa it points to go into included. */
    private static JSONObject issue(JSONObject issue, Map<Object, JSONObject> included) {
        JSONArray segments = (JSONArray) issue.get("path");
        String pathId = "path:" + String.join("/", segments);
        included.put(pathId, obj("type", "path", "id", pathId, "attributes", obj("path", segments)));
        JSONObject type = (JSONObject) issue.get("issueType");
        included.put(type.get("id"), obj("type", "issue-type", "id", type.get("id"),
                "attributes", obj("name", type.get("name"), "description", type.get("description"))));
        JSONArray taxa = new JSONArray();
        for (Object t : (JSONArray) issue.get("taxa")) {
            JSONObject taxon = (JSONObject) t;
            taxa.add(obj("type", "taxon", "id", taxon.get("id")));
            included.put(taxon.get("id"), obj("type", "taxon", "id", taxon.get("id"),
                    "attributes", obj("name", taxon.get("name"), "description", taxon.get("description"))));
        }
        JSONObject relationships = obj(
                "path", obj("data", obj("type", "path", "id", pathId)),
                "issue-type", obj("data", obj("type", "issue-type", "id", type.get("id"))),
                "latest-observed-on-run", obj("data", obj("type", "run", "id", issue.get("run"))),
                "severity", obj("data", obj("type", "taxon", "id", issue.get("severity"))),
                "related-taxa", obj("data", taxa));
        return obj("type", "issue", "id", issue.get("issueKey"), "relationships", relationships,
                "attributes", obj("issue-key", issue.get("issueKey"), "finding-key", issue.get("findingKey")));
    }
}
