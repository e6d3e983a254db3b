package com.telnovia.sct.client.utils;

/**
 * Flat holder for every setting a run can use. CommandLineUtil fills only the groups that match
 * sct.toolName. Unset String fields stay null and booleans stay false.
 */
public class CommandParameters
{

    /**
     * Set for every tool.
     */
    private String assetId;
    private String toolType;
    private String toolName;
    /**
     * Filled only for tools other than blackduck, contrast and coverity, which use their own
     * groups instead.
     */
    private String resultFileName;
    /**
     * Both flags are false unless the matching property reads "true".
     */
    private boolean enableJira;
    private boolean enableBuildBreaker;

    /**
     * Jira settings, filled only when sct.enableJira is true. jiraPassword and jiraAuthToken are
     * alternatives: CommandLineUtil sets at most one of them, and prefers the password.
     */
    private String jiraProjectKey;
    private String jiraUrl;
    private String jiraUser;
    private String jiraPassword;
    private String jiraAuthToken;
    private String jiraIssueType;
    private String jiraAssignee;
    /**
     * Filled only when enableBuildBreaker is true, so it stays null otherwise.
     */
    private String criteriaFile;


    /**
     * Black Duck settings, filled only when sct.toolName is blackduck.
     */
    private String blackduckServerUrl;
    private String blackduckUsername;
    private String blackduckPassword;
    private String blackduckProjectName;
    private String blackduckProjectVersion;

    /**
     * CommandLineUtil does not set summaryOnly. Its summary-only property instead forces
     * enableJira to false.
     */
    private boolean summaryOnly;
    /**
     * Contrast settings, filled only when sct.toolName is contrast.
     */
    private String contrastApiUrl;
    private String contrastOrgUuid;
    private String contrastFilterText;
    private String contrastAuthHeader;
    private String contrastApiKey;

    /**
     * Coverity file paths, filled only when sct.toolName is coverity.
     */
    private String previewFile;
    private String outputFile;
    private String summaryFile;

    /**
     * Getter for property 'toolType'.
     *
     * @return Value for property 'toolType'.
     */
    public String getToolType() {
        return toolType;
    }

    /**
     * Setter for property 'toolType'.
     *
     * @param toolType Value to set for property 'toolType'.
     */
    public void setToolType(String toolType) {
        this.toolType = toolType;
    }

    /**
     * Getter for property 'toolName'.
     *
     * @return Value for property 'toolName'.
     */
    public String getToolName() {
        return toolName;
    }

    /**
     * Setter for property 'toolName'.
     *
     * @param toolName Value to set for property 'toolName'.
     */
    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    /**
     * Getter for property 'resultFileName'.
     *
     * @return Value for property 'resultFileName'.
     */
    public String getResultFileName() {
        return resultFileName;
    }

    /**
     * Setter for property 'resultFileName'.
     *
     * @param resultFileName Value to set for property 'resultFileName'.
     */
    public void setResultFileName(String resultFileName) {
        this.resultFileName = resultFileName;
    }

    /**
     * Getter for property 'enableJira'.
     *
     * @return Value for property 'enableJira'.
     */
    public boolean isEnableJira() {
        return enableJira;
    }

    /**
     * Setter for property 'enableJira'.
     *
     * @param enableJira Value to set for property 'enableJira'.
     */
    public void setEnableJira(boolean enableJira) {
        this.enableJira = enableJira;
    }

    /**
     * Getter for property 'enableBuildBreaker'.
     *
     * @return Value for property 'enableBuildBreaker'.
     */
    public boolean isEnableBuildBreaker() {
        return enableBuildBreaker;
    }

    /**
     * Setter for property 'enableBuildBreaker'.
     *
     * @param enableBuildBreaker Value to set for property 'enableBuildBreaker'.
     */
    public void setEnableBuildBreaker(boolean enableBuildBreaker) {
        this.enableBuildBreaker = enableBuildBreaker;
    }

    /**
     * Getter for property 'jiraUrl'.
     *
     * @return Value for property 'jiraUrl'.
     */
    public String getJiraUrl() {
        return jiraUrl;
    }

    /**
     * Setter for property 'jiraUrl'.
     *
     * @param jiraUrl Value to set for property 'jiraUrl'.
     */
    public void setJiraUrl(String jiraUrl) {
        this.jiraUrl = jiraUrl;
    }

    /**
     * Getter for property 'jiraUser'.
     *
     * @return Value for property 'jiraUser'.
     */
    public String getJiraUser() {
        return jiraUser;
    }

    /**
     * Setter for property 'jiraUser'.
     *
     * @param jiraUser Value to set for property 'jiraUser'.
     */
    public void setJiraUser(String jiraUser) {
        this.jiraUser = jiraUser;
    }

