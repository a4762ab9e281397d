/*
 * Wraps a blocking HTTP GET in one static helper. Callers must run it off the main thread, because
 * Android forbids network access there.
 */
package com.apps.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {

    /**
     * Returns the body of a GET request, or an empty string when the request fails, which the
     * callers' JSON parsing rejects.
     */
    public static String getJSONString(String url) {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10 seconds: an unreachable server fails about 10 seconds after the
            // connect starts, and each stalled read fails after another 10.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks; appending '\n' keeps the line structure and also
                // adds one after the last line.
                sb.append(line).append('\n');
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on success and on failure alike, after the return value has been chosen.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return sb.toString();
    }
}
