/*
 * Wraps the Borad endpoints of one API host: image upload, content and list queries, lookups for
 * domain, leader, department, type and statistics, plus add, edit, search and delete. Each method
 * builds a new HttpRequest with the context inherited from BaseDao, sends its params map with the
 * endpoint's fixed HTTP method, and returns the typed response. Unlike MainDao, every address here
 * is an absolute one, and nothing is parsed by hand. The methods are independent, so they can be
 * called in any order.
 */
package com.solmelio.gansu.dao.request;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.network.http.HttpConfig;
import com.solmelio.gansu.common.network.http.model.HttpMethod;
import com.solmelio.gansu.common.network.http.HttpRequest;
import com.solmelio.gansu.common.network.http.model.RequestParam;
import com.solmelio.gansu.common.network.dao.BaseDao;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

/**
 * Holds no fields of its own; each call depends only on its params and the inherited context.
 */
public class PoliticsDao extends BaseDao {

    /**
     * Passes the context and HTTP configuration to BaseDao, which supplies the context used by
     * each request.
     */
    public PoliticsDao(Context ctx, HttpConfig httpConfig) {
        super(ctx, httpConfig);
    }

    /**
     * Uses POSTFILE so the params' file travels as a named "file" part alongside the map fields;
     * every other call here sends only the map.
     */
    public BoradUpLoadResponse uploadImage(BoradUpLoadParams params) {
        HttpRequest req = new HttpRequest("https://api.newsportal.example/govapi/api/app/image/upload", context);
        RequestParam fileParam = req.createParam("file", params.getFile());
        return req.request(BoradUpLoadResponse.class, HttpMethod.POSTFILE,
                params.getMap(), fileParam);
    }

    /**
     * Reads one Borad's content with GET, keyed by whatever GovDetailParams puts in its map.
     */
    public GovDetailResponse getBoradContent(GovDetailParams params) {
        return new HttpRequest("https://api.newsportal.example/govapi/api/getAppMessageBoradContent", context).request(GovDetailResponse.class,
                HttpMethod.GET, params.getMap());
    }

    /**
     * Among the CommonParams lookups only the domain one is sent with POST; leader, statistics,
     * department and type use GET with the same parameters.
     */
    public BoardDomainResponse getBoradDomain(CommonParams params) {
        return new HttpRequest("https://api.newsportal.example/govapi/api/getAppMessageBoradDomain", context).request(BoardDomainResponse.class,
                HttpMethod.POST, params.getMap());
    }

    public BoradLeaderResponse getBoradLeader(CommonParams params) {
        return new HttpRequest("https://api.newsportal.example/govapi/api/getAppMessageBoradLeaderList", context).request(BoradLeaderResponse.class,
                HttpMethod.GET, params.getMap());
    }

    public BoradStatisticsResponse getBoradStatistics(CommonParams params) {
        return new HttpRequest("https://api.newsportal.example/govapi/api/appMessageBoradStatistics", context).request(BoradStatisticsResponse.class,
                HttpMethod.GET, params.getMap());
    }

    public BoradDeptResponse getBoradDept(CommonParams params) {
        return new HttpRequest("https://api.newsportal.example/govapi/api/getAppMessageBoradDeptList", context).request(BoradDeptResponse.class,
                HttpMethod.GET, params.getMap());
    }

    public BoardTypeResponse getBoardType(CommonParams params) {
        return new HttpRequest("https://api.newsportal.example/govapi/api/getAppMessageBoardType", context).request(BoardTypeResponse.class,
                HttpMethod.GET, params.getMap());
    }

    /**
     * editBorad and addBorad take the same BoradEditParams and POST the same map, so only the
     * endpoint decides whether a Borad is edited or added.
     */
    public CommonResponse editBorad(BoradEditParams params) {
        return new HttpRequest("https://api.newsportal.example/govapi/api/editAppMessageBorad", context).request(CommonResponse.class,
                HttpMethod.POST, params.getMap());
    }

    /**
     * Listing uses GET while searchBorad uses POST, each with its own params type and response
     * type.
     */
    public BoradListResponse getBoradList(BoradListParams params) {
        return new HttpRequest("https://api.newsportal.example/govapi/api/getAppMessageBoradList", context).request(BoradListResponse.class,
                HttpMethod.GET, params.getMap());
    }

    public BoradSerchResponse searchBorad(BoradSerchParams params) {
        return new HttpRequest("https://api.newsportal.example/govapi/api/getAppMessageBoradSearchList", context).request(BoradSerchResponse.class,
                HttpMethod.POST, params.getMap());
    }

    public CommonResponse addBorad(BoradEditParams params) {
        return new HttpRequest("https://api.newsportal.example/govapi/api/addAppMessageBorad", context).request(CommonResponse.class,
                HttpMethod.POST, params.getMap());
    }

    /**
     * The id is appended straight to the delete path with no separator, e.g. an id of "42" makes
     * the path end in "deleteAppMessageBorad42", and the full params map is still sent as the POST
     * body.
     */
    public CommonResponse deleteBorad(GovDetailParams params) {
        String url = "https://api.newsportal.example/govapi/api/deleteAppMessageBorad" + params.getId() ;
        return new HttpRequest(url, context).request(CommonResponse.class,
                HttpMethod.POST, params.getMap());
    }
}
