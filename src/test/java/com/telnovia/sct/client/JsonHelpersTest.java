/*
 * Checks the javax.json helpers: Issue builds a JsonObject from its setters, WorkflowClient turns
 * key-value pairs into an array of one object, and RequestJson writes its parts in a fixed key
 * order.
 */
package com.telnovia.sct.client;

import static org.junit.Assert.assertEquals;

import javax.json.JsonObject;

import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.telnovia.sct.client.utils.JsonUtil;

public class JsonHelpersTest {
    @Test
    public void javaxJsonValuesAreWrittenAsTheirJson() throws Exception {
        Issue issue = new Issue();
        issue.setissue_id(42);
        issue.setissue_severity("high");
        issue.settags(new String[] {"injection"});
        issue.setcwe_mappings(new String[] {"cwe-89"});
        JsonObject json = issue.issue();
        assertEquals(42, json.getInt("issue_id"));
        assertEquals("high", json.getString("issue_severity"));
        assertEquals("injection", json.getJsonArray("tags").getString(0));
        assertEquals("cwe-89", json.getJsonArray("cwe_mappings").getString(0));

        // Arguments alternate key and value, so a, 1, b, 2 give one object with two string values.
        assertEquals("[{\"a\":\"1\",\"b\":\"2\"}]", WorkflowClient.toJsonString(WorkflowClient.toJsonArray("a", "1", "b", "2")));

        // Numbers such as 1234 and 2.5 and nested arrays must come out exactly as given, which the
        // string comparison checks.
        String metadata = "{\"appname\":\"shop\",\"assetid\":1234,\"app_source\":{\"branch\":\"main\",\"depth\":2.5}}";
        String breakers = "[{\"activityname\":\"sast\",\"status\":[\"new\"],\"limit\":3}]";
        RequestJson request = new RequestJson();
        request.setmetadata(JsonUtil.toJsonObject(metadata));
        request.setreport("r");
        request.setbuildbreaker(JsonUtil.toJsonArray(breakers));
        request.setconnectors(JsonUtil.toJsonArray("[]"));
        assertEquals("{\"metadata\":" + metadata + ",\"report\":\"r\",\"buildbreaker\":" + breakers + ",\"connectors\":[]}",
                request.toJsonString());
        // Jackson serializing the object directly must give the same text as its own toJsonString.
        assertEquals(request.toJsonString(), new ObjectMapper().writeValueAsString(request));
    }
}
