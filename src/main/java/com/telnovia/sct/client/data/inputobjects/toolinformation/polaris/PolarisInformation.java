/*
 * Holds an entry whose tool_name is "polaris": the name, an enabled flag and a nested
 * PolarisFields object, bound by Jackson through the accessors.
 */
package com.telnovia.sct.client.data.inputobjects.toolinformation.polaris;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.telnovia.sct.client.data.inputobjects.toolinformation.Toolinformation;

@JsonTypeName("polaris")
public class PolarisInformation  extends Toolinformation {
    private String tool_name;
    /**
     * Stays false when the input has no enabled key.
     */
    private boolean enabled;

    private PolarisFields fields;

    public String getTool_name() {
        return tool_name;
    }

    public void setTool_name(String tool_name) {
        this.tool_name = tool_name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFields(PolarisFields fields)
    {
        this.fields = fields;
    }

    public PolarisFields getFields()
    {
        return fields;
    }
}
