/*
 * Turns program arguments into one CommandParameters object. getCommandParameters parses the
 * commons-cli options --coverity (two values) and --blackduck (four values) and passes the arrays
 * it finds to UseCommandParameters, which copies them by position. The private
 * setCommandParameters path fills the same object from a Properties set instead. It picks the
 * Black Duck, Contrast or Coverity setters by sct.toolName and the Jira setters by sct.enableJira.
 * Both paths write into the object created in the constructor.
 */
package com.telnovia.sct.client.utils;

import java.util.Properties;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandLineUtil
{
    private static Logger LOG = LoggerFactory.getLogger(CommandLineUtil.class);

    /**
     * Created once per CommandLineUtil and returned by every getCommandParameters call, so the
     * same object is mutated and handed out each time.
     */
    private CommandParameters parameters;

    public CommandLineUtil()
    {
        parameters = new CommandParameters();
    }

    /**
     * Accepts --coverity with two values and --blackduck with four. A parse error is only logged,
     * so both arrays stay null and the method still returns the parameters.
     */
    public CommandParameters getCommandParameters(String[] args)
    {
        Options options = new Options();
        Properties cliProperties = new Properties();
        //General cmd
        String cliHelp = "java -jar workflowengine-client.jar [Options]";
        //Options
        Option cov = Option.builder()
                .valueSeparator(' ')
                .numberOfArgs(2)
                .argName("File Name 1> <File Name 2")
                .longOpt("coverity")
                .desc("Coverity : File Names")
                .required(false)
                .build();

        // The four values are read by position in UseCommandParameters; the "> <" in argName makes
        // the help line show each value in its own angle brackets.
        Option bd = Option.builder()
                .valueSeparator(' ')
                .numberOfArgs(4)
                .argName("BD_URL> <BD Auth Token> <Project Name> <Project Version")
                .longOpt("blackduck")
                .desc("Black Duck : Project name and Version")
                .required(false)
                .build();

        options.addOption(cov);
        options.addOption(bd);
        String[] cov_filenames= null;
        String[] bd_project_version = null;

        try
        {
            CommandLineParser parser = new DefaultParser();

            CommandLine cmd = parser.parse(options, args);

            if (cmd.hasOption("coverity"))
            {
                cov_filenames = cmd.getOptionValues("coverity");
            }
            if (cmd.hasOption("blackduck"))
            {
                bd_project_version = cmd.getOptionValues("blackduck");
            }
            // With neither option the help text is printed and an error logged, but execution
            // continues and the parameters come back without tool values.
            if (!cmd.hasOption("coverity") && !cmd.hasOption("blackduck"))
            {
                HelpFormatter f = new HelpFormatter();
                f.printHelp(cliHelp, options);
                LOG.error("Please provide parameters for tools you would like to scan");
            }
        }
        catch (ParseException e)
        {
            // The exception is dropped after logging, so a malformed command line looks the same
            // to the caller as an empty one.
            LOG.error("Error parsing the command line options: CommandLineUtil");
        }
        UseCommandParameters(cov_filenames, bd_project_version);

        return parameters;
    }

    /**
     * Copies by position: coverity[0] goes to the preview file and [1] to the output file;
     * blackduck[0..3] go to server URL, password, project name and version, so the value the help
     * calls the auth token is stored through setBlackduckPassword.
     */
    private void UseCommandParameters(String[] cov_filenames, String[] bd_project_version) {
        if (cov_filenames != null) {
            parameters.setPreviewFile(cov_filenames[0]);
            parameters.setOutputFile(cov_filenames[1]);
        }
        if (bd_project_version != null) {
            parameters.setBlackduckServerUrl(bd_project_version[0]);
            parameters.setBlackduckPassword(bd_project_version[1]);
            parameters.setBlackduckProjectName(bd_project_version[2]);
            parameters.setBlackduckProjectVersion(bd_project_version[3]);
        }
    }

    /**
     * Each value is trimmed into a fresh Properties first; sct.toolName, compared ignoring case,
     * then picks which tool group is filled, and any other name only sets the result file.
     */
    private void setCommandParameters(Properties prop)
    {
        Set<Object> propKeys = prop.keySet();

        Properties newProp = new Properties();

        for (Object k : propKeys)
        {
            String key = (String) k;
            if (prop.get(key) != null) {
                String value = prop.getProperty(key).trim();
                newProp.setProperty(key, value);
            } else {
                newProp.setProperty(key, "");
            }
        }
        // From here on the trimmed copy is read, so a value of " true " parses as true in the
        // Boolean checks below.
        prop = newProp;

        parameters.setAssetId(prop.getProperty("sct.assetId"));
        parameters.setToolType(prop.getProperty("sct.toolType"));
        parameters.setToolName(prop.getProperty("sct.toolName"));
        if ("blackduck".equalsIgnoreCase(prop.getProperty("sct.toolName"))) {
            setBlackduckParams(prop);
        } else if ("contrast".equalsIgnoreCase(prop.getProperty("sct.toolName"))) {
            setContrastParams(prop);
        } else if ("coverity".equalsIgnoreCase(prop.getProperty("sct.toolName"))) {
            setCoverityParams(prop);
        } else {
            parameters.setResultFileName(prop.getProperty("sct.resultFile"));
        }

        // Contrast is skipped because setContrastParams has already set enableJira, forcing it to
        // false in summary-only mode.
        if (!"contrast".equalsIgnoreCase(prop.getProperty("sct.toolName"))) {
            parameters.setEnableJira(Boolean.parseBoolean(prop.getProperty("sct.enableJira")));
        }
        parameters.setEnableBuildBreaker(Boolean.parseBoolean(prop.getProperty("sct.enableBuildBreaker")));
        // criteriaFile is only read when the build breaker is on; otherwise it keeps whatever
        // value it already had.
        if(Boolean.parseBoolean(prop.getProperty("sct.enableBuildBreaker"))) {
            parameters.setCriteriaFile(prop.getProperty("sct.criteriaFile"));
        }

        // Keyed on the raw sct.enableJira value, so Jira settings are still loaded for Contrast
        // even when summary-only mode turned enableJira off.
        if(Boolean.parseBoolean(prop.getProperty("sct.enableJira"))) {
            setJiraParams(prop);
        }
    }

    private void setBlackduckParams(Properties prop) {
        parameters.setBlackduckServerUrl(prop.getProperty("sct.bdUrl"));
        parameters.setBlackduckUsername(prop.getProperty("sct.bdUser"));
        parameters.setBlackduckPassword(prop.getProperty("sct.bdPassword"));
        parameters.setBlackduckProjectName(prop.getProperty("sct.bdProjectName"));
        parameters.setBlackduckProjectVersion(prop.getProperty("sct.bdProjectVersion"));
    }

    private void setContrastParams(Properties prop) {
        parameters.setContrastApiKey(prop.getProperty("sct.contrastApiKey"));
        parameters.setContrastApiUrl(prop.getProperty("sct.contrastApiUrl"));
        parameters.setContrastAuthHeader(prop.getProperty("sct.contrastAuth"));
        parameters.setContrastFilterText(prop.getProperty("sct.contrastFilterText"));
        parameters.setContrastOrgUuid(prop.getProperty("sct.contrastOrgUuid"));
        // Summary-only wins: with sct.contrastSummaryOnly=true and sct.enableJira=true, enableJira
        // ends up false.
        if (Boolean.parseBoolean(prop.getProperty("sct.contrastSummaryOnly"))) {
            parameters.setEnableJira(false);
        } else {
            parameters.setEnableJira(Boolean.parseBoolean(prop.getProperty("sct.enableJira")));
        }
    }

    private void setCoverityParams(Properties prop) {
        parameters.setPreviewFile(prop.getProperty("sct.coverityPreviewFile"));
        parameters.setOutputFile(prop.getProperty("sct.coverityOutputFile"));
        parameters.setSummaryFile(prop.getProperty("sct.coveritySummaryFile"));
    }

    /**
     * Credentials need a non-empty user; a non-empty password is taken before an auth token, and
     * only one of the two is stored. Missing values are only logged, and the URL, issue type,
     * assignee and project key are set in every case.
     */
    private void setJiraParams(Properties prop)
    {
        parameters.setJiraUrl(prop.getProperty("sct.jiraUrl"));
        if (prop.getProperty("sct.jiraUser") != null && !prop.getProperty("sct.jiraUser").isEmpty()) {
            parameters.setJiraUser(prop.getProperty("sct.jiraUser"));
            if (prop.getProperty("sct.jiraPassword") != null && !prop.getProperty("sct.jiraPassword").isEmpty()) {
                parameters.setJiraPassword(prop.getProperty("sct.jiraPassword"));
            } else if (prop.getProperty("sct.jiraAuthToken") != null && !prop.getProperty("sct.jiraAuthToken").isEmpty()) {
                parameters.setJiraAuthToken(prop.getProperty("sct.jiraAuthToken"));
            } else {
                LOG.error("Password or Auth Token is required.");
            }
        } else {

            LOG.error("User name is required.");
        }
        parameters.setJiraIssueType(prop.getProperty("sct.jiraIssueType"));
        parameters.setJiraAssignee(prop.getProperty("sct.jiraAssignee"));
        parameters.setJiraProjectKey(prop.getProperty("sct.jiraProjectKey"));
    }
}
