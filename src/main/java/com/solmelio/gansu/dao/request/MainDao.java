/*
 * Wraps the app's network calls for version checks, channel lists, client configuration, splash
 * ads, site info, subscription, points and open-app reporting. Each method builds a fresh
 * HttpRequest from the context inherited from BaseDao and maps the reply into a typed result. The
 * version check and splash ad instead fetch a raw string and hand it to ResultParser. The file
 * downloads go through downloadFile, which downloadFiles calls once per URL and stops at the first
 * failure.
 */
package com.solmelio.gansu.dao.request;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.network.http.HttpConfig;
import com.solmelio.gansu.common.network.http.model.HttpMethod;
import com.solmelio.gansu.common.network.http.HttpRequest;
import com.solmelio.gansu.common.network.http.model.RequestParam;
import com.solmelio.gansu.common.network.dao.BaseDao;
import com.solmelio.gansu.common.network.download.DownloadManager.Listeners.ProgressCallback;
import com.solmelio.gansu.common.utils.Logger;
import com.solmelio.gansu.dao.config.SiteConfig;
import com.solmelio.gansu.dao.parser.ResultParser;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;

import java.io.File;
import java.util.List;

/**
 * Every method creates its own HttpRequest, so no request state is shared between calls.
 */
public class MainDao extends BaseDao {

    /**
     * Passes the context and HTTP configuration to BaseDao, which provides the context field every
     * request here is built with.
     */
    public MainDao(Context ctx, HttpConfig httpConfig) {
        super(ctx, httpConfig);
    }

    /**
     * 获取版本更新信息
     *
     * @param params 请求参数
     * @return 后台返回的版本更新提示
     */
    public VersionUpdateResult getVersionUpdate(VersionUpdateParams params) {
        // Fetches the body as a plain string with GET and an empty path suffix, then leaves all
        // parsing to ResultParser rather than typed deserialization.
        String result = new HttpRequest(params.getJsonUrl(), context).requestString("", HttpMethod.GET);
        return ResultParser.parseVersionUpdate(result);
    }

    /**
     * 获取频道列表信息
     *
     * @param params 请求参数
     * @return 频道列表
     */
    public ChannelListResult getChannelList(ChannelListParams params) {
        // An empty or null JSON path selects the config API (POST with the params map); any other
        // value is fetched as a JSON resource with GET and no parameters.
        if (TextUtils.isEmpty(params.getJsonPath())) {
            return new HttpRequest("configapi/api/config/channel/getChannelList", context).request(ChannelListResult.class,
                    HttpMethod.POST, params.getMap());
        } else {
            ChannelListResult result = new HttpRequest(params.getJsonPath(), context).request(ChannelListResult.class,
                    HttpMethod.GET, null);
            // The success flag of a JSON-path reply is set here: true only when the returned id is
            // non-empty, so an id of "" yields a failed result.
            result.set_success(!TextUtils.isEmpty(result.getId()));
            return result;
        }
    }

    /**
     * 获取'客户端配置'信息
     *
     * @return 返回客户端配置信息
     */
    public AppConfigBean getAppConfig() {
        // Sends only the fields of a new CommonParams, so the request carries nothing
        // caller-specific.
        return new HttpRequest("configapi/api/config/appTpl/getClienttplData", context).request(AppConfigBean.class,
                HttpMethod.POST, new CommonParams().getMap());
    }

    /**
     * 请求开屏广告信息
     *
     * @param data 请求参数
     * @return 广告信息
     */
    public SplashADResult getSplashAd(RequestSplashADParam data) {
        // Same string-then-parse pattern as getVersionUpdate, with the address taken from the
        // params' JSON URL.
        String result = new HttpRequest(data.getJsonUrl(), context).requestString("", HttpMethod.GET);
        return ResultParser.parseSplashAd(result);
    }

