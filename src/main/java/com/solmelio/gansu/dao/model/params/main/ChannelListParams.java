/*
 * Channel fields plus an optional url; when it is set, the channel calls read that JSON url
 * instead of asking the config API.
 */
package com.solmelio.gansu.dao.model.params.main;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class ChannelListParams extends CommonParams {

    private String jsonPath;

    /** A JSON file to read instead of asking the config API. */
    public String getJsonPath() {
        return jsonPath;
    }

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }
}
