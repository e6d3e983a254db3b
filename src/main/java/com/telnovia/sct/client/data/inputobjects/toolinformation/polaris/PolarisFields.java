/*
 * Connection settings for a polaris entry; Jackson maps the snake_case accessors to the keys
 * project_name, instance_url and auth_token.
 */
package com.telnovia.sct.client.data.inputobjects.toolinformation.polaris;

public class PolarisFields {
    private String project_name;
    /**
     * Null when the JSON omits the key; nothing here checks the format.
     */
    private String instance_url;
    private String auth_token;


    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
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
