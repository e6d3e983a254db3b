/*
 * Exercises HttpUtil against JDK HttpServer instances on a loopback port chosen by the system: one
 * test checks that a POST answer is printed, the other that error answers return empty strings
 * without using up the client's connections.
 */
package com.telnovia.sct.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.telnovia.sct.client.utils.HttpUtil;

public class HttpUtilTest {
    @Test
    public void rawPostAnswerIsPrinted() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the method and body back, so the printed line proves both reached the server.
        server.createContext("/echo", ex -> {
            byte[] answer = (ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            HttpUtil http = new HttpUtil();
            // getRequest sends the body and getResponse reads and prints the answer from the same
            // HttpUtil, so the two calls must run in this order on one instance.
            http.getRequest(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/echo"), "POST",
                    "{\"a\":1}".getBytes(StandardCharsets.UTF_8));
            http.getResponse();
        } finally {
            // Restored in finally so a failure cannot leave stdout captured or the server running.
            System.setOut(stdout);
            server.stop(0);
        }
        assertTrue(out.toString().contains("response POST {\"a\":1}"));
    }

    /**
     * The timeout turns a hang from connections never freed into a test failure.
     */
    @Test(timeout = 20000)
    public void refusedAnswersReleaseTheirConnections() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] answer = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        try {
            HttpUtil http = new HttpUtil();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing";
            // more requests than the client keeps connections for one host
            for (int i = 0; i < 3; i++) {
                // A 404 answer yields an empty string rather than an exception.
                assertEquals("", http.sendGetRequest(url, "application/json", "t"));
            }
            for (int i = 0; i < 3; i++) {
                assertEquals("", http.sendPostRequest(url, "application/json", "t", "{}"));
            }
        } finally {
            server.stop(0);
        }
    }
}
