/*
 * Holds the base url that HttpRequest joins to relative targets; urls that start with the default
 * server have that prefix cut off first, so they also go to this server.
 */
package com.solmelio.gansu.common.network.http;

/** Names the server that requests go to. */
public class HttpConfig {

    public static final String DEFAULT_SERVER = "https://api.newsportal.example/";

    private final String server;

    /** @param server a url ending with "/" */
    public HttpConfig(String server) {
        this.server = server;
    }

    public String getServer() {
        return server;
    }
}
