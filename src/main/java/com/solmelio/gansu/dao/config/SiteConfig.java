package com.solmelio.gansu.dao.config;

/**
 * The site that the common params name.
 */
public class SiteConfig {

    /** The site of json/config/site.sitejson. */
    public static final String DEFAULT_SITE_ID = "1";

    private static String siteId = "";

    /** Sets the site to the default one. */
    public static void init() {
        siteId = DEFAULT_SITE_ID;
    }

    public static String getSiteId() {
        return siteId;
    }
}