    /**
     * 下载文件
     *
     * @param fileName 本地文件路径
     * @param downloadUrl 下载地址
     * @param callback 进度回调
     * @return 下载结果
     */
    public boolean downloadFile(String fileName, String downloadUrl, ProgressCallback callback) {
        // A null file name or URL skips everything and returns false without invoking the
        // callback.
        if (null != fileName && null != downloadUrl) {
            try {
                File f = new File(fileName);
                // An existing local file counts as already downloaded: the callback gets a
                // finished 100-of-100 report and no request is made.
                if (f.exists()) {
                    if (null != callback) {
                        callback.onProgress(100, 100, true);
                    }
                    return true;
                }
                // One trailing slash is removed, e.g. "x/img.png/" becomes "x/img.png".
                if (downloadUrl.endsWith("/")) {
                    downloadUrl = downloadUrl.substring(0, downloadUrl.length() - 1);
                }
                HttpRequest req = new HttpRequest(downloadUrl, context);
                // The target file and the progress callback are handed to the DOWNLOAD request as
                // named parameters "file" and "callback".
                RequestParam fileParam = req.createParam("file", f);
                RequestParam callbackParam = req.createParam("callback", callback);
                int resultCode = req.requestCode("", HttpMethod.DOWNLOAD, fileParam, callbackParam);
                // Only a result code of 0 is treated as success; any other code returns false.
                return resultCode == 0;
            } catch (Exception e) {
                // Any exception is logged with its message and the method returns false, so
                // callers see failures only through the boolean.
                Logger.error("MainDao " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * 批量下载文件，遇到失败即停止
     *
     * @param dir 文件夹路径
     * @param urls  待下载的url
     * @param callback 回调
     * @return 下载结果
     */
    public boolean downloadFiles(String dir, List<String> urls, ProgressCallback callback) {
        // Stays false for a null or empty list, so an empty batch reports failure rather than
        // success.
        boolean result = false;
        if (null == urls || urls.isEmpty()) {
            return result;
        }
        for (String url : urls) {
            // Builds the local name from the URL's last segment: for "a/b/c.png/" the trailing
            // slash is dropped, the substring keeps "/c.png" with its slash, and the name becomes
            // dir + "/c.png", so dir is expected without a trailing slash.
            String fileName = url.replaceAll("/$", "");
            fileName = fileName.substring(fileName.lastIndexOf("/"));
            fileName = dir + fileName;
            result = downloadFile(fileName, url, callback);
            // Stops at the first failed download; files already fetched stay on disk and the
            // method returns that failure.
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * 获取频道信息
     *
     * @param params 请求参数
     * @return 频道信息
     */
    public ChannelInfoResponse getChannelInfo(ChannelInfoParams params) {
        return new HttpRequest("configapi/api/config/channel/getChannelById", context).request(ChannelInfoResponse.class,
                HttpMethod.POST, params.getMap());
    }

    /**
     * 查询某频道下的子频道
     *
     * @param params 请求参数
     * @return 频道列表
     */
    public ChannelListResult getChildChannelList(ChannelListParams params) {
        if (TextUtils.isEmpty(params.getJsonPath())) {
            // Any children in the API reply are moved into list and children is cleared, so
            // callers read sub-channels from the same field getChannelList fills.
            ChannelListResult result = new HttpRequest("configapi/api/config/channel/getChildChannelListByCode", context).request(ChannelListResult.class,
                    HttpMethod.POST, params.getMap());
            if (result.getChildren() != null) {
                result.setList(result.getChildren());
                result.setChildren(null);
            }
            return result;
        } else {
            ChannelListResult result = new HttpRequest(params.getJsonPath(), context).request(ChannelListResult.class,
                    HttpMethod.GET, null);
            // As in getChannelList, a JSON-path reply counts as successful only when its id is
            // non-empty.
            result.set_success(!TextUtils.isEmpty(result.getId()));
            return result;
        }
    }

    /**
     * 获取站点信息
     *
     * @param useDefaultUrl 是否从静态站点配置文件获取
     * @return 站点信息
     */
    public RequestSiteInfoResult getSiteInfo(boolean useDefaultUrl) {
        // true reads a fixed static site JSON with GET and no parameters; false queries the site
        // API with GET and the common parameters.
        if (useDefaultUrl) {
            // SiteConfig.init() runs before the static request, and only on this branch.
            SiteConfig.init();
            RequestSiteInfoResult result = new HttpRequest("https://api.newsportal.example/json/config/site.sitejson",
                    context).request(RequestSiteInfoResult.class, HttpMethod.GET, null);
            // Writes the success field directly, using the same non-empty id rule as the channel
            // methods.
            result._success = !TextUtils.isEmpty(result.getId());
            return result;
        } else {
            return new HttpRequest("configapi/api/config/site/getSiteInfo", context).request(RequestSiteInfoResult.class,
                    HttpMethod.GET, new CommonParams().getMap());
        }
    }

    /**
     * 订阅
     *
     * @param params 参数
     * @return 返回的信息
     */
    public CommonResponse subscribe(CommonParams params) {
        return new HttpRequest("memberapi/api/member/subscribe", context).request(CommonResponse.class,
                HttpMethod.POST, params.getMap());
    }

    /**
     * 获取积分明细
     *
     * @param params 请求参数
     * @return 积分明细
     */
    public IntegralDetailBaseResponse getIntegralDetail(IntegralDetailParams params) {
        // The three points calls here all POST their params map to the points API and differ only
        // in endpoint path and response type.
        return new HttpRequest("integralapi/api/integral/detail/list", context).request(IntegralDetailBaseResponse.class,
                HttpMethod.POST, params.getMap());
    }

    /**
     * 获取用户积分
     *
     * @param params 请求参数
     * @return 用户积分
     */
    public PersonalIntegralResponse getPersonalIntegral(PersonalIntegralParams params) {
        return new HttpRequest("integralapi/api/integral/user/query", context).request(PersonalIntegralResponse.class,
                HttpMethod.POST, params.getMap());
    }

    /**
     * 积分规则
     *
     * @param params 请求参数
     * @return 积分规则
     */
    public IntegralRuleResponse getIntegralRule(IntegralRuleParams params) {
        return new HttpRequest("integralapi/api/integral/rule/display", context).request(IntegralRuleResponse.class,
                HttpMethod.POST, params.getMap());
    }

    /**
     * 上传打开App数据
     *
     * @param params 请求参数
     */
    public CommonResponse reportOpenApp(OpenAppParams params) {
        // Unlike the other reporting and write calls in this class, the open-app report is sent
        // with GET along with the params map.
        return new HttpRequest("operationapi/api/operation/statistics/openApp", context).request(CommonResponse.class,
                HttpMethod.GET, params.getMap());
    }
}
