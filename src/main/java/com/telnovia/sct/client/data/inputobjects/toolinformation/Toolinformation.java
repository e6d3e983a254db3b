/*
 * Base type for one tool's JSON entry: Jackson reads the entry's tool_name value to choose the
 * subclass, so callers deserialize to this class and then cast to the tool-specific type.
 */
package com.telnovia.sct.client.data.inputobjects.toolinformation;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.telnovia.sct.client.data.inputobjects.toolinformation.blackduck.BlackduckInformation;
import com.telnovia.sct.client.data.inputobjects.toolinformation.coverity.CoverityInformation;
import com.telnovia.sct.client.data.inputobjects.toolinformation.polaris.PolarisInformation;

/**
 * EXISTING_PROPERTY with visible=true leaves tool_name in the data, so each subclass's own
 * tool_name field is filled too; an unlisted name makes deserialization fail.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include= JsonTypeInfo.As.EXISTING_PROPERTY, visible=true, property="tool_name")
@JsonSubTypes({
        @JsonSubTypes.Type(value = CoverityInformation.class, name = "coverity"),
        @JsonSubTypes.Type(value = BlackduckInformation.class, name = "blackduck"),
        @JsonSubTypes.Type(value = PolarisInformation.class, name = "polaris")
})
public class Toolinformation {

}
