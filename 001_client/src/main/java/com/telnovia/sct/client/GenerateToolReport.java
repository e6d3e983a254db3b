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

/**
 * Report fields are static and process_report never resets them, so the returned list also holds
 * reports built by earlier calls for tools that are now disabled.
 */
public class GenerateToolReport
{
	private static Logger LOG = LoggerFactory.getLogger(GenerateToolReport.class);
	/**
	 * Each of these is replaced only by its own parse method and stays null until that tool runs,
	 * which keeps it out of the returned list.
	 */
	private static ScaReport scaReport;
	private static SastReport sastReport;
	private static SastReport polarisSastReport;
	
	/*
	 * Read tool information and tool inputs
	 * Decide which tool needs to process
	 * Generate SCA and SAST reports
	 */
	 
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List<Report> process_report(YamlToolinformation tool_information)
	{
	 	List<Report> report_list;
		try
		{
			StringUtils utils = new StringUtils();
			// Entries of any other type are ignored. A second enabled entry of the same type
			// replaces the report built by the first.
			for(Object obj: tool_information.getTool_information())
			{
				if ( obj instanceof CoverityInformation)
				{
					CoverityInformation cov = (CoverityInformation) obj;
					if (cov.isEnabled())
					{
						LOG.info(utils.printWithSeparator("Processing coverity report"));
						parse_coverity_report(cov.getFields().getFilename1(),cov.getFields().getFilename2());
					}
				}
				else if (obj instanceof BlackduckInformation)
				{
					BlackduckInformation bd = (BlackduckInformation) obj;
					
					if (bd.isEnabled())
					{
						LOG.info(utils.printWithSeparator("Processing Black Duck report"));
						parse_blackduck_report(bd.getFields().getProject_name(), bd.getFields().getProject_version(),
								bd.getFields().getInstance_url(),bd.getFields().getAuth_token());
					}
				}
				else if (obj instanceof PolarisInformation)
				{
					PolarisInformation polaris = (PolarisInformation) obj;
					
					if (polaris.isEnabled())
					{
						LOG.info(utils.printWithSeparator("Processing Polaris report"));
						parse_polaris_report(polaris.getFields().getProject_name(),
								polaris.getFields().getInstance_url(),polaris.getFields().getAuth_token());
					}
				}
			}
		}
		catch(Exception e)
		{
			// An exception here stops the loop, so later tools are skipped, but the finally block
			// still returns whatever reports exist.
			LOG.error(e.getMessage());
		}
		finally
		{
			// The list order is fixed as sastReport, scaReport, polarisSastReport, whatever the
			// order of the input entries.
			report_list = new ArrayList<Report>();
			if (sastReport != null)
			{
				report_list.add(sastReport);
			}
			if (scaReport != null)
			{
				report_list.add(scaReport);
			}
			if (polarisSastReport != null)
			{
				report_list.add(polarisSastReport);
			}
		}
		return report_list;
	}
	
