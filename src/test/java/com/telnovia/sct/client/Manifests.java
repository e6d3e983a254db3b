/*
 * Builds test input: a YAML manifest is loaded by SnakeYAML with SafeConstructor into plain maps
 * and lists and then bound by Jackson's convertValue.
 */
package com.telnovia.sct.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnovia.sct.client.data.inputobjects.YamlToolinformation;

/** Test input: a security manifest read the way WorkflowClient reads it, and files in a temp folder. */
final class Manifests {
    static YamlToolinformation tools(String yaml) {
        return new ObjectMapper().convertValue(new Yaml(new SafeConstructor()).load(yaml), YamlToolinformation.class);
    }

    static String write(Path dir, String name, String text) throws IOException {
        // Creates or overwrites the file and returns its path as text, ready to put in a manifest
        // field.
        return Files.writeString(dir.resolve(name), text).toString();
    }
}
