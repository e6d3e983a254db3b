/*
 * Binds the tool_information key of a loaded manifest; GenerateToolReport.process_report takes
 * this object and the tests read the reports it builds from it.
 */
package com.telnovia.sct.client.data.inputobjects;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.telnovia.sct.client.data.inputobjects.toolinformation.Toolinformation;

/**
 * The tool_information list of a security manifest. Each entry becomes the Toolinformation
 * subclass that its tool_name names; the other keys of the document are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YamlToolinformation {
    /**
     * The snake_case setter name is what makes Jackson match the manifest key tool_information.
     */
    private List<Toolinformation> tool_information;

    public List<Toolinformation> getTool_information() {
        return tool_information;
    }

    public void setTool_information(List<Toolinformation> tool_information) {
        this.tool_information = tool_information;
    }
}
