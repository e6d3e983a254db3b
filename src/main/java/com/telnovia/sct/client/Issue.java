/*
 * Issue holds one reported finding and converts itself to JSON. toJsonString serializes the bean
 * through its lowercase accessors with a new Jackson ObjectMapper. issue() passes that string to
 * JsonUtil.toJsonObject to get a JSON-P JsonObject. If serialization fails, issue() returns null.
 */
package com.telnovia.sct.client;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.telnovia.sct.client.utils.JsonUtil;

import javax.json.JsonObject;

/**
 * The accessors keep the lowercase letter after get/set, so Jackson derives property names equal
 * to the field names. For example, getissue_id gives "issue_id".
 */
public class Issue
{
/**
 * This is a primitive int, so an Issue whose id was never set still serializes it as 0, while
 * unset String and array fields are written as null under Jackson's default inclusion.
 */
private int issue_id;
private String issue_severity;
private String issue_name;
private String issue_description;
private String issue_recommendation;
private String issue_status;
private String details;
/**
 * The array setters and getters share the caller's array by reference, so later changes to it
 * appear in the next serialization.
 */
private String[] tags;
private String[] cwe_mappings;
public int getissue_id() {
        return issue_id;
    }
    public void setissue_id(int issue_id) {
        this.issue_id = issue_id;
    }
    public String getissue_severity() {
    	return issue_severity;
    }
    public void setissue_severity(String issue_severity) {
    	this.issue_severity = issue_severity;
    }
    public String getissue_name() {
    	return issue_name;
    }
    public void setissue_name(String issue_name) {
    	this.issue_name = issue_name;
    }
    public String getissue_description() {
    	return issue_description;
    }
    public void setissue_description(String issue_description) {
    	this.issue_description = issue_description;
    }
    public String getissue_recommendation() {
    	return issue_recommendation;
    }
    public void setissue_recommendation(String issue_recommendation) {
    	this.issue_recommendation = issue_recommendation;
    }
    public String getissue_status() {
    	return issue_status;
    }
    public void setissue_status(String issue_status) {
    	this.issue_status = issue_status;
    }
    public String getdetails() {
    	return details;
    }
    public void setdetails(String details) {
    	this.details = details;
    }
    public String[] gettags() {
    	return tags;
    }
    public void settags(String[] tags) {
    	this.tags = tags;
    }
    public String[] getcwe_mappings() {
    	return cwe_mappings;
    }
    public void setcwe_mappings(String[] cwe_mappings) {
    	this.cwe_mappings = cwe_mappings;
    }

    /**
     * Any JsonProcessingException from toJsonString is swallowed here, so callers must check for a
     * null result instead of catching an exception.
     */
    public JsonObject issue() {
        try {
            return JsonUtil.toJsonObject(toJsonString());
        } catch (JsonProcessingException e) {
            return null;
        }
    }
    /**
     * A failure in the serialization that is returned propagates as JsonProcessingException to the
     * caller.
     */
    public String toJsonString() throws JsonProcessingException
    {
		// A fresh default mapper is built on each call, so no configuration or state carries over
		// between calls, and the output is compact with no indentation.
		ObjectWriter ow = new ObjectMapper().writer();
        return ow.writeValueAsString(this);
    }
}