    /**
     * Getter for property 'jiraPassword'.
     *
     * @return Value for property 'jiraPassword'.
     */
    public String getJiraPassword() {
        return jiraPassword;
    }

    /**
     * Setter for property 'jiraPassword'.
     *
     * @param jiraPassword Value to set for property 'jiraPassword'.
     */
    public void setJiraPassword(String jiraPassword) {
        this.jiraPassword = jiraPassword;
    }

    /**
     * Getter for property 'jiraAuthToken'.
     *
     * @return Value for property 'jiraAuthToken'.
     */
    public String getJiraAuthToken() {
        return jiraAuthToken;
    }

    /**
     * Setter for property 'jiraAuthToken'.
     *
     * @param jiraAuthToken Value to set for property 'jiraAuthToken'.
     */
    public void setJiraAuthToken(String jiraAuthToken) {
        this.jiraAuthToken = jiraAuthToken;
    }

    /**
     * Getter for property 'jiraIssueType'.
     *
     * @return Value for property 'jiraIssueType'.
     */
    public String getJiraIssueType() {
        return jiraIssueType;
    }

    /**
     * Setter for property 'jiraIssueType'.
     *
     * @param jiraIssueType Value to set for property 'jiraIssueType'.
     */
    public void setJiraIssueType(String jiraIssueType) {
        this.jiraIssueType = jiraIssueType;
    }

    /**
     * Getter for property 'jiraAssignee'.
     *
     * @return Value for property 'jiraAssignee'.
     */
    public String getJiraAssignee() {
        return jiraAssignee;
    }

    /**
     * Setter for property 'jiraAssignee'.
     *
     * @param jiraAssignee Value to set for property 'jiraAssignee'.
     */
    public void setJiraAssignee(String jiraAssignee) {
        this.jiraAssignee = jiraAssignee;
    }

    /**
     * Getter for property 'assetId'.
     *
     * @return Value for property 'assetId'.
     */
    public String getAssetId() {
        return assetId;
    }

    /**
     * Setter for property 'assetId'.
     *
     * @param assetId Value to set for property 'assetId'.
     */
    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    /**
     * Getter for property 'jiraProjectKey'.
     *
     * @return Value for property 'jiraProjectKey'.
     */
    public String getJiraProjectKey() {
        return jiraProjectKey;
    }

    /**
     * Setter for property 'jiraProjectKey'.
     *
     * @param jiraProjectKey Value to set for property 'jiraProjectKey'.
     */
    public void setJiraProjectKey(String jiraProjectKey) {
        this.jiraProjectKey = jiraProjectKey;
    }

    /**
     * Getter for property 'criteriaFile'.
     *
     * @return Value for property 'criteriaFile'.
     */
    public String getCriteriaFile() {
        return criteriaFile;
    }

    /**
     * Setter for property 'criteriaFile'.
     *
     * @param criteriaFile Value to set for property 'criteriaFile'.
     */
    public void setCriteriaFile(String criteriaFile) {
        this.criteriaFile = criteriaFile;
    }

    /**
     * Getter for property 'blackduckServerUrl'.
     *
     * @return Value for property 'blackduckServerUrl'.
     */
    public String getBlackduckServerUrl() {
        return blackduckServerUrl;
    }

    /**
     * Setter for property 'blackduckServerUrl'.
     *
     * @param blackduckServerUrl Value to set for property 'blackduckServerUrl'.
     */
    public void setBlackduckServerUrl(String blackduckServerUrl) {
        this.blackduckServerUrl = blackduckServerUrl;
    }

    /**
     * Getter for property 'blackduckUsername'.
     *
     * @return Value for property 'blackduckUsername'.
     */
    public String getBlackduckUsername() {
        return blackduckUsername;
    }

    /**
     * Setter for property 'blackduckUsername'.
     *
     * @param blackduckUsername Value to set for property 'blackduckUsername'.
     */
    public void setBlackduckUsername(String blackduckUsername) {
        this.blackduckUsername = blackduckUsername;
    }

    /**
     * Getter for property 'blackduckPassword'.
     *
     * @return Value for property 'blackduckPassword'.
     */
    public String getBlackduckPassword() {
        return blackduckPassword;
    }

    /**
     * Setter for property 'blackduckPassword'.
     *
     * @param blackduckPassword Value to set for property 'blackduckPassword'.
     */
    public void setBlackduckPassword(String blackduckPassword) {
        this.blackduckPassword = blackduckPassword;
    }

    /**
     * Getter for property 'blackduckProjectName'.
     *
     * @return Value for property 'blackduckProjectName'.
     */
    public String getBlackduckProjectName() {
        return blackduckProjectName;
    }

