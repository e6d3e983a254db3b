/*
 * Carries the one request body: metadata, the buildbreaker and connector items copied untyped from
 * the manifest, and the tool reports. Jackson reads the getters, so each getter's name becomes the
 * JSON key, and toJsonString turns the whole tree into that body.
 */
package com.telnovia.sct.client.data.inputobjects;

import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnovia.sct.client.data.inputobjects.metadata.Metadata;
import com.telnovia.sct.client.data.inputobjects.report.Report;

/**
 * The one document posted to the workflow engine: metadata, buildbreaker, connectors and report.
 */
public class InboundData {
    private Metadata metadata;
    private List<Object> buildbreaker;
    private List<Object> connectors;
    private List<Report> report;

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public List<Object> getBuildbreaker() {
        return buildbreaker;
    }

    public void setBuildbreaker(List<Object> buildbreaker) {
        this.buildbreaker = buildbreaker;
    }

    public List<Object> getConnectors() {
        return connectors;
    }

    public void setConnectors(List<Object> connectors) {
        this.connectors = connectors;
    }

    public List<Report> getReport() {
        return report;
    }

    public void setReport(List<Report> report) {
        this.report = report;
    }

    /**
     * Uses a new default ObjectMapper on each call, so null fields are written as null, and a
     * serialization failure surfaces as JsonProcessingException.
     */
    public String toJsonString() throws JsonProcessingException {
        return new ObjectMapper().writer().writeValueAsString(this);
    }
}
