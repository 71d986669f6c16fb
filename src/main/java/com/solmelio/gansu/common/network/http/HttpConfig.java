package com.solmelio.gansu.common.network.http;

/**
 * Names the server that every request goes to.
 */
public class HttpConfig {

    /** The app's own server, the default. */
    public static final String DEFAULT_SERVER = "https://api.newsportal.example/";

    private final String server;

    public HttpConfig() {
        this(DEFAULT_SERVER);
    }

    /** @param server the server's url, ending with "/" */
    public HttpConfig(String server) {
        this.server = server;
    }

    public String getServer() {
        return server;
    }
}