    /**
     * Setter for property 'blackduckProjectName'.
     *
     * @param blackduckProjectName Value to set for property 'blackduckProjectName'.
     */
    public void setBlackduckProjectName(String blackduckProjectName) {
        this.blackduckProjectName = blackduckProjectName;
    }

    /**
     * Getter for property 'blackduckProjectVersion'.
     *
     * @return Value for property 'blackduckProjectVersion'.
     */
    public String getBlackduckProjectVersion() {
        return blackduckProjectVersion;
    }

    /**
     * Setter for property 'blackduckProjectVersion'.
     *
     * @param blackduckProjectVersion Value to set for property 'blackduckProjectVersion'.
     */
    public void setBlackduckProjectVersion(String blackduckProjectVersion) {
        this.blackduckProjectVersion = blackduckProjectVersion;
    }

    /**
     * Getter for property 'summaryOnly'.
     *
     * @return Value for property 'summaryOnly'.
     */
    public boolean isSummaryOnly() {
        return summaryOnly;
    }

    /**
     * Setter for property 'summaryOnly'.
     *
     * @param summaryOnly Value to set for property 'summaryOnly'.
     */
    public void setSummaryOnly(boolean summaryOnly) {
        this.summaryOnly = summaryOnly;
    }

    /**
     * Getter for property 'contrastApiUrl'.
     *
     * @return Value for property 'contrastApiUrl'.
     */
    public String getContrastApiUrl() {
        return contrastApiUrl;
    }

    /**
     * Setter for property 'contrastApiUrl'.
     *
     * @param contrastApiUrl Value to set for property 'contrastApiUrl'.
     */
    public void setContrastApiUrl(String contrastApiUrl) {
        this.contrastApiUrl = contrastApiUrl;
    }

    /**
     * Getter for property 'contrastOrgUuid'.
     *
     * @return Value for property 'contrastOrgUuid'.
     */
    public String getContrastOrgUuid() {
        return contrastOrgUuid;
    }

    /**
     * Setter for property 'contrastOrgUuid'.
     *
     * @param contrastOrgUuid Value to set for property 'contrastOrgUuid'.
     */
    public void setContrastOrgUuid(String contrastOrgUuid) {
        this.contrastOrgUuid = contrastOrgUuid;
    }

    /**
     * Getter for property 'contrastFilterText'.
     *
     * @return Value for property 'contrastFilterText'.
     */
    public String getContrastFilterText() {
        return contrastFilterText;
    }

    /**
     * Setter for property 'contrastFilterText'.
     *
     * @param contrastFilterText Value to set for property 'contrastFilterText'.
     */
    public void setContrastFilterText(String contrastFilterText) {
        this.contrastFilterText = contrastFilterText;
    }


    /**
     * Getter for property 'contrastAuthHeader'.
     *
     * @return Value for property 'contrastAuthHeader'.
     */
    public String getContrastAuthHeader() {
        return contrastAuthHeader;
    }

    /**
     * Setter for property 'contrastAuthHeader'.
     *
     * @param contrastAuthHeader Value to set for property 'contrastAuthHeader'.
     */
    public void setContrastAuthHeader(String contrastAuthHeader) {
        this.contrastAuthHeader = contrastAuthHeader;
    }

    /**
     * Getter for property 'contrastApiKey'.
     *
     * @return Value for property 'contrastApiKey'.
     */
    public String getContrastApiKey() {
        return contrastApiKey;
    }

    /**
     * Setter for property 'contrastApiKey'.
     *
     * @param contrastApiKey Value to set for property 'contrastApiKey'.
     */
    public void setContrastApiKey(String contrastApiKey) {
        this.contrastApiKey = contrastApiKey;
    }

    /**
     * Getter for property 'previewFile'.
     *
     * @return Value for property 'previewFile'.
     */
    public String getPreviewFile() {
        return previewFile;
    }

    /**
     * Setter for property 'previewFile'.
     *
     * @param previewFile Value to set for property 'previewFile'.
     */
    public void setPreviewFile(String previewFile) {
        this.previewFile = previewFile;
    }

    /**
     * Getter for property 'outputFile'.
     *
     * @return Value for property 'outputFile'.
     */
    public String getOutputFile() {
        return outputFile;
    }

    /**
     * Setter for property 'outputFile'.
     *
     * @param outputFile Value to set for property 'outputFile'.
     */
    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * Getter for property 'summaryFile'.
     *
     * @return Value for property 'summaryFile'.
     */
    public String getSummaryFile() {
        return summaryFile;
    }

    /**
     * Setter for property 'summaryFile'.
     *
     * @param summaryFile Value to set for property 'summaryFile'.
     */
    public void setSummaryFile(String summaryFile) {
        this.summaryFile = summaryFile;
    }

}
