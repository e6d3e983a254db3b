// STAND-IN (a Black Duck server), for tests and tries on this machine only; not shipped in the jar.
package stubs;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpExchange;

/**
 * STAND-IN for a Black Duck server, for tests and tries on this machine only; not shipped in the
 * jar. It serves only what GenerateToolReport's Black Duck parse and HttpUtil ask for: the token
 * exchange, projects by name, versions by name, the vulnerable components of a version (one item
 * per vulnerability) and each one's remediation. Its projects come from a JSON data file
 * (stubs/data/blackduck.json): apiToken, and projects with versions, components and their
 * vulnerabilities.
 */
@SuppressWarnings("unchecked")
public class BlackDuckStub extends Stub {
    private final JSONObject data;

    public BlackDuckStub(String dataFile) throws Exception {
        data = readJson(dataFile);
    }

    @Override
    protected void answer(HttpExchange ex) throws Exception {
        String[] path = ex.getRequestURI().getPath().split("/");
        Map<String, String> query = query(ex);
        if (ex.getRequestURI().getPath().equals("/api/tokens/authenticate")) {
            if ("POST".equals(ex.getRequestMethod())
                    && ("token " + data.get("apiToken")).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 200, obj("bearerToken", issueBearer()));
            } else {
                send(ex, 401, obj("errorMessage", "invalid API token"));
            }
            return;
        }
        if (!hasBearer(ex)) {
            send(ex, 401, obj("errorMessage", "bearer token required"));
            return;
        }
        JSONArray projects = (JSONArray) data.get("projects");
        JSONArray items = new JSONArray();
        if (path.length == 3 && path[2].equals("projects")) {
            String name = query.getOrDefault("q", "").replaceFirst("^name:", "");
            for (int p = 0; p < projects.size(); p++) {
                JSONObject project = (JSONObject) projects.get(p);
                if (((String) project.get("name")).contains(name)) {
                    // Project and version hrefs use list positions where Black Duck uses UUIDs,
                    // and these two lists ignore limit and offset, which Black Duck applies to
                    // them.
                    String href = base + "/api/projects/" + p;
                    items.add(obj("name", project.get("name"), "_meta",
                            obj("href", href, "links", arr(obj("rel", "versions", "href", href + "/versions")))));
                }
            }
        } else if (path.length == 5 && path[4].equals("versions")) {
            String name = query.getOrDefault("q", "").replaceFirst("^versionName:", "");
            JSONArray versions = (JSONArray) ((JSONObject) projects.get(Integer.parseInt(path[3]))).get("versions");
            for (int v = 0; v < versions.size(); v++) {
                JSONObject version = (JSONObject) versions.get(v);
                if (((String) version.get("versionName")).contains(name)) {
                    String href = ex.getRequestURI().getPath() + "/" + v;
                    items.add(obj("versionName", version.get("versionName"), "_meta", obj("href", base + href,
                            "links", arr(obj("rel", "vulnerable-components", "href", base + href + "/vulnerable-components")))));
                }
            }
        } else if (path.length == 7 && path[6].equals("vulnerable-components")) {
            JSONArray components = (JSONArray) version(path).get("components");
            String versionHref = base + "/api/projects/" + path[3] + "/versions/" + path[5];
            for (int c = 0; c < components.size(); c++) {
                JSONObject component = (JSONObject) components.get(c);
                JSONArray vulnerabilities = (JSONArray) component.get("vulnerabilities");
                for (int k = 0; k < vulnerabilities.size(); k++) {
                    JSONObject vuln = (JSONObject) vulnerabilities.get(k);
                    String componentHref = versionHref + "/components/" + c;
                    items.add(obj("componentName", component.get("name"),
                            "componentVersionName", component.get("version"),
                            "componentVersion", componentHref,
                            "license", component.get("license"),
                            "vulnerabilityWithRemediation", obj(
                                    "vulnerabilityName", vuln.get("name"),
                                    "description", vuln.get("description"),
                                    "overallScore", ((Number) vuln.get("score")).doubleValue(),
                                    "severity", vuln.get("severity"),
                                    "remediationStatus", vuln.get("status"),
                                    "cweId", vuln.get("cweId")),
                            "_meta", obj("href", componentHref + "/vulnerabilities/" + k + "/remediation")));
                }
            }
            items = page(items, query.get("limit"), query.get("offset"));
        } else if (path.length == 11 && path[10].equals("remediation")) {
            JSONObject component = (JSONObject) ((JSONArray) version(path).get("components")).get(Integer.parseInt(path[7]));
            JSONObject vuln = (JSONObject) ((JSONArray) component.get("vulnerabilities")).get(Integer.parseInt(path[9]));
            send(ex, 200, obj("solution", vuln.get("solution")));
            return;
        } else {
            throw new IllegalArgumentException();
        }
        send(ex, 200, obj("totalCount", items.size(), "items", items));
    }

    /** The version that /api/projects/{p}/versions/{v}/... names. */
    private JSONObject version(String[] path) {
        JSONObject project = (JSONObject) ((JSONArray) data.get("projects")).get(Integer.parseInt(path[3]));
        return (JSONObject) ((JSONArray) project.get("versions")).get(Integer.parseInt(path[5]));
    }
}
