package com.telnovia.sct.client;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr353.JsonValueSerializer;

import javax.json.JsonArray;
import javax.json.JsonObject;

/**
 * Public fields and lowercase getters resolve to the same names, so the JSON keys are metadata,
 * report, buildbreaker and connectors. Any mapper writes the JSON-P fields as plain JSON.
 */
public class RequestJson
{
 @JsonSerialize(using = JsonValueSerializer.class)
 public JsonObject metadata;
        public String report;
        @JsonSerialize(using = JsonValueSerializer.class)
        public JsonArray buildbreaker;
        @JsonSerialize(using = JsonValueSerializer.class)
        public JsonArray connectors;
        public JsonObject getmetadata() {
        	return metadata;
        }
        public void setmetadata(JsonObject metadata) {
        	this.metadata = metadata;
        }

        public String getreport() {
        	return report;
        }
        public void setreport(String report) {
        	this.report = report;
        }
        public JsonArray getbuildbreaker() {
        	return buildbreaker;
        }
        public void setbuildbreaker(JsonArray buildbreaker) {
        	this.buildbreaker = buildbreaker;
        }
        public JsonArray getconnectors() {
        	return connectors;
        }
        public void setconnectors(JsonArray connectors) {
        	this.connectors = connectors;
        }
        /**
         * A failure in the serialization propagates as JsonProcessingException to the caller.
         */
        public String toJsonString() throws JsonProcessingException
        {
			ObjectWriter ow = new ObjectMapper().writer();
	        return ow.writeValueAsString(this);
	    }
	}
