/*
 * Name and value of one HTTP request header, which HttpClient sets on its connection.
 */
package com.proj.sun.utils.gcm.http;

public final class HttpHeader {
    public String name;
    public String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
