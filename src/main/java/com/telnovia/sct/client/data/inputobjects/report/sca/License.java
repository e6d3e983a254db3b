/*
 * One licence entry of a component; Black Duck data fills one per entry of the component's
 * licenses, e.g. name "MIT License" with family "OPEN_SOURCE", and Jackson writes the snake_case
 * getter names.
 */
package com.telnovia.sct.client.data.inputobjects.report.sca;

public class License {
    private String license_family;
    private String license_name;
    private String license_usage;

    public String getLicense_family() {
        return license_family;
    }

    public void setLicense_family(String license_family) {
        this.license_family = license_family;
    }

    public String getLicense_name() {
        return license_name;
    }

    public void setLicense_name(String license_name) {
        this.license_name = license_name;
    }

    public String getLicense_usage() {
        return license_usage;
    }

    public void setLicense_usage(String license_usage) {
        this.license_usage = license_usage;
    }
}
