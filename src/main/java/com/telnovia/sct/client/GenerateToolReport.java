/*
 * Turns the enabled entries of a YamlToolinformation into report objects. Coverity JSON files read
 * from disk become a SAST report, the Black Duck REST API yields an SCA report, and the Polaris
 * REST API yields a second SAST report. process_report sends each entry to one parser according to
 * its runtime type. Each parser assigns a new report to one of three static fields, and
 * process_report then collects the fields that are not null. The fields are static and
 * process_report never resets them, so a report built by an earlier call is returned again by
 * later calls unless its parser runs again. Most errors are caught and logged inside the parsers,
 * leaving a partly filled report in place of an exception.
 */
package com.telnovia.sct.client;

import com.telnovia.sct.client.data.inputobjects.YamlToolinformation;
import com.telnovia.sct.client.data.inputobjects.report.Report;
import com.telnovia.sct.client.data.inputobjects.report.SastReport;
import com.telnovia.sct.client.data.inputobjects.report.ScaReport;
import com.telnovia.sct.client.data.inputobjects.report.sast.SastDetails;
import com.telnovia.sct.client.data.inputobjects.report.sast.SastIssues;
import com.telnovia.sct.client.data.inputobjects.report.sca.License;
import com.telnovia.sct.client.data.inputobjects.report.sca.ScaDetails;
import com.telnovia.sct.client.data.inputobjects.report.sca.ScaIssues;
import com.telnovia.sct.client.data.inputobjects.report.sca.Vulnerability;
import com.telnovia.sct.client.data.inputobjects.toolinformation.blackduck.BlackduckInformation;
import com.telnovia.sct.client.data.inputobjects.toolinformation.coverity.CoverityInformation;
import com.telnovia.sct.client.data.inputobjects.toolinformation.polaris.PolarisInformation;
import com.telnovia.sct.client.utils.HttpUtil;
import com.telnovia.sct.client.utils.StringUtils;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.client.utils.URIBuilder;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenerateToolReport {

    private static Logger LOG = LoggerFactory.getLogger(GenerateToolReport.class);
    /**
     * Shared output of the parsers: each parser replaces its field with a new object before doing
     * any work, and process_report reads all three after its loop.
     */
    private static ScaReport scaReport;
    private static SastReport sastReport;

    /**
     * Kept apart from sastReport so that a Coverity SAST report and a Polaris SAST report can both
     * be returned by one call.
     */
    private static SastReport polarisSastReport;

    /*
     * Function - Process the reports yaml file.
     * Input - YamlToolinformation object containing all data.
     * Return - List of Report objects
     */
    public static List<Report> process_report(YamlToolinformation tool_information) {
        try
        {
            // Used only to format the banner lines written to the log before each tool is
            // processed.
            StringUtils utils = new StringUtils();
            // Entries are handled in list order, and entries of any other type are ignored. If two
            // enabled Coverity entries are present, the second replaces the sastReport built by
            // the first, and the same holds for the other tools.
            for(Object obj : tool_information.getTool_information()) {

                if(obj instanceof CoverityInformation ) {
                    CoverityInformation cov = (CoverityInformation) obj;
                    // A disabled entry runs no parser, so its field keeps whatever an earlier call
                    // left in it, or null.
                    if(cov.isEnabled()==true) {
                        LOG.info(utils.printWithSeparator("Processing coverity report"));
                        // filename1 and filename2 (preview, then view contents) take the two-file
                        // parse; file_path takes the one-file parse.
                        if(cov.getFields().getFilename1()!=null && cov.getFields().getFilename2()!=null) {
                            parse_coverity_report(cov.getFields().getFilename1(),cov.getFields().getFilename2());
                        } else {
                            parse_coverity_report(cov.getFields().getFile_path());
                        }
                    }
                }
                else if (obj instanceof BlackduckInformation ) {
                    BlackduckInformation bd = (BlackduckInformation) obj;
                    if(bd.isEnabled()==true) {
                        LOG.info(utils.printWithSeparator("Processing Black Duck report"));
                        parse_blackduck_report(bd.getFields().getProject_name(),bd.getFields().getProject_version(),bd.getFields().getInstance_url(),bd.getFields().getAuth_token());
                    }
                }
                else if (obj instanceof PolarisInformation ) {
                    PolarisInformation polaris = (PolarisInformation) obj;
                    if(polaris.isEnabled()==true) {
                        LOG.info(utils.printWithSeparator("Processing Polaris report"));
                        parse_polaris_report(polaris.getFields().getProject_name(),polaris.getFields().getInstance_url(),polaris.getFields().getAuth_token());
                    }
                }
            }
        }catch(Exception e) {
            // Only exceptions that escape a parser land here, for example runtime errors from the
            // one-file Coverity parse or an IOException from a finally block. They end the loop
            // early, but reports already built are still returned below.
            LOG.error(e.getMessage());
        }
        // The list order is Coverity SAST, then SCA, then Polaris SAST. A field is skipped only
        // when its parser has never run in this or any earlier call.
        List<Report> report_list = new ArrayList<Report>();
        if(sastReport!=null){
            report_list.add(sastReport);
        }
        if(scaReport!=null) {
            report_list.add(scaReport);
        }
        if(polarisSastReport!=null) {
            report_list.add(polarisSastReport);
        }
        return report_list;
    }

    /*
     * Function - Pull Sca report from Blackduck
     * Input - project_name - Name of the project
     *         project_version - version of the project
     *         instance_url - Blackduck url
     *         auth_token - user token for fetching bearer token
     * Return - None
     * Description - Sca report from blackduck will be pulled and Stored the vulnerability list and details
     *               in ScaReport object.
     */
    private static void parse_blackduck_report(String project_name, String project_version, String instance_url, String auth_token)  throws IOException {
        // One HttpUtil is used for every request in this call and is torn down in finally, even
        // when a request or parse fails.
        HttpUtil httpUtil = new HttpUtil();
        JSONParser parser = new JSONParser();
        // The report is replaced before any request is sent. Its activity name is set only after
        // every step succeeds, so a failure leaves a report with no issues and no activity name.
        scaReport = new ScaReport();
        try
        {
            // The user token is exchanged at the authenticate endpoint for a bearer token, which
            // is then sent with each later GET.
            String bearerToken = httpUtil.getBearerToken(instance_url + "/api/tokens/authenticate", auth_token, SctConstants.Blackduck);
            // The name filter on the search can return more than one project, so the loop below
            // keeps only an exact, case-sensitive name match.
            String projects = httpUtil.sendGetRequest(new URIBuilder(instance_url + "/api/projects").addParameter("q", "name:" + project_name).toString(), "application/vnd.blackducksoftware.project-detail-4+json", bearerToken);
            JSONObject projectObject = (JSONObject) parser.parse(projects);
            JSONArray projectArray = (JSONArray) projectObject.get("items");
            String link = "";
            for (Object p : projectArray) {
                JSONObject project = (JSONObject) p;
                if (project_name != null && project_name.equals(project.get("name"))) {
                    JSONArray linksArray = (JSONArray) ((JSONObject) project.get("_meta")).get("links");
                    // The href of the link with rel "versions" is taken. If several matching
                    // projects or links exist, the last one wins, and the link stays empty when
                    // none matches.
                    for (Object l : linksArray) {
                        JSONObject linkObject = (JSONObject) l;
                        if ("versions".equals(linkObject.get("rel"))) {
                            link = (String) linkObject.get("href");
                        }
                    }
                }
            }
            // A versionName filter is added to the versions link so that the server narrows the
            // list before the exact comparison below.
            link = new URIBuilder(link).addParameter("q", "versionName:" + project_version).toString();
            String versions = httpUtil.sendGetRequest(link, "application/vnd.blackducksoftware.project-detail-5+json", bearerToken);
            JSONObject versionObject = (JSONObject) parser.parse(versions);
            JSONArray versionArray = (JSONArray) versionObject.get("items");
            String vuln_componentLink = "";
            for (Object v : versionArray) {
                JSONObject version = (JSONObject) v;
                if (project_version != null && project_version.equals(version.get("versionName"))) {
                    JSONArray linksArray = (JSONArray) ((JSONObject) version.get("_meta")).get("links");
                    for (Object l : linksArray) {
                        JSONObject linkObject = (JSONObject) l;
                        // The href of the last link with rel "vulnerable-components" on the
                        // exactly matching version becomes the source of the findings.
                        if ("vulnerable-components".equals(linkObject.get("rel"))) {
                            vuln_componentLink = (String) linkObject.get("href");
                        }
                    }
                }
            }
            // The limit is appended as raw text, so the link must carry no query string yet. Only
            // one request is made, so at most the first 1000 entries are read.
            vuln_componentLink = vuln_componentLink.concat("?limit=1000");
            String vulnerabilities = httpUtil.sendGetRequest(vuln_componentLink, "application/vnd.blackducksoftware.bill-of-materials-6+json", bearerToken);
            JSONObject vulnObject = (JSONObject) parser.parse(vulnerabilities);
            JSONArray vulnArray = (JSONArray) vulnObject.get("items");
            List<ScaIssues> scaIssues = new ArrayList<>();
            // An id is drawn for every entry, even one that is later merged into an existing
            // component. For entries A, A, B, component A gets id 1 and B gets id 3.
            int id = 1;
            for (Object v : vulnArray) {
                JSONObject vuln = (JSONObject) v;
                // This entry's own severity, added to its component's counts below.
                int critical=0,high=0,medium=0,low=0;
                ScaIssues component = new ScaIssues();
                component.setComponent_id(id++);
                component.setComponent_name((String) vuln.get("componentName"));
                component.setComponent_version((String) vuln.get("componentVersionName"));
                component.setReferenceLink((String) vuln.get("componentVersion"));
                ScaDetails issueDetail = new ScaDetails();
                // Each license of the entry becomes a License whose family is the "ownership"
                // value. Usage is fixed to "NA" because the entry gives no usage.
                JSONObject licenseObject = (JSONObject) vuln.get("license");
                JSONArray licenseArray = (JSONArray) licenseObject.get("licenses");
                for (Object l : licenseArray) {
                    License license = new License();
                    license.setLicense_family((String) ((JSONObject) l).get("ownership"));
                    license.setLicense_name((String) ((JSONObject) l).get("name"));
                    license.setLicense_usage("NA");
                    issueDetail.getLicense().add(license);
                }
                // One extra GET per entry fetches the entry's own _meta href, and its "solution"
                // text becomes the recommendation of the vulnerability.
                JSONObject metaVulnObject = (JSONObject) vuln.get("_meta");
                String remediation_link = (String) metaVulnObject.get("href");
                String remediation = httpUtil.sendGetRequest(remediation_link, "application/vnd.blackducksoftware.bill-of-materials-6+json", bearerToken);
                JSONObject remObject = (JSONObject) parser.parse(remediation);
                String remedy = (String) remObject.get("solution");
                // The fields under "vulnerabilityWithRemediation" describe the finding: score,
                // description, name, severity, remediation status and CWE id.
                JSONObject findingObject = (JSONObject) vuln.get("vulnerabilityWithRemediation");
                Vulnerability vulnerability = new Vulnerability();
                vulnerability.setCve_cvss_score(((Double) findingObject.get("overallScore")).toString());
                vulnerability.setCve_description((String) findingObject.get("description"));
                vulnerability.setCve_link((String) findingObject.get(""));
                vulnerability.setCve_name((String) findingObject.get("vulnerabilityName"));
                vulnerability.setCve_recommendation(remedy);
                vulnerability.setCve_reference_name((String) findingObject.get(""));
                String severity = (String) findingObject.get("severity");
                vulnerability.setCve_severity(severity);
                vulnerability.setCve_status((String) findingObject.get("remediationStatus"));
                // The list holds the single cweId value of the entry, which is null when the field
                // is absent.
                List<String> cwe_mappings = new ArrayList<String>();
                cwe_mappings.add((String) findingObject.get("cweId"));
                vulnerability.setCwe_mappings(cwe_mappings);
                // At most one counter becomes 1, chosen by a case-insensitive match on the
                // severity. For example, "HIGH" gives high=1, and a severity outside the four
                // constants adds to no count.
                if(SctConstants.CRITICAL_SEVERITY.equalsIgnoreCase(severity))
                {
                    critical++;
                }
                else if(SctConstants.HIGH_SEVERITY.equalsIgnoreCase(severity))
                {
                    high++;
                }
                else if(SctConstants.MEDIUM_SEVERITY.equalsIgnoreCase(severity))
                {
                    medium++;
                }
                else if(SctConstants.LOW_SEVERITY.equalsIgnoreCase(severity))
                {
                    low++;
                }
                // Entries are grouped by component name and version. The first existing component
                // with both equal receives this vulnerability, and its four counts grow by this
                // entry's counts. For example, a critical entry and then a high entry for the same
                // name and version give one component with numofcritical 1, numofhigh 1 and two
                // vulnerabilities.
                boolean found = false;
                for(ScaIssues issue: scaIssues)
                {
                    if(issue.getComponent_name().equals(component.getComponent_name()) && issue.getComponent_version().equals(component.getComponent_version()) && found != true)
                    {
                        issue.getDetails().getVulnerability().add(vulnerability);
                        issue.setNumofcritical(issue.getNumofcritical()+critical);
                        issue.setNumofhigh(issue.getNumofhigh()+high);
                        issue.setNumofmedium(issue.getNumofmedium()+medium);
                        issue.setNumoflow(issue.getNumoflow()+low);
                        found = true;
                        break;
                    }
                }
                // A new component gets this entry's ScaDetails, licenses included. When an entry
                // is merged above, its own licenses are not attached to anything.
                if(found==false)
                {
                    issueDetail.getVulnerability().add(vulnerability);
                    component.setScaDetails(issueDetail);
                    component.setNumofcritical(critical);
                    component.setNumofhigh(high);
                    component.setNumofmedium(medium);
                    component.setNumoflow(low);
                    scaIssues.add(component);
                }
            }
            // Reached only when every request and parse above succeeded.
            scaReport.setIssues(scaIssues);
            scaReport.setActivityname(SctConstants.SCA);
        }
        catch (Exception e)
        {
            // Only the message is logged, so the report keeps the state it had at the failure.
            LOG.error(e.getMessage());
        }
        finally
        {
            httpUtil.tearDown();
        }
    }

    /*
     * Function - Pull Sast report from coverity
     * Input - cov_filepath - coverity file_path provided in tool_report manifest file
     * Return - None
     * Description - Sast report from coverity will be pulled and Stored the issue list and details
     *               in SastReport object.
     */
    private static void parse_coverity_report(String cov_filepath) {
        // The activity name is set before the file is read, while the issue list is set only after
        // the whole file is parsed. An unreadable file therefore yields a named report without
        // issues.
        sastReport = new SastReport();
        sastReport.setActivityname(SctConstants.SAST);
        List<SastIssues> issues = new ArrayList<SastIssues>();
        try (FileReader reader = new FileReader(cov_filepath)) {
            JSONParser parser = new JSONParser();
            // The file must hold a top-level object with an "issues" array, and each issue carries
            // "checkerProperties", "events" and main-event path and line fields.
            JSONObject allFileObject = (JSONObject) parser.parse(reader);
            JSONArray issuesArray = (JSONArray) allFileObject.get("issues");
            for (Object i : issuesArray) {
                JSONObject issueObject = (JSONObject) i;
                JSONArray events = (JSONArray) issueObject.get("events");
                JSONObject checker_propeties = (JSONObject) issueObject.get("checkerProperties");
                SastIssues issue = new SastIssues();
                SastDetails issue_details = new SastDetails();

                // The mergeKey serves as the issue id, severity is the lowercased impact, and
                // status is always new because this file carries no triage state.
                issue.setIssue_id(issueObject.get("mergeKey").toString());
                issue.setIssue_severity(checker_propeties.get("impact").toString().toLowerCase());
                issue.setIssue_status(SctConstants.NEW_STATUS);
                issue.setIssue_name(checker_propeties.get("subcategoryShortDescription").toString().toLowerCase());
                List<String> cwe_mappings = new ArrayList<>();
                // For example, a cweCategory of 79 and a long description of D give the entry
                // "cwe-79 : D".
                cwe_mappings.add("cwe-"+checker_propeties.get("cweCategory").toString()+" : "+checker_propeties.get("subcategoryLongDescription").toString());
                issue.setCwe_mappings(cwe_mappings);
                List<String> tags = new ArrayList<>();
                tags.add(checker_propeties.get("category").toString());
                issue.setTags(tags);
                // The description comes from the event flagged main. If several events are
                // flagged, the last one wins, and if none is flagged, the description is left
                // unset.
                for (Object event : events) {
                    JSONObject eventObject = (JSONObject) event;
                    if (Boolean.parseBoolean(eventObject.get("main").toString())) {
                        issue.setIssue_description(eventObject.get("eventDescription").toString());
                    }
                }
                issue_details.setPath(issueObject.get("strippedMainEventFilePathname").toString());
                issue_details.setLine(issueObject.get("mainEventLineNumber").toString());
                issue.setDetails(issue_details);
                issues.add(issue);
            }
            sastReport.setIssues(issues);
        } catch (IOException | ParseException e) {
            LOG.error(e.getMessage());
        }
    }

	/*
	 * process coverity reports
	 * Generate SAST aggregate report
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void parse_coverity_report(String covPreviewFile, String covOutputFile)
	{
		// The literal equals SctConstants.SAST, so both Coverity parsers label the report the same
		// way.
		sastReport = new SastReport();
		sastReport.setActivityname("sast");
		List<SastIssues> issues = new ArrayList<SastIssues>();
		
		// Both files are opened together, so if either one cannot be opened, nothing is parsed and
		// the report is left without issues.
		try (FileReader outputReader = new FileReader(covOutputFile); FileReader previewReader = new FileReader(covPreviewFile))
		{
			int totalIssues = 0;
			JSONParser parser = new JSONParser();
			//JSONParser to read json output for issue status
			JSONObject allFileObject = (JSONObject)parser.parse(outputReader);
			// The view-contents file supplies one row per issue under viewContentsV1.rows, with
			// cid, displayImpact, status, displayType and displayFile.
			JSONObject contentObject = (JSONObject) allFileObject.get("viewContentsV1");
			JSONArray rowsArray = (JSONArray) contentObject.get("rows");
		    
			//JSONParser to read json output for issues and line numbers
			JSONParser previewParser = new JSONParser();
			JSONObject allPreviewObject = (JSONObject)previewParser.parse(previewReader);
			// The preview file supplies per-cid data under issueInfo, and only the first
			// occurrence of each issue is used for line and description.
			JSONArray previewArray = (JSONArray) allPreviewObject.get("issueInfo");
			
			 Map<String,String> previewMap = new HashMap<String,String>();
			 Map<String,String> previewMapDesc = new HashMap<String,String>();
			
			 for(Object previewObj : previewArray)
			 {
				 JSONObject previewJSONObject = (JSONObject)previewObj;
				 // For example, cid 1234 whose first occurrence has mainEventLineNumber 57 maps
				 // "1234" to "57". A missing field stores "0", and a repeated cid keeps the later
				 // entry.
				 previewMap.put(previewJSONObject.get("cid").toString(), ((JSONObject) ((JSONArray)previewJSONObject.get("occurrences")).get(0)).getOrDefault("mainEventLineNumber", 0).toString());				 
				 previewMapDesc.put(previewJSONObject.get("cid").toString(), ((JSONObject) ((JSONArray)previewJSONObject.get("occurrences")).get(0)).getOrDefault("mainEventDescription", 0).toString());				 
				 totalIssues += ((JSONArray)previewJSONObject.get("occurrences")).size();
			}
			 
			 int high = 0;
			 int critical = 0;
			for(Object rowObject : rowsArray)
			{
				JSONObject rowJSONObject = (JSONObject) rowObject;
				SastIssues sastIssue = new SastIssues();
				SastDetails sastDetails = new SastDetails();
				// Unlike the one-file parse, the status comes from the view row, so triaged or
				// dismissed issues keep their own lowercased status.
				String severity = rowJSONObject.get("displayImpact").toString().toLowerCase();
				String status = rowJSONObject.get("status").toString().toLowerCase();
				sastIssue.setIssue_id(rowJSONObject.get("cid").toString());
				sastIssue.setIssue_severity(severity);
				sastIssue.setIssue_status(status);
				sastIssue.setIssue_name(rowJSONObject.get("displayType").toString().toLowerCase());
				sastDetails.setPath(rowJSONObject.get("displayFile").toString());
				 
				// The row is joined to the preview data by cid, and the line falls back to 0 when
				// the cid is absent or its value is not a number.
				sastDetails.setLine(Integer.toString(getLineNumber(previewMap,rowJSONObject)));
				// The row is joined to the description map by the same cid, and a row whose cid
				// has no preview entry gets a null description.
				sastIssue.setIssue_description(getDesc(previewMapDesc,rowJSONObject));
				
				if ("new".equalsIgnoreCase(status) || "triaged".equalsIgnoreCase(status))
				{
					
					if ("high".equalsIgnoreCase(severity))
					{
						high++;
					}
					else if ("critical".equalsIgnoreCase(severity))
					{
						critical++;
					}
				}
				
				sastIssue.setDetails(sastDetails);
				issues.add(sastIssue);
			}
			sastReport.setIssues(issues);
		}
		catch(IOException | ParseException e)
		{
			LOG.error(e.getMessage());
		}
	}

    /*
     * Function - Pull Sast report from polaris
     * Input - project_name - Name of the project
     *         instance_url - Polaris url
     *         auth_token - user token for fetching bearer token
     * Return - None
     * Description - Sast report from polaris will be pulled and Stored the issue list and details
     *               in SastReport object.
     */
    private static void parse_polaris_report(String project_name, String instance_url,String auth_token) throws IOException {
        HttpUtil httpUtil = new HttpUtil();
        JSONParser parser = new JSONParser();
        Properties properties = new Properties();
        InputStream is = null;
        // The report is named at once, but its issue list is set only when the issues response
        // arrives and is parsed in full.
        polarisSastReport= new SastReport();
        polarisSastReport.setActivityname(SctConstants.SAST);
        List<SastIssues> blockingIssues = new ArrayList<SastIssues>();
        try
        {
            is = WorkflowClient.class.getClassLoader().getResourceAsStream("application.properties");
            properties.load(is);
            // The authenticate path is appended to instance_url as text, while the later URLs use
            // setPath, which replaces any path already in instance_url.
            String bearerToken = httpUtil.getBearerToken(instance_url + properties.getProperty("polaris.api.authenticate"), auth_token, SctConstants.Polaris);

            URIBuilder url_projects = new URIBuilder(instance_url);
            url_projects.setPath(properties.getProperty("polaris.api.projects"));
            // The projects request filters on an exact name, includes the branches in the
            // response, and reads one page of up to 500 results.
            url_projects.addParameter("filter[project][name][$eq]",project_name);
            url_projects.addParameter("include[project][]","branches");
            url_projects.addParameter("page[limit]","500");
            url_projects.addParameter("page[offset]","0");
            // The built URI is not kept; the call only makes invalid parts throw
            // URISyntaxException into the catch below.
            url_projects.build();

            String projects = httpUtil.sendGetRequest(url_projects.toString(), "application/vnd.api+json", bearerToken);
            String project_id = "";
            String branch_id = "";
            // A null response leaves both ids as empty strings, and they are still sent as
            // parameters of the issues request.
            if(projects!=null)
            {
                JSONObject projectObject = (JSONObject) parser.parse(projects);
                JSONArray project_data = (JSONArray) projectObject.get("data");
                JSONArray project_included_data = (JSONArray) projectObject.get("included");
                // The id of the last project in "data" is kept, and likewise the id of the last
                // included resource of type "branch".
                for (Object d : project_data) {
                    JSONObject data = (JSONObject) d;
                    project_id = (String) data.get("id");
                }
                for (Object d : project_included_data) {
                    JSONObject data = (JSONObject) d;
                    if("branch".equals(data.get("type"))) {
                        branch_id = (String) data.get("id");
                    }
                }
            }

            URIBuilder url_issues = new URIBuilder(instance_url);
            url_issues.setPath(properties.getProperty("polaris.api.issues"));
            url_issues.addParameter("project-id",project_id);
            url_issues.addParameter("branch-id",branch_id);
            // Only opened issues are requested. The severity, issue-type, path and related-taxa
            // resources are included so that the ids in each issue's relationships can be resolved
            // from "included" without further requests. The very large limit puts all issues in
            // one page.
            url_issues.addParameter("filter[issue][status][$eq]","opened");
            url_issues.addParameter("include[issue][]","severity");
            url_issues.addParameter("include[issue][]","issue-type");
            url_issues.addParameter("include[issue][]","path");
            url_issues.addParameter("include[issue][]","related-taxa");
            url_issues.addParameter("page[limit]","1000000000");
            url_issues.addParameter("page[offset]","0");
            url_issues.build();

            String issues_json_list = httpUtil.sendGetRequest(url_issues.toString(), "application/vnd.api+json", bearerToken);

            if(issues_json_list!=null)
            {
                JSONObject issueObject = (JSONObject) parser.parse(issues_json_list);
                JSONArray issue_data = (JSONArray) issueObject.get("data");
                JSONArray issue_included_data = (JSONArray) issueObject.get("included");
                for (Object iss_data : issue_data) {
                    JSONObject data = (JSONObject) iss_data;
                    SastIssues issue = new SastIssues();
                    SastDetails issue_details = new SastDetails();

                    // The issue-key becomes the reported id, while the finding-key is paired with
                    // the latest run id to fetch the events of the issue.
                    String issue_key = (String) ((JSONObject)data.get("attributes")).get("issue-key");
                    String finding_key = (String) ((JSONObject)data.get("attributes")).get("finding-key");

                    JSONObject relationships = (JSONObject) data.get("relationships");
                    String path_id = ((JSONObject)((JSONObject) relationships.get("path")).get("data")).get("id").toString();
                    String issue_type_id = ((JSONObject)((JSONObject) relationships.get("issue-type")).get("data")).get("id").toString();
                    String run_id = ((JSONObject)((JSONObject) relationships.get("latest-observed-on-run")).get("data")).get("id").toString();
                    // The id of the severity relationship is used directly as the lowercased
                    // severity name.
                    String severity = ((JSONObject)((JSONObject) relationships.get("severity")).get("data")).get("id").toString().toLowerCase();
                    List<String> tags = new ArrayList<>();
                    List<String> cwe_mappings = new ArrayList<>();
                    JSONArray related_taxa = (JSONArray) ((JSONObject) relationships.get("related-taxa")).get("data");
                    String cwe = "none";
                    // only the first related taxon is used
                    for (Object dt : related_taxa) {
                        JSONObject dt1 = (JSONObject) dt;
                        cwe = dt1.get("id").toString();
                        break;
                    }
                    String path = "";
                    // Each included resource is matched by id in turn against the path, issue-type
                    // and taxon ids. Because of the else-if order, a resource that matches the
                    // path id is not checked against the other two.
                    for (Object inc_data : issue_included_data) {
                        JSONObject inc_data1 = (JSONObject) inc_data;
                        if(path_id.equals(inc_data1.get("id").toString()))
                        {
                            JSONArray path_arr= (JSONArray)((JSONObject) inc_data1.get("attributes")).get("path");
                            // Path segments are joined with "/", so ["src","main","App.java"]
                            // becomes "src/main/App.java".
                            for (Object str : path_arr) {
                                if(path.isEmpty()) {
                                    path=(String) str;
                                }
                                else {
                                    path=path+"/"+(String) str;
                                }

                            }
                        }
                        else if(issue_type_id.equals(inc_data1.get("id").toString()))
                        {
                            JSONObject attributes = (JSONObject) inc_data1.get("attributes");
                            issue.setIssue_name(attributes.get("name").toString());
                            issue.setIssue_description(attributes.get("description").toString());
                        }
                        else if(cwe.equals(inc_data1.get("id").toString()))
                        {
                            JSONObject attributes = (JSONObject) inc_data1.get("attributes");
                            // For example, taxon id 79 with description D adds "cwe-79 : D", and
                            // the taxon name becomes a tag.
                            cwe_mappings.add("cwe-"+cwe+" : "+attributes.get("description").toString());
                            tags.add(attributes.get("name").toString());
                        }
                    }
                    issue_details.setPath(path);
                    // With no matching taxon, the mapping falls back to "cwe-none : " plus the
                    // issue description, which is null when no issue-type resource matched, and
                    // the tag falls back to "none".
                    if(cwe_mappings.size()==0) {
                        cwe_mappings.add("cwe-none : "+issue.getIssue_description());
                    }
                    if(tags.size()==0) {
                        tags.add("none");
                    }
                    // One events request is sent per issue, keyed by finding-key and run id.
                    URIBuilder url_event = new URIBuilder(instance_url);
                    url_event.setPath(properties.getProperty("polaris.api.events"));
                    url_event.addParameter("finding-key",finding_key);
                    url_event.addParameter("run-id",run_id);
                    url_event.build();

                    String event_json_list = httpUtil.sendGetRequest(url_event.toString(), "application/json", bearerToken);
                    if(event_json_list!=null)
                    {
                        JSONObject eventObject = (JSONObject) parser.parse(event_json_list);
                        JSONArray event_json = (JSONArray) eventObject.get("data");
                        // Each event overwrites the line, so the line of the last event is kept,
                        // and the line stays unset when no event is returned.
                        for (Object event : event_json) {
                            JSONObject event_data = (JSONObject) event;
                            String line_number = event_data.get("main-event-line-number").toString();
                            issue_details.setLine(line_number);
                        }
                    }
                    issue.setIssue_id(issue_key);
                    issue.setIssue_severity(severity);
                    // Status is fixed to new because the request above asked only for opened
                    // issues.
                    issue.setIssue_status(SctConstants.NEW_STATUS);
                    issue.setCwe_mappings(cwe_mappings);
                    issue.setTags(tags);
                    issue.setDetails(issue_details);
                    blockingIssues.add(issue);
                }
                polarisSastReport.setIssues(blockingIssues);
            }
        }
        catch (Exception e)
        {
            // Unlike the other parsers, the stack trace is also printed.
            LOG.error(e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            // The HTTP client is released before the properties stream is closed.
            httpUtil.tearDown();
            is.close();
        }
    }
	
	/**
	 * Returns the line number stored for the row's cid. Integer.parseInt
	 * throws NumberFormatException on null, so a cid absent from the map gives 0.
	 */
	private static int getLineNumber(Map<String,String> previewMap,JSONObject rowJSONObject)
	{
		int lineNumber = 0;
		try
		{
			lineNumber = Integer.parseInt(previewMap.get(rowJSONObject.get("cid").toString()));
		}
		catch(NumberFormatException ne)
		{
			lineNumber = 0;
			LOG.info("CID number for coverity "+rowJSONObject.get("cid").toString());
		}
		return lineNumber;
	}
	
	/**
	 * Returns the main-event description stored for the row's cid, or null when the preview file
	 * had no entry for that cid.
	 */
	private static String getDesc(Map<String,String> previewMap,JSONObject rowJSONObject)
	{
		String desc = null;
		try
		{
			desc = previewMap.get(rowJSONObject.get("cid").toString());	
		}
		
		catch(NumberFormatException ne)
		{
			desc = "NA";
			LOG.info("CID number for coverity "+rowJSONObject.get("cid").toString());
		}
		return desc;
	}
}
