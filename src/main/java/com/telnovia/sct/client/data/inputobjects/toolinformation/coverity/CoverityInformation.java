/*
 * Holds an entry whose tool_name is "coverity": the name, an enabled flag and a nested
 * CoverityFields object, bound by Jackson through the accessors.
 */
package com.telnovia.sct.client.data.inputobjects.toolinformation.coverity;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.telnovia.sct.client.data.inputobjects.toolinformation.Toolinformation;

@JsonTypeName("coverity")
public class CoverityInformation extends Toolinformation {
    private String tool_name;
    /**
     * Stays false when the input has no enabled key.
     */
    private boolean enabled;

    private CoverityFields fields;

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

    public void setFields(CoverityFields fields)
    {
        this.fields = fields;
    }

    public CoverityFields getFields()
    {
        return fields;
    }
}
