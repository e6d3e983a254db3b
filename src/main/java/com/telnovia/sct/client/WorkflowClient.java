/*
 * Reads a security manifest and an application manifest, given as file paths or inline text, and
 * turns them into connectors, build breakers, tool reports and application metadata. It posts the
 * combined JSON to a workflow engine and writes the SARIF report from the response to disk. main
 * hands off to process_data, which parses the options and loads application.properties for the
 * submit path. It then runs read_securityyaml_docs before read_appyaml_docs; both readers write
 * into the static fields that process_data reads to build InboundData. Because that state is
 * static, a second call in the same JVM starts from whatever the previous call left behind.
 */
package com.telnovia.sct.client;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.datatype.jsr353.JSR353Module;
import com.telnovia.sct.client.data.inputobjects.InboundData;
import com.telnovia.sct.client.data.inputobjects.YamlBreakers;
import com.telnovia.sct.client.data.inputobjects.YamlConnectors;
import com.telnovia.sct.client.data.inputobjects.YamlToolinformation;
import com.telnovia.sct.client.data.inputobjects.metadata.Appsource;
import com.telnovia.sct.client.data.inputobjects.metadata.Metadata;
import com.telnovia.sct.client.data.inputobjects.report.Report;
import com.telnovia.sct.client.utils.HttpUtil;
import com.telnovia.sct.client.utils.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import javax.json.Json;
import javax.json.JsonArray;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class WorkflowClient {
	/**
	 * Defaults used when the security manifest has no matching document; read_securityyaml_docs
	 * replaces each one with a newly converted instance rather than filling in the existing one.
	 */
	private static YamlConnectors connectors = new YamlConnectors();
	private static YamlBreakers breakers = new YamlBreakers();
	private static YamlToolinformation tool_information = new YamlToolinformation();
	/**
	 * Replaced by GenerateToolReport.process_report only when tool_information is non-null;
	 * otherwise the empty list is what gets sent.
	 */
	private static List<Report> reportList = new ArrayList<Report>();
	/**
	 * Filled in place by read_appyaml_docs, so a manifest without an application/environment
	 * document leaves it with its initial field values.
	 */
	private static Metadata metadata = new Metadata();
	private static Logger LOG = LoggerFactory.getLogger(WorkflowClient.class);

	/**
	 * A failed run is printed and ends the JVM with exit status 1, so a calling pipeline sees it.
	 */
	public static void main(String[] args) throws IOException {
		try {
			process_data(args);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Reads both manifests, builds the inbound payload, posts it to the workflow engine and writes
	 * the returned SARIF report. Anything that fails inside, a refused post included, ends the run
	 * with an IOException.
	 */
	public static void process_data(String[] args) throws IOException {
		HttpUtil httpUtil = new HttpUtil();
		Options options = new Options();
		StringUtils utils = new StringUtils();
		Properties properties = new Properties();
		InputStream is = null;
		String cliHelp = "java -jar workflowengine-client.jar [Options]";
		Option workflowengine_url = Option.builder()
				.argName("<WorkflowEngine URL>")
				.longOpt("workflowengine.url")
				.desc("URL Path for WorkflowEngine Server")
				.required(false)
				.hasArg()
				.build();
		Option workflowengine_token = Option.builder()
				.argName("<WorkflowEngine Token>")
				.longOpt("workflowengine.token")
				.desc("Auth Token for WorkflowEngine Server")
				.required(false)
				.hasArg()
				.build();
		Option sec_path = Option.builder()
				.argName("<Security Manifest YAML File Path>")
				.longOpt("sec.manifest.path")
				.desc("Path to security manifest YAML file")
				.required(false)
				.hasArg()
				.build();
		Option app_path = Option.builder()
				.argName("<Application Manifest YAML File Path>")
				.longOpt("app.manifest.path")
				.desc("Path to application manifest YAML file")
				.required(false)
				.hasArg()
				.build();
		Option sec_data = Option.builder()
				.argName("<Security Manifest YAML Data>")
				.longOpt("sec.manifest.data")
				.desc("Security manifest YAML Data")
				.required(false)
				.hasArg()
				.build();
		Option app_data = Option.builder()
				.argName("<Application Manifest YAML Data>")
				.longOpt("app.manifest.data")
				.desc("Application manifest YAML Data")
				.required(false)
				.hasArg()
				.build();
		options.addOption(workflowengine_url);
		options.addOption(workflowengine_token);
		options.addOption(sec_path);
		options.addOption(app_path);	
		options.addOption(sec_data);
		options.addOption(app_data);
		String workflow_url = null;
		String workflow_token = null;
		String secmanifest_path = null;
		String appmanifest_path = null;
		String sec_manifest = null;
		String app_manifest = null;
		 try {
		      CommandLineParser parser = new DefaultParser();
		      CommandLine cmd = parser.parse(options, args);
		      is = WorkflowClient.class.getClassLoader().getResourceAsStream("application.properties");
		      properties.load(is);
		      
		      //checking if manifest files have been provided
		      if(cmd.hasOption("sec.manifest.path") ) {
		    	  secmanifest_path = cmd.getOptionValue("sec.manifest.path");
		    	  sec_manifest = new String(Files.readAllBytes(Paths.get(secmanifest_path)));
		      }
		      if(cmd.hasOption("app.manifest.path")) {
		    	  appmanifest_path = cmd.getOptionValue("app.manifest.path");
		    	  app_manifest = new String(Files.readAllBytes(Paths.get(appmanifest_path)));
		      }
		      //checking if manifest data has been provided in string format
		      if(cmd.hasOption("sec.manifest.data") && sec_manifest == null) 
		    	  sec_manifest = cmd.getOptionValue("sec.manifest.data");
		      if(cmd.hasOption("app.manifest.data") && app_manifest == null)
		    	  app_manifest = cmd.getOptionValue("app.manifest.data");
		      //prints usage help if neither of the options has been provided.
		      if (!cmd.hasOption("sec.manifest.path") && !cmd.hasOption("sec.manifest.data")) {
		        HelpFormatter f = new HelpFormatter();
		        f.printHelp(cliHelp, options);
		        return;
		      }
		      //prints usage help if neither of the options has been provided.
		      if (!cmd.hasOption("app.manifest.path") && !cmd.hasOption("app.manifest.data")) {
			        HelpFormatter f = new HelpFormatter();
			        f.printHelp(cliHelp, options);
			        return;
			      }
		      if (!cmd.hasOption("workflowengine.url")) {
			        HelpFormatter f = new HelpFormatter();
			        f.printHelp(cliHelp, options);
			        return;
			      }
		      	  workflow_url = cmd.getOptionValue("workflowengine.url");
		      if (!cmd.hasOption("workflowengine.token")) {
			      HelpFormatter f = new HelpFormatter();
			      f.printHelp(cliHelp, options);
			      return;
			  }
		      workflow_token = cmd.getOptionValue("workflowengine.token");
		      // security manifest data
		      read_securityyaml_docs(sec_manifest);
		      if (tool_information != null) {
		    	  reportList = GenerateToolReport.process_report(tool_information);
		      } else {
		    	  System.out.println("Tool information is Null");
		      }
		      
		      // Application manifest data
		      read_appyaml_docs(app_manifest);
		      InboundData inbound = new InboundData();
			  inbound.setMetadata(metadata);
		      inbound.setBuildbreaker(breakers.getBuildbreaker());
		      inbound.setConnectors(connectors.getConnectors());
		      inbound.setReport(reportList);
		      //combining json data for sending to workflow engine
		      LOG.info(utils.printWithSeparator("Combining reports"));
		      LOG.info(inbound.toJsonString());
		      // final json data to be send to workflow engine.
		      LOG.info(utils.printWithSeparator("Sending reports to Workflow Engine"));
		      // The endpoint is the CLI URL and the workflowengine.api.submitreport property
		      // joined by plain concatenation. Slashes are not adjusted, and an absent property
		      // appends the text "null". The body is the same JSON text logged just above.
		      String responseString = httpUtil.sendPostRequest(workflow_url+properties.getProperty("workflowengine.api.submitreport"), "application/json", workflow_token, inbound.toJsonString());
		      // An empty response logs an error, writes no SARIF file and fails the run.
		      if(responseString.isEmpty()) {
		    	  LOG.error(utils.printWithSeparator("Error sending reports to Workflow Engine"));
		    	  throw new IOException("Error sending reports to Workflow Engine");
		      }else {	  
		    	  LOG.info(responseString);
		    	  JSONParser json_parser = new JSONParser();
		    	  JSONObject responseObject =  (JSONObject) json_parser.parse(responseString);
		    	  // The response must be a JSON object whose sarifReport value is also an object.
		    	  // If it is missing, sarif_report is null and the write below throws, failing the
		    	  // run after the empty file has been created.
		    	  JSONObject sarif_report = (JSONObject) responseObject.get("sarifReport");
	    		  // The file is created in the current working directory; FileWriter truncates any
	    		  // existing content before writing.
	    		  File sarifFile = new File("coverity-results.sarif.json");
	    		  sarifFile.createNewFile();
	    		  try (FileWriter myWriter = new FileWriter("coverity-results.sarif.json")) {
	    			  myWriter.write(sarif_report.toString());
	    		  }
	    	      LOG.info("Sarif Report Created -> coverity-results.sarif.json");
		      }
		      
		      
		      
		    } catch (Exception e) {
		      // Every failure, including the readers' IllegalArgumentException and JSON parse
		      // errors, reaches the caller as an IOException with the original exception as its
		      // cause.
		      throw new IOException(e);
		    }finally {
				// Also runs on the help-printing returns, so the properties stream is closed on
				// every path once it was opened.
				if (is != null) {
					is.close();
				}
		    }
	}


	


	/**
	 * Every YAML document must be a map. Only documents with both application and environment keys
	 * set the metadata, and a later one overwrites an earlier one. Values are taken as text, so a
	 * number such as assetId: 1234 gives "1234". A parse, cast or lookup failure fails the run.
	 */
	private static void read_appyaml_docs(String yaml_data) {
		try {

			Yaml yaml = new Yaml(new SafeConstructor());
			// loadAll parses lazily, one document per iteration. A syntax error in a later
			// document therefore throws after earlier documents have already updated metadata.
			for (Object o : yaml.loadAll(new StringReader(yaml_data))) {
				// An empty YAML document loads as null, which makes containsKey throw and fails
				// the run. A top-level list or scalar fails on this cast.
				Map<String, Object> map = (Map<String, Object>) o;
				if (map.containsKey("application") && map.containsKey("environment")) {
					// If either key holds no value, app or env is null and the next get throws. A
					// non-map value fails on the cast.
					Map<String, Object> app = (Map<String, Object>) map.get("application");
					Map<String, Object> env = (Map<String, Object>) map.get("environment");
					// A null default in Objects.toString keeps a missing key as null instead of
					// the text "null".
					String appid = Objects.toString(app.get("appId"), null);
					String assetid = Objects.toString(app.get("assetId"), null);
					String scm = Objects.toString(env.get("scm"), null);
					String branch = Objects.toString(env.get("scmBranchName"), null);
					String reponame = Objects.toString(env.get("scmRepositoryName"), null);
					metadata.setAppname(appid);
					metadata.setAssetid(assetid);
					// The description is always empty; no manifest field feeds it.
					metadata.setDescription("");
					Appsource appsource = new Appsource();
					appsource.setScansource(scm);
					appsource.setBranch(branch);
					appsource.setSource(reponame);
					metadata.setAppsource(appsource);
				}

			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Application manifest could not be read", e);
		}
	}


	/**
	 * The whole document map goes to each target class, so one document may set connectors,
	 * breakers and tool information together. A later matching document replaces the earlier
	 * result. A document that is not valid YAML or not a map fails the run.
	 */
	private static void read_securityyaml_docs(String yaml_data) {
		try {
			Yaml yaml = new Yaml(new SafeConstructor());
			for (Object o : yaml.loadAll(new StringReader(yaml_data))) {
				// ACCEPT_EMPTY_STRING_AS_NULL_OBJECT lets an empty string where an object is
				// expected convert to null instead of failing the conversion.
				ObjectMapper mapper = new ObjectMapper();
				mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
				Map<String, Object> map = (Map<String, Object>) o;
				if (map.containsKey("connectors")) {
					// The same map may match several of these checks, and each matching target is
					// converted from the whole document.
					connectors = mapper.convertValue(map, YamlConnectors.class);
				}
				if (map.containsKey("buildbreaker")) {
					breakers = mapper.convertValue(map, YamlBreakers.class);
				}
				if (map.containsKey("tool_information")) {
					tool_information = mapper.convertValue(map, YamlToolinformation.class);
				}

			}
		} catch (Exception ex) {
			throw new IllegalArgumentException("Security manifest could not be read", ex);
		}
	}

	/**
	 * Builds a one-element array holding a single object, e.g. ("a","1","b","2") gives
	 * [{"a":"1","b":"2"}]. If key1 equals key2, the builder keeps value2. A null key or value
	 * throws a NullPointerException.
	 */
	public static JsonArray toJsonArray(String key1, String value1, String key2, String value2)
			throws JsonProcessingException {
		return Json.createArrayBuilder()
				.add(Json.createObjectBuilder().add(key1, value1).add(key2, value2)).build();
	}

	public static String toJsonString(JsonArray details) throws JsonProcessingException {
		// Registering JSR353Module lets Jackson write javax.json values such as JsonArray as
		// ordinary JSON text.
		ObjectWriter ow = new ObjectMapper().registerModule(new JSR353Module()).writer();
		return ow.writeValueAsString(details);
	}

	/**
	 * Returns an empty string when serialization fails, after logging only the exception message.
	 */
	private static String convertListToJson(List<Report> reportList) {
		ObjectMapper mapper = new ObjectMapper();
		String asString = "";
		try {
			asString = mapper.writeValueAsString(reportList);

		} catch (JsonProcessingException e) {
			LOG.error(e.getMessage());
		}
		return asString;
	}

}
