/*
 * Parses a JSON string with a javax.json reader: toJsonObject expects a top-level object and
 * toJsonArray a top-level array, and the reader throws when the input does not match.
 */
package com.telnovia.sct.client.utils;

import java.io.StringReader;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

public class JsonUtil {
    public static JsonObject toJsonObject(String data) {
        JsonReader reader = Json.createReader(new StringReader(data));
        return reader.readObject();
    }
    public static JsonArray toJsonArray(String data) {
        JsonReader reader = Json.createReader(new StringReader(data));
        return reader.readArray();
    }
}
