/*
 * Sends HTTP requests by two separate routes. getRequest and getResponse share the con field and
 * must be called in that order: the first opens and configures a URL connection and writes any
 * POST body, and the second reads the reply and disconnects. sendGetRequest, sendPostRequest and
 * getBearerToken use one Apache HttpClient built in the constructor and return the response body
 * as a string, catching exceptions instead of throwing them. tearDown closes that client after the
 * last request.
 */
package com.telnovia.sct.client.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtil {
    /**
     * Carries the connection from getRequest to getResponse; a second getRequest before
     * getResponse replaces it.
     */
    HttpURLConnection con;
    /**
     * Shared by every request of this instance; once tearDown closes it, nothing here recreates
     * it.
     */
    CloseableHttpClient httpClient;
    private static Logger LOG = LoggerFactory.getLogger(HttpUtil.class);

    public HttpUtil() {
        httpClient = HttpClients.createDefault();
    }

    /**
     * Prepares a request with a JSON content type; only the exact, case-sensitive method name
     * "POST" writes the body, so out may be null for other methods but not for POST.
     */
    public void getRequest(URL url, String methodType, byte[] out) throws IOException {
        //Creating a connection
        con = (HttpURLConnection) url.openConnection();
        //Setting the request method
        con.setRequestMethod(methodType);
        con.setRequestProperty("Content-Type", "application/json");
        con.setDoOutput(true);
        if (methodType.equals("POST")) {
            int length = out.length;
            // Fixes Content-Length to the array size, so a 42-byte body is sent as Content-Length:
            // 42 without buffering.
            con.setFixedLengthStreamingMode(length);
            OutputStream os = con.getOutputStream();
            os.write(out);
        }
    }

    /**
     * Must follow getRequest. Reads the body line by line, dropping the line breaks, then closes
     * the stream and disconnects, also when the read fails.
     */
    public void getResponse() throws IOException {
        // Getting the input stream completes the exchange; HttpURLConnection throws an IOException
        // here for an error status.
        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
        try {
            String inputLine;
            StringBuffer content = new StringBuffer();
            while ((inputLine = in.readLine()) != null) {
                content.append(inputLine);
            }
            // The body is only printed to standard output, not returned.
            System.out.println("response " + content);
        } finally {
            //Closing the input stream
            in.close();
            con.disconnect();
        }
    }

    /**
     * Sends a GET with a bearer token and the given Accept type, returning the body only for
     * status 200; any other status, including other 2xx codes, or any exception gives an empty
     * string.
     */
    public String sendGetRequest(String url, String acceptType, String bearerToken) {
        String responseString = "";
        try {
            HttpGet getRequest = new HttpGet(url);

            getRequest.addHeader("Authorization", "Bearer " + bearerToken);
            getRequest.addHeader("Accept", acceptType);

            HttpResponse response = httpClient.execute(getRequest);
            if (response.getStatusLine().getStatusCode() != 200) {
                String error_message = "Failed in request" + getRequest.getURI() + " : HTTP error code : " + response.getStatusLine().getStatusCode();
                System.out.println(error_message);
                System.out.println(response.getEntity().getContent());
                LOG.error(error_message, response.getEntity().getContent());
                // releases the connection to the client's pool
                EntityUtils.consume(response.getEntity());
                responseString = "";
            } else {
                responseString = EntityUtils.toString(response.getEntity());


            }
        } catch (Exception e) {
            LOG.error(e.getMessage());
            e.printStackTrace();
        }
        return responseString;
    }

    public String sendPostRequest(String url, String acceptType, String bearerToken, String jsonData) {
        String responseString = "";
        try {
            HttpPost httpPost = new HttpPost(url);

            httpPost.addHeader("Authorization", "Bearer " + bearerToken);
            httpPost.setHeader("Accept", acceptType);
            // Content-type reuses acceptType, so the body is declared with the same media type the
            // caller asks to receive.
            httpPost.setHeader("Content-type", acceptType);
            httpPost.setEntity(new StringEntity(jsonData));
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() != 200) {
                String error_message = "Failed in request" + httpPost.getURI() + " : HTTP error code : " + response.getStatusLine().getStatusCode();
                System.out.println(error_message);
                System.out.println(response.getEntity().getContent());
                LOG.error(error_message, response.getEntity().getContent());
                EntityUtils.consume(response.getEntity());
                responseString = "";
            } else {
                responseString = EntityUtils.toString(response.getEntity());
            }
        } catch (Exception e) {
            LOG.error(e.getMessage());
            e.printStackTrace();
        }
        return responseString;
    }

    /**
     * Exchanges a stored token for a bearer token: blackduck sends it in a "token" Authorization
     * header, polaris as the form field accesstoken=<value>. tool_name must match exactly, and any
     * other name, or null, returns an empty string.
     */
    public String getBearerToken(String url, String auth_token, String tool_name) {
        String bearerToken = "";
        try {
            HttpPost postRequest = new HttpPost(url);
            if (tool_name.equals("blackduck")) {
                postRequest.addHeader("Authorization", "token " + auth_token);
                postRequest.addHeader("Accept", "application/vnd.blackducksoftware.user-4+json");
            } else if (tool_name.equals("polaris")) {
                postRequest.addHeader("Accept", "application/json");
                postRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
                postRequest.setEntity(new StringEntity("accesstoken=" + auth_token));
            }
            HttpResponse response = httpClient.execute(postRequest);
            // A non-200 status is only printed and the body is still parsed, so a JSON reply
            // without the token key yields null, while a non-JSON reply ends in the catch with an
            // empty string.
            if (response.getStatusLine().getStatusCode() != 200) {
                System.out.println("Failed in authentication : HTTP error code : " + response.getStatusLine().getStatusCode());
                System.out.println(response.getEntity().getContent());

            }
            HttpEntity httpEntity = response.getEntity();
            String apiOutput = EntityUtils.toString(httpEntity);
            JSONParser parser = new JSONParser();
            JSONObject authObject = (JSONObject) parser.parse(apiOutput);
            if (tool_name.equals("blackduck")) {
                bearerToken = (String) authObject.get("bearerToken"); // return the token
            } else if (tool_name.equals("polaris")) {
                bearerToken = (String) authObject.get("jwt"); // return the token
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bearerToken;
    }

    /**
     * Call once after the last request made through this instance.
     */
    public void tearDown() throws IOException {
        httpClient.close();
    }

    private static class SSLUtil {
        protected static SSLContext getInsecureSSLContext()
                throws KeyManagementException, NoSuchAlgorithmException {
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            // Null trust managers select the platform's default certificate validation
            sslcontext.init(null, null, new SecureRandom());
            return sslcontext;
        }
    }
}
