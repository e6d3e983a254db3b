/*
 * Binds only the connectors key of a manifest loaded as maps and lists; each item stays a plain
 * map and is forwarded unchanged into the request body.
 */
package com.telnovia.sct.client.data.inputobjects;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The connectors list of a security manifest (shape: SctConstants.CONNECTOR_SCHEMA). Its items
 * are passed on as the manifest gives them; the other keys of the document are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YamlConnectors {
    private List<Object> connectors;

    public List<Object> getConnectors() {
        return connectors;
    }

    public void setConnectors(List<Object> connectors) {
        this.connectors = connectors;
    }
}
