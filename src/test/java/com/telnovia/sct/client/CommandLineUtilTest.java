/*
 * Checks how command-line arguments become CommandParameters: --coverity takes the preview and
 * output files, --blackduck takes the server URL, token, project and version, and no option prints
 * usage and sets nothing.
 */
package com.telnovia.sct.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.telnovia.sct.client.utils.CommandLineUtil;
import com.telnovia.sct.client.utils.CommandParameters;

public class CommandLineUtilTest {
    @Test
    public void coverityAndBlackduckValuesAreSet() {
        // Values are taken by position after each option, so their order here is the order the
        // parser expects.
        CommandParameters p = new CommandLineUtil().getCommandParameters(new String[] {
                "--coverity", "a.json", "b.json", "--blackduck", "http://127.0.0.1:9", "tok", "shop", "1.0"});
        assertEquals("a.json", p.getPreviewFile());
        assertEquals("b.json", p.getOutputFile());
        assertEquals("http://127.0.0.1:9", p.getBlackduckServerUrl());
        assertEquals("tok", p.getBlackduckPassword());
        assertEquals("shop", p.getBlackduckProjectName());
        assertEquals("1.0", p.getBlackduckProjectVersion());
    }

    @Test
    public void neitherOptionPrintsUsageAndSetsNothing() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a buffer so the usage text can be checked, and it is restored
        // in finally so later tests print normally even if parsing throws.
        System.setOut(new PrintStream(out, true));
        CommandParameters p;
        try {
            p = new CommandLineUtil().getCommandParameters(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out.toString().contains("usage: java -jar workflowengine-client.jar"));
        assertNull(p.getPreviewFile());
        assertNull(p.getOutputFile());
        assertNull(p.getBlackduckServerUrl());
        assertNull(p.getBlackduckProjectVersion());
    }
}
