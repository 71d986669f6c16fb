/*
 * Turns the raw text of a static JSON file into a fresh result whose data is the whole document
 * read as a map. Success means the text parsed to a non-null value; null or malformed text gives
 * _success false instead of throwing.
 */
package com.solmelio.gansu.dao.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

import java.util.Map;

/** Reads the raw text of static JSON files into results. */
public class ResultParser {

    private static final Gson GSON = new Gson();

    public static VersionUpdateResult parseVersionUpdate(String json) {
        return parse(json, new VersionUpdateResult());
    }

    public static SplashADResult parseSplashAd(String json) {
        return parse(json, new SplashADResult());
    }

    private static <T extends CommonResponse> T parse(String json, T result) {
        try {
            // Gson reads numbers in a plain Map as Double, so {"n":1} gives n = 1.0; null text
            // gives null here.
            result.data = GSON.fromJson(json, Map.class);
            result.set_success(result.data != null);
        } catch (JsonParseException e) {
            result.set_success(false);
        }
        return result;
    }
}
