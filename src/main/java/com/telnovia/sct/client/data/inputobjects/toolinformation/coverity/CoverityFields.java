/*
 * Bean naming the Coverity input files of one manifest entry, bound by setter name from the
 * entry's fields map.
 */
package com.telnovia.sct.client.data.inputobjects.toolinformation.coverity;

/**
 * Bean bound under "fields" of a coverity entry: file_path for one result file, or filename1
 * (preview) and filename2 (view contents).
 */
public class CoverityFields {
    /**
     * A path that does not exist yields a report whose issues are null rather than an error, as
     * CoverityReportTest shows.
     */
    private String file_path;
    private String filename1;
    private String filename2;

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFilename1() {
        return filename1;
    }

    public void setFilename1(String filename1) {
        this.filename1 = filename1;
    }

    public String getFilename2() {
        return filename2;
    }

    public void setFilename2(String filename2) {
        this.filename2 = filename2;
    }
}
