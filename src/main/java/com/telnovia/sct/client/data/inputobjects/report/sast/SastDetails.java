package com.telnovia.sct.client.data.inputobjects.report.sast;

/**
 * Where a SAST issue stands: file path and line.
 */
public class SastDetails {
    private String path;
    private String line;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }
}
