/*
 * Connection and lookup settings of one blackduck manifest entry, bound by the snake_case setter
 * names.
 */
package com.telnovia.sct.client.data.inputobjects.toolinformation.blackduck;

/**
 * Bean bound under "fields" of a blackduck entry.
 */
public class BlackduckFields {
    /**
     * Project and version names are looked up as given, spaces included, e.g. "shop admin" with
     * "1.0 LTS".
     */
    private String project_name;
    private String project_version;
    private String instance_url;
    /**
     * Token sent to the server at instance_url; a refused token leaves the report's issues null.
     */
    private String auth_token;

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_version() {
        return project_version;
    }

    public void setProject_version(String project_version) {
        this.project_version = project_version;
    }

    public String getInstance_url() {
        return instance_url;
    }

    public void setInstance_url(String instance_url) {
        this.instance_url = instance_url;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }
}
