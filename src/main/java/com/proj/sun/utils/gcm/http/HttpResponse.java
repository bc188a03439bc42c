/*
 * Holds the status code, the whole body text and the header map that HttpClient reads from a
 * reply.
 */
package com.proj.sun.utils.gcm.http;

import java.util.List;
import java.util.Map;

public final class HttpResponse {
    public String body;
    public int statusCode;
    public Map<String, List<String>> headers;
}