	/*
	 * Fetch black duck report
	 * Generate sca aggregate report
	 */
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void parse_blackduck_report(String project_name, String project_version,
			String instance_url, String auth_token) throws IOException
	{
		HttpUtil httpUtil = new HttpUtil();
		JSONParser parser = new JSONParser();
		// The report is replaced before any request. After a failure below, the caller gets a
		// fresh ScaReport without issues instead of the previous one.
		scaReport = new ScaReport();
			
		try
		{
			String bearerToken = httpUtil.getBearerToken(instance_url+"/api/tokens/authenticate", auth_token, "blackduck");
			// The name query can return more than one project, so the loop below keeps only exact
			// name matches.
			String projects = httpUtil.sendGetRequest(instance_url+"/api/projects?q=name:"+project_name, "application/vnd.blackducksoftware.project-detail-4+json",bearerToken);

			JSONObject projectObject = (JSONObject) parser.parse(projects);
			JSONArray projectArray = (JSONArray)projectObject.get("items");

			String link = "";
			// If several items match, the last "versions" link wins. If none match, link stays
			// empty.
			for (Object p:projectArray)
			{
				JSONObject project=(JSONObject)p;

				if ((project_name != null) && (project_name.equals(project.get("name"))))
				{
					JSONArray linksArray = (JSONArray) ((JSONObject) project.get("_meta")).get("links");
					for (Object l : linksArray) {
					JSONObject linkObject = (JSONObject)l;
					if ("versions".equals(linkObject.get("rel")))
					{
						link =  (String) linkObject.get("href");
					}
						
					}
				}
			}
			// With project_version "1.0" this appends "?q=versionName:1.0" to the versions href.
			link=link.concat("?q=versionName:"+project_version);


			String versions = httpUtil.sendGetRequest(link,"application/vnd.blackducksoftware.project-detail-5+json",bearerToken);

			JSONObject versionObject = (JSONObject) parser.parse(versions);
			JSONArray versionArray = (JSONArray)versionObject.get("items");

			String vulnComponentLink = "";
			for (Object v:versionArray)
			{
				JSONObject version=(JSONObject)v;

				if ((project_version != null) && (project_version.equals(version.get("versionName"))))
				{
					JSONArray linksArray = (JSONArray) ((JSONObject) version.get("_meta")).get("links");
					for (Object l : linksArray) {
					JSONObject linkObject = (JSONObject)l;
					if ("vulnerable-components".equals(linkObject.get("rel")))
					{
						vulnComponentLink = (String) linkObject.get("href");
					}
						
					}
				}
			}
			// Only one page is requested, for example href + "?limit=1000".
			vulnComponentLink=vulnComponentLink.concat("?limit="+1000);

			String vulnerabilities = httpUtil.sendGetRequest(vulnComponentLink,
					"application/vnd.blackducksoftware.bill-of-materials-6+json",bearerToken);

			JSONObject vulnObject = (JSONObject) parser.parse(vulnerabilities);
			JSONArray vulnArray = (JSONArray)vulnObject.get("items");

			List<ScaIssues> scaIssues = new ArrayList<ScaIssues>();

			// Ids advance once per vulnerability row, including rows merged into an existing
			// component. Rows for A, A, B give A id 1 and B id 3.
			int id = 1;
			int critical = 0;
			int high = 0;
			int medium = 0;
			int low = 0;
			for (Object v:vulnArray)
			{
				JSONObject vuln=(JSONObject)v;
				ScaIssues component = new ScaIssues();

				component.setComponent_id(id++);
				component.setComponent_name((String) vuln.get("componentName"));
				component.setComponent_version((String) vuln.get("componentVersionName"));
				component.setReferenceLink((String) vuln.get("componentVersion"));

				ScaDetails issueDetail = new ScaDetails();
				JSONObject licenseObject = (JSONObject) vuln.get("license");
				JSONArray licenseArray = (JSONArray)licenseObject.get("licenses");
				for (Object l:licenseArray)
				{
					License license = new License();
					license.setLicense_family((String) licenseObject.get("ownership"));
					license.setLicense_name((String) licenseObject.get("name"));
					license.setLicense_usage("NA");
					issueDetail.getLicense().add(license);
				}

				JSONObject metaVulnObject = (JSONObject) vuln.get("_meta");
				String remediationLink = (String) metaVulnObject.get("href");

				// Each vulnerability row costs one more request, to its own _meta href, to read
				// the "solution" text.
				String remediation = httpUtil.sendGetRequest(remediationLink,
						"application/vnd.blackducksoftware.bill-of-materials-6+json",bearerToken);
				JSONObject remObject = (JSONObject) parser.parse(remediation);
				String remedy = (String) remObject.get("solution");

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

				List<String> cwe_mappings = new ArrayList<String>();
				cwe_mappings.add((String) findingObject.get("cweId"));
				vulnerability.setCwe_mappings(cwe_mappings);

				if ("critical".equalsIgnoreCase(severity))
						critical++;
				else if ("high".equalsIgnoreCase(severity))
						high++;
				else if ("medium".equalsIgnoreCase(severity))
						medium++;
				else if ("low".equalsIgnoreCase(severity))
						low++;
				// Rows with the same component name and version go into the first matching
				// component instead of becoming a new entry.
				boolean found = false;
				for(ScaIssues issue : scaIssues)
				{
					if (issue.getComponent_name().equals(component.getComponent_name()) &&
							issue.getComponent_version().equals(component.getComponent_version()) && !found)
					{
						issue.getDetails().getVulnerability().add(vulnerability);
						issue.setNumofcritical(critical);
						issue.setNumofhigh(high);
						issue.setNumofmedium(medium);
						issue.setNumoflow(low);
						found = true;
						break;
					}
				}

				if (!found)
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
			
			// Issues and the activity name are set only after every row succeeds. Any exception
			// leaves the report with neither.
			scaReport.setIssues(scaIssues);
			scaReport.setActivityname("sca");
		}
		catch(Exception e)
		{
			LOG.error(e.getMessage());
		}
		finally
		{
			// Runs on both success and failure, so the HTTP client is released even when parsing
			// throws.
			httpUtil.tearDown();
		}
	}
	
	/*
	 * process coverity reports
	 * Generate SAST aggregate report
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void parse_coverity_report(String covPreviewFile, String covOutputFile)
	{
		// Created and named before the files are read, so a read or parse failure still yields a
		// "sast" report without issues. Only IOException and ParseException are caught here; other
		// exceptions reach process_report.
		sastReport = new SastReport();
		sastReport.setActivityname("sast");
		List<SastIssues> issues = new ArrayList<SastIssues>();
		
		try
		{
			int totalIssues = 0;
			JSONParser parser = new JSONParser();
			//JSONParser to read json output for issue status
			JSONObject allFileObject = (JSONObject)parser.parse(new FileReader(covOutputFile));
			JSONObject contentObject = (JSONObject) allFileObject.get("viewContentsV1");
			JSONArray rowsArray = (JSONArray) contentObject.get("rows");
		    
			//JSONParser to read json output for issues and line numbers
			JSONParser previewParser = new JSONParser();
			JSONObject allPreviewObject = (JSONObject)previewParser.parse(new FileReader(covPreviewFile));
			JSONArray previewArray = (JSONArray) allPreviewObject.get("issueInfo");
			
			 // Both maps are keyed by cid as a string. Only the first occurrence's line and
			 // description are stored. A missing field is stored as "0", and a repeated cid keeps
			 // the last entry.
			 Map<String,String> previewMap = new HashMap<String,String>();
			 Map<String,String> previewMapDesc = new HashMap<String,String>();
			
			 for(Object previewObj : previewArray)
			 {
				 JSONObject previewJSONObject = (JSONObject)previewObj;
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
				String severity = rowJSONObject.get("displayImpact").toString().toLowerCase();
				String status = rowJSONObject.get("status").toString().toLowerCase();
				sastIssue.setIssue_id(rowJSONObject.get("cid").toString());
				sastIssue.setIssue_severity(severity);
				sastIssue.setIssue_status(status);
				sastIssue.setIssue_name(rowJSONObject.get("displayType").toString().toLowerCase());
				sastDetails.setPath(rowJSONObject.get("displayFile").toString());
				 
				// Falls back to 0 when the cid has no preview entry or the stored value is not a
				// number.
				sastDetails.setLine(Integer.toString(getCID(previewMap,rowJSONObject)));
				// Null when the cid has no preview entry.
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
	 * process polaris reports with limit
	 * Generate SAST aggregate report
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void parse_polaris_report(String project_name,String instance_url,String auth_token) throws IOException
	{
		HttpUtil httpUtil = new HttpUtil();
		JSONParser parser = new JSONParser();
		Properties properties = new Properties();
		InputStream is = null;
		// Same pattern as the other reports: the report exists and is named "sast" even if
		// everything below fails.
		polarisSastReport = new SastReport();
		polarisSastReport.setActivityname("sast");
		List<SastIssues> issues = new ArrayList<SastIssues>();
		
		try
		{
			//Read property file to get the details of api
			is = WorkflowClient.class.getClassLoader().getResourceAsStream("application.properties");
			properties.load(is);
			
			// The authenticate path comes from the polaris.api.authenticate property and is
			// appended to instance_url.
			String bearerToken = httpUtil.getBearerToken(instance_url+properties.getProperty("polaris.api.authenticate"), auth_token, "polaris");
			
			//fetch project_id and branch_id
			URIBuilder url_projects = new URIBuilder(instance_url);
			url_projects.setPath(properties.getProperty("polaris.api.projects"));
			url_projects.addParameter("filter[project][name][$eq]", project_name);
			url_projects.addParameter("include[project][]", "branches");
			url_projects.addParameter("page[limit]", "500");
			url_projects.addParameter("page[offset]", "0");
			url_projects.build();
			
			String projects = httpUtil.sendGetRequest(url_projects.toString(), "application/vnd.api+json", bearerToken);
			
			// These stay empty when the response is null or has no items. Otherwise project_id
			// takes the last data item and branch_id the last included item of type "branch".
			String project_id = "";
			String branch_id = "";
			
			if (projects != null)
			{
	            JSONObject projectObject = (JSONObject) parser.parse(projects);
	            JSONArray project_data = (JSONArray) projectObject.get("data");
	            JSONArray project_included_data =(JSONArray) projectObject.get("included");
	
	            for(Object d : project_data)
	            {
	                JSONObject data = (JSONObject) d;
	                project_id=(String) data.get("id");
	            }
	
	            for(Object d: project_included_data)
	            {
	                JSONObject data =(JSONObject) d;
	
	                if ("branch".equals(data.get("type")))
	                {
	                    branch_id=(String) data.get("id");
	                }
	            }
            }
			
			//fetch open issues
			URIBuilder url_issues = new URIBuilder(instance_url);
			url_issues.setPath(properties.getProperty("polaris.api.issues"));
			url_issues.addParameter("project-id", project_id);
			url_issues.addParameter("branch-id", branch_id);
			url_issues.addParameter("filter[issue][status][$eq]", "opened");
			url_issues.addParameter("include[issue][]", "severity");
			url_issues.addParameter("include[issue][]", "issue-type");
			url_issues.addParameter("include[issue][]", "path");
			url_issues.addParameter("include[issue][]", "related-taxa");
			// A limit this large asks for every open issue in a single response.
			url_issues.addParameter("page[limit]", "1000000000");
			url_issues.addParameter("page[offset]", "0");		
			url_issues.build();
			
			String issues_json_list = httpUtil.sendGetRequest(url_issues.toString(), "application/vnd.api+json", bearerToken);
			
			if (issues_json_list != null)
			{
				JSONObject issueObject = (JSONObject) parser.parse(issues_json_list);
				JSONArray issue_data = (JSONArray) issueObject.get("data");
				JSONArray issue_included_data = (JSONArray) issueObject.get("included");
				
				for(Object iss_data : issue_data)
				{
					JSONObject data = (JSONObject) iss_data;
					
					SastIssues sastIssue = new SastIssues();
					SastDetails sastDetails = new SastDetails();
					String issue_key = (String)((JSONObject)data.get("attributes")).get("issue-key");
					String finding_key = (String)((JSONObject)data.get("attributes")).get("finding-key");
					
					JSONObject relationships = (JSONObject) data.get("relationships");
					
					// Each of these relationships must be present. Otherwise the call throws and
					// the catch ends the parse before setIssues, leaving no issues.
					String path_id = ((JSONObject) ((JSONObject) relationships.get("path")).get("data")).get("id").toString();
					String issue_type_id = ((JSONObject) ((JSONObject) relationships.get("issue-type")).get("data")).get("id").toString();
					String run_id = ((JSONObject) ((JSONObject) relationships.get("latest-observed-on-run")).get("data")).get("id").toString();
					String severity = ((JSONObject) ((JSONObject) relationships.get("severity")).get("data")).get("id").toString();
					List<String> cwe_mappings = new ArrayList<String>();
                    JSONArray related_taxa =(JSONArray) ((JSONObject) relationships.get("related-taxa")).get("data");
                    for(Object dt : related_taxa)
                    {
                    	JSONObject dt1 = (JSONObject)dt;
                    	String cwe = dt1.get("id").toString();
                    	// A taxon id of "79" becomes "cwe-79".
                    	cwe_mappings.add("cwe-"+cwe);
                    }
                    String path = "";
                    // Included entries are scanned once per issue. Path segments
                    // ["src","Main.java"] join to "src/Main.java". If one id matched both path and
                    // issue type, only the path branch would apply.
                    for(Object inc_data : issue_included_data)
    				{
        				JSONObject inc_data1 = (JSONObject) inc_data;
        				
        				if(path_id.equals(inc_data1.get("id").toString()))
        				{
        					JSONArray path_arr = (JSONArray)((JSONObject)inc_data1.get("attributes")).get("path");
        					for(Object str: path_arr)
        					{
        						if(path.isEmpty())
        						{
        							path = (String)str;
        						}
        						else
        						{
        							path = path + "/" + (String)str;
        						}    						
        					}
        				}
        				else if(issue_type_id.equals(inc_data1.get("id").toString()))
        				{
        					JSONObject attributes =(JSONObject) inc_data1.get("attributes");
        					sastIssue.setIssue_name(attributes.get("name").toString());
        	    			sastIssue.setIssue_description(attributes.get("description").toString());
        				}
    				}
                    sastDetails.setPath(path); 
                    URIBuilder url_event = new URIBuilder(instance_url);
    				url_event.setPath(properties.getProperty("polaris.api.events"));
    				url_event.addParameter("finding-key", finding_key);
    				url_event.addParameter("run-id", run_id);
    				url_event.build();
    				// One extra request per issue. The line number is taken from the last event in
    				// "data".
    				String event_json_list = httpUtil.sendGetRequest(url_event.toString(), "application/json", bearerToken);
    				
    				if(event_json_list != null)
    				{
    					JSONObject eventObject = (JSONObject) parser.parse(event_json_list);
        				JSONArray event_json = (JSONArray) eventObject.get("data");

        				for(Object event : event_json)
        				{
        					JSONObject event1 =(JSONObject) event;
        					String line_number = event1.get("main-event-line-number").toString();
        					sastDetails.setLine(line_number);
        				}	
    				}
    				
    				sastIssue.setIssue_id(issue_key);
    				sastIssue.setIssue_severity(severity);
    				// Fixed to "open" because the query filters on status "opened".
    				sastIssue.setIssue_status("open");
    				sastIssue.setCwe_mappings(cwe_mappings);
    				sastIssue.setDetails(sastDetails);
    				issues.add(sastIssue);     
				}
				polarisSastReport.setIssues(issues);
			}
		}
		catch(Exception e)
		{
			LOG.error(e.getMessage());
		}
		finally
		{
			// Closing the stream can throw IOException, which the method declares.
			httpUtil.tearDown();
			if (is != null)
			{
				is.close();
			}
		}
}
	
	/**
	 * Despite the name, this returns the line number stored for the row's cid. Integer.parseInt
	 * throws NumberFormatException on null, so a cid absent from the map gives 0.
	 */
	private static int getCID(Map<String,String> previewMap,JSONObject rowJSONObject)
	{
		int cid = 0;
		try
		{
			cid = Integer.parseInt(previewMap.get(rowJSONObject.get("cid").toString()));
		}
		catch(NumberFormatException ne)
		{
			cid = 0;
			LOG.info("CID number for coverity "+rowJSONObject.get("cid").toString());
		}
		return cid;
	}
	
	/**
	 * Returns the stored description, or null when the cid is absent from the map.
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
