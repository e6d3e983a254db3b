/*
 * Holds shared string constants: JSON sample configurations, activity and tool names, property
 * keys, and the lowercase status and severity values compared with tool output.
 */
package com.telnovia.sct.client;

public class SctConstants {

    /**
     * A JSON object with sample application metadata: name, asset id, description, source details
     * and scan tool.
     */
    public final static String METADATA_SCHEMA = "{\"appname\":\"test-app\",  \"assetid\":1234, \"description\":\"Test Scan Triggered from Polaris\", \"app_source\":{\"source\":\"https://github.com/reponame\", \"branch\":\"master\",\"scansource\":\"GitHub\" }, \"scantool\":\"Polaris\" }";

	/**
	 * A JSON array with one rule per activity name (sast, dast, sca), each listing statuses,
	 * overall severities and per-category severities.
	 */
	public final static String BUILDBREAKER_SCHEMA = "[ { \"activityname\":\"sast\", \"status\":[ \"new\", \"open\" ], \"overallseverity\":[ \"high\" ], \"categories\":[ { \"name\":\"Stored Cross-site Scripting(XSS)\", \"severity\":\"medium\" }, { \"name\":\"sql-injection\", \"severity\":\"low\" } ] }, { \"activityname\":\"dast\", \"status\":[ \"new\", \"triaged\" ], \"overallseverity\":[ \"high\" ], \"categories\":[ { \"name\":\"Sql-Injection\", \"severity\":\"medium\" } ] }, { \"activityname\":\"sca\", \"status\":[ \"new\" ], \"overallseverity\":[ \"high\" ], \"categories\":[{ \"name\":\"cve-2015-2119\", \"severity\":\"medium\"} ] } ]";

	/**
	 * A connector array whose fields hold placeholders in angle brackets, which must be replaced
	 * with real values.
	 */
	public final static String CONNECTOR_SCHEMA = "[ { \"connector_name\":\"slack\", \"fields\":{ \"channelidentifier\":\"<SLACK_CHANNEL_ID>\", \"bearertoken\":\"<SLACK_BOT_TOKEN>\" } } ]";

	/**
	 * Activity names written into each report's activityname.
	 */
	public final static String SAST = "sast";
	public final static String DAST = "dast";
	public final static String SCA = "sca";

	/**
	 * Tool identifiers; Blackduck and Polaris are passed to HttpUtil.getBearerToken when a bearer
	 * token is requested.
	 */
	public final static String Coverity = "coverity";
	public final static String Blackduck = "blackduck";
	public final static String Polaris = "polaris";
	
	/**
	 * Property keys for the manifest paths and data and for the workflow engine URL and token.
	 */
	public final static String security_manifest_path = "sec.manifest.path";
	public final static String app_manifest_path = "app.manifest.path";

    public final static String security_manifest_data = "sec.manifest.data";
	public final static String app_manifest_data = "app.manifest.data";

	public final static String workflowengine_url = "workflowengine.url";
	public final static String workflowengine_token = "workflowengine.token";
	
	/**
	 * All lowercase, matching the lowercased values the SAST parsers produce; the SCA severity
	 * checks compare ignoring case.
	 */
	public final static String NEW_STATUS = "new";
	public final static String TRIAGED_STATUS = "triaged";
	public final static String HIGH_SEVERITY = "high";
	public final static String CRITICAL_SEVERITY = "critical";
	public final static String MEDIUM_SEVERITY = "medium";
	public final static String LOW_SEVERITY = "low";

	public final static String SARIF_REPORT_PATH = "coverity-results.sarif.json";

}
