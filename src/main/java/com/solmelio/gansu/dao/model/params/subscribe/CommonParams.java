/*
 * Collects a request's fields in a map that starts with siteId, copied from SiteConfig when the
 * params are built, so a later SiteConfig change does not reach params that already exist. put
 * overwrites an existing key, siteId included, and getMap hands out the live map that the request
 * sends.
 */
package com.solmelio.gansu.dao.model.params.subscribe;

import com.solmelio.gansu.dao.config.SiteConfig;

import java.util.HashMap;
import java.util.Map;

/** A request's fields, starting with the common ones. */
public class CommonParams {

    private final Map<String, String> map = new HashMap<>();

    public CommonParams() {
        map.put("siteId", SiteConfig.getSiteId());
    }

    public void put(String key, String value) {
        map.put(key, value);
    }

    public Map<String, String> getMap() {
        return map;
    }
}
