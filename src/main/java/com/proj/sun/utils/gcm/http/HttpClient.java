/*
 * Sends one POST with a string body and the given headers over HttpURLConnection. It returns the
 * status, the full body text and the response headers, or null when an IO step fails. Whenever a
 * connection was opened, it is disconnected in finally.
 */
package com.proj.sun.utils.gcm.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public final class HttpClient {
    public static HttpResponse postRequest(String url, ArrayList<HttpHeader> params,
                                           String data, ArrayList<HttpHeader> header) {
        HttpResponse response = null;
        HttpURLConnection connection = null;
        try {
            URL mURL = new URL(url);
            connection = (HttpURLConnection)mURL.openConnection();
            connection.setRequestMethod("POST");
            Iterator<HttpHeader> iterator = header.iterator();
            while(iterator.hasNext()) {
                HttpHeader head = iterator.next();
                // setRequestProperty replaces any earlier value for the same name, so when header
                // names repeat, the last one in the list wins.
                connection.setRequestProperty(head.name, head.value);
            }

            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // This limits only connecting; reading the reply uses the connection's default read
            // timeout.
            connection.setConnectTimeout(30000);        //连接超时设置为30s

            OutputStream output = connection.getOutputStream();
            output.write(data.getBytes());
            output.close();

            // For a status of 400 or more, getInputStream throws, so the catch leaves response
            // null and the caller never sees that status.
            InputStream input = connection.getInputStream();
            response = new HttpResponse();
            response.statusCode = connection.getResponseCode();
            response.body = org.apache.commons.io.IOUtils.toString(input);
            input.close();
            response.headers = connection.getHeaderFields();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
