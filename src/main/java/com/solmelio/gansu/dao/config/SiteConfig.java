/*
 * Holds the site id that every CommonParams copies when it is built, so init must run before any
 * params are created.
 */
package com.solmelio.gansu.dao.config;

/** The site that the common params name. */
public class SiteConfig {

    private static String siteId = "";

    /** Sets the site to the default one, that of json/config/site.sitejson. */
    public static void init() {
        siteId = "1";
    }

    public static String getSiteId() {
        return siteId;
    }
}
