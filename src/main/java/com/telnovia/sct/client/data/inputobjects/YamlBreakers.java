/*
 * Binds only the buildbreaker key of a manifest that has been loaded as maps and lists; each item
 * stays a plain map, so new breaker fields need no change here.
 */
package com.telnovia.sct.client.data.inputobjects;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The buildbreaker list of a security manifest (shape: SctConstants.BUILDBREAKER_SCHEMA). Its
 * items are passed on as the manifest gives them; the other keys of the document are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YamlBreakers {
    private List<Object> buildbreaker;

    public List<Object> getBuildbreaker() {
        return buildbreaker;
    }

    public void setBuildbreaker(List<Object> buildbreaker) {
        this.buildbreaker = buildbreaker;
    }
}
