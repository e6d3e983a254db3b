/*
 * Bean for the request's metadata: application name, asset id, description and the source
 * location, nested as an Appsource.
 */
package com.telnovia.sct.client.data.inputobjects.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Shape of SctConstants.METADATA_SCHEMA: the app source is written under the key app_source.
 */
public class Metadata {
    private String appname;
    private String assetid;
    private String description;
    private Appsource appsource;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAssetid() {
        return assetid;
    }

    public void setAssetid(String assetid) {
        this.assetid = assetid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The annotated getter and setAppsource make up one Jackson property, so the name app_source
     * is used when reading as well as writing; the other fields keep their getter names.
     */
    @JsonProperty("app_source")
    public Appsource getAppsource() {
        return appsource;
    }

    public void setAppsource(Appsource appsource) {
        this.appsource = appsource;
    }
}
