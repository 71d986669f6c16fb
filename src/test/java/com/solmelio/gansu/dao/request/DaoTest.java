/*
 * Drives MainDao and PoliticsDao against a local MockWebServer and checks each call's method,
 * path, fields and parsed reply. setUp points the shared config at the mock server and sets the
 * site id, so every request must carry siteId=1. Replies are queued before a call and requests are
 * taken afterwards in the same order. The send helper checks a typical JSON call from end to end;
 * other tests cover static JSON files, downloads, failures and child channels.
 */
package com.solmelio.gansu.dao.request;

import static org.junit.Assert.*;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.network.download.DownloadManager.Listeners.ProgressCallback;
import com.solmelio.gansu.common.network.http.HttpConfig;
import com.solmelio.gansu.dao.config.SiteConfig;
import com.solmelio.gansu.dao.model.params.main.*;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;
import com.solmelio.gansu.dao.model.params.user.*;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.parser.ResultParser;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of shared/JOBS.md through the DAOs, against a MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public MockWebServer server = new MockWebServer();

    /**
     * Records each callback call as current/total done, for example 3/3 true, so tests can check
     * the entries.
     */
    private final List<String> progress = new ArrayList<>();

    private final ProgressCallback callback = (current, total, done) -> progress.add(current + "/" + total + " " + done);

    private MainDao main;

    private PoliticsDao politics;

    @Before
    public void setUp() throws Exception {
        // Must come before any params are built, because CommonParams copies the id in its
        // constructor.
        SiteConfig.init();
        // The mock url ends with a slash, which joins cleanly to the relative paths the DAOs send.
        HttpConfig config = new HttpConfig(server.url("/").toString());
        main = new MainDao(RuntimeEnvironment.getApplication(), config);
        politics = new PoliticsDao(RuntimeEnvironment.getApplication(), config);
    }

    /**
     * MockWebServer serves queued replies in the order they were queued.
     */
    private void reply(int code, String body) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    /** Checks the request and the reply's payload; returns the request line and body. */
    private String send(String method, String path, Supplier<? extends CommonResponse> call) throws Exception {
        // Every reply carries n = 1, so the payload check below is the same for every call.
        reply(200, "{\"_success\":true,\"data\":{\"n\":1}}");
        CommonResponse result = call.get();
        // Waits up to nine seconds and gives null if no request came, which then fails on the next
        // line.
        RecordedRequest request = server.takeRequest(9, TimeUnit.SECONDS);
        // a multipart part's name, headers and value read as name=value
        String sent = (request.getRequestLine() + "\n" + request.getBody().readUtf8()).replaceAll("\"\r\n.*\r\n\r\n", "=");
        // encodedPath leaves out the query, so GET fields are checked through the request line in
        // sent instead.
        assertEquals(method + " " + path, request.getMethod() + " " + request.getRequestUrl().encodedPath());
        // siteId=1 can appear in a query, a form body or, after the rewrite above, a multipart
        // part.
        assertTrue(sent, sent.contains("siteId=1"));
        assertTrue(result._success);
        // Gson reads the number into a Map as a Double, hence 1.0.
        assertEquals(1.0, ((Map<?, ?>) result.data).get("n"));
        return sent;
    }

    @Test
    public void versionUpdateAndSplashAdReadStaticJsonWithResultParser() throws Exception {
        // The two queued replies answer the two static files in call order.
        reply(200, "{\"n\":1}");
        reply(200, "{\"n\":1}");
        CommonResponse version = main.getVersionUpdate(new VersionUpdateParams(server.url("v.json").toString()));
        CommonResponse ad = main.getSplashAd(new RequestSplashADParam(server.url("ad.json").toString()));
        // The two bodies match, so the parsed maps are equal.
        assertTrue(version._success && ad._success && ad.data.equals(version.data));
        assertEquals(1.0, ((Map<?, ?>) ad.data).get("n"));
        assertEquals("/v.json", server.takeRequest().getPath());
        assertEquals("/ad.json", server.takeRequest().getPath());
        // Malformed and null text each give an unsuccessful result instead of an exception.
        assertFalse(ResultParser.parseVersionUpdate("not json")._success);
        assertFalse(ResultParser.parseSplashAd(null)._success);
    }

    @Test
    public void channelList() throws Exception {
        send("POST", "/configapi/api/config/channel/getChannelList", () -> main.getChannelList(new ChannelListParams()));
    }

    @Test
    public void jsonPathSucceedsOnlyWithAnId() {
        ChannelListParams params = new ChannelListParams();
        params.setJsonPath(server.url("channels.json").toString());
        // The first reply has an id and a one-item list and succeeds; the second has an empty id
        // and fails even though its JSON says _success true, so the id decides, not the flag.
        reply(200, "{\"id\":\"5\",\"list\":[{}]}");
        reply(200, "{\"id\":\"\",\"_success\":true}");
        ChannelListResult found = main.getChannelList(params);
        assertTrue(found._success);
        assertEquals(1, found.getList().size());
        assertFalse(main.getChildChannelList(params)._success);
    }

    @Test
    public void appConfig() throws Exception {
        send("POST", "/configapi/api/config/appTpl/getClienttplData", main::getAppConfig);
    }

    @Test
    public void downloadFileWritesTheBodyAndReportsProgress() throws Exception {
        File file = new File(tmp.getRoot(), "a.txt");
        reply(200, "abc");
        // The url ends with a slash, yet the request goes to /a.txt, as checked below, so the
        // trailing slash is dropped before sending.
        assertTrue(main.downloadFile(file.getPath(), server.url("a.txt/").toString(), callback));
        assertEquals("abc", Files.readString(file.toPath()));
        // Only the last entry is checked, because the number of in-loop calls depends on how the
        // body arrives in reads.
        assertEquals("3/3 true", progress.get(progress.size() - 1));
        assertEquals("/a.txt", server.takeRequest().getPath());
    }

    @Test
    public void downloadFileTakesAnExistingFileAsDone() throws Exception {
        // An existing file counts as done without any request and is reported as 100/100 true.
        assertTrue(main.downloadFile(tmp.newFile("b.txt").getPath(), server.url("b.txt").toString(), callback));
        assertEquals(Arrays.asList("100/100 true"), progress);
        assertEquals(0, server.getRequestCount());
        // A null path returns false instead of throwing.
        assertFalse(main.downloadFile(null, "x", callback));
    }

    @Test
    public void downloadFilesStopsAtTheFirstFailureAndLeavesNoFile() throws Exception {
        reply(200, "a");
        // a downloads in full; b drops the connection mid-body, so its partial file must be
        // removed and c is never requested.
        server.enqueue(new MockResponse().setBody("bbbb").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        // The first url's trailing slash does not reach the file name, so the file is saved as a.
        assertFalse(main.downloadFiles(tmp.getRoot().getPath(), Arrays.asList(server.url("a/").toString(), server.url("b").toString(), server.url("c").toString()), callback));
        assertEquals(2, server.getRequestCount());
        assertTrue(new File(tmp.getRoot(), "a").exists());
        assertFalse(new File(tmp.getRoot(), "b").exists());
        // An empty list gives false, not true.
        assertFalse(main.downloadFiles(tmp.getRoot().getPath(), new ArrayList<>(), callback));
    }

    @Test
    public void channelInfo() throws Exception {
        send("POST", "/configapi/api/config/channel/getChannelById", () -> main.getChannelInfo(new ChannelInfoParams()));
    }

    @Test
    public void childChannelsAreMovedIntoList() throws Exception {
        // children holds two items, which the result must expose through list while children ends
        // up null.
        reply(200, "{\"children\":[{},{}]}");
        ChannelListResult result = main.getChildChannelList(new ChannelListParams());
        assertEquals(2, result.getList().size());
        assertNull(result.getChildren());
        assertEquals("/configapi/api/config/channel/getChildChannelListByCode", server.takeRequest().getPath());
    }

    @Test
    public void siteInfo() throws Exception {
        // getSiteInfo(true) reads the static site JSON, while false asks the config API by GET.
        reply(200, "{\"id\":\"1\"}");
        assertTrue(main.getSiteInfo(true)._success);
        assertEquals("/json/config/site.sitejson", server.takeRequest().getPath());
        send("GET", "/configapi/api/config/site/getSiteInfo", () -> main.getSiteInfo(false));
    }

    @Test
    public void subscribe() throws Exception {
        send("POST", "/memberapi/api/member/subscribe", () -> main.subscribe(new CommonParams()));
    }

    @Test
    public void integralDetail() throws Exception {
        send("POST", "/integralapi/api/integral/detail/list", () -> main.getIntegralDetail(new IntegralDetailParams()));
    }

    @Test
    public void personalIntegral() throws Exception {
        send("POST", "/integralapi/api/integral/user/query", () -> main.getPersonalIntegral(new PersonalIntegralParams()));
    }

    @Test
    public void integralRule() throws Exception {
        send("POST", "/integralapi/api/integral/rule/display", () -> main.getIntegralRule(new IntegralRuleParams()));
    }

    @Test
    public void reportOpenApp() throws Exception {
        // The app-open report is a GET, so siteId travels in the query.
        send("GET", "/operationapi/api/operation/statistics/openApp", () -> main.reportOpenApp(new OpenAppParams()));
    }

    @Test
    public void failedRequestGivesAnUnsuccessfulResult() {
        // A 500 with a successful-looking body and a 200 with unparsable text both end in the
        // empty result with _success false.
        reply(500, "{\"_success\":true}");
        reply(200, "not json");
        assertFalse(main.subscribe(new CommonParams())._success);
        assertFalse(main.subscribe(new CommonParams())._success);
    }

    @Test
    public void uploadImage() throws Exception {
        File image = tmp.newFile("a.png");
        // Content is written so that the multipart part has a value to check.
        Files.writeString(image.toPath(), "PNG");
        String sent = send("POST", "/govapi/api/app/image/upload", () -> politics.uploadImage(new BoradUpLoadParams(image)));
        // After send's rewrite, the part's headers collapse to =, so the name, file name and
        // content read as one string.
        assertTrue(sent, sent.contains("name=\"file\"; filename=\"a.png=PNG"));
    }

    @Test
    public void boradContent() throws Exception {
        // This GET sends the id in the query, which the request line includes.
        assertTrue(send("GET", "/govapi/api/getAppMessageBoradContent", () -> politics.getBoradContent(new GovDetailParams("7"))).contains("id=7"));
    }

    @Test
    public void lookupTables() throws Exception {
        // Domain is the only POST among these lookups; the other three are GETs.
        send("POST", "/govapi/api/getAppMessageBoradDomain", () -> politics.getBoradDomain(new CommonParams()));
        send("GET", "/govapi/api/getAppMessageBoradLeaderList", () -> politics.getBoradLeader(new CommonParams()));
        send("GET", "/govapi/api/getAppMessageBoradDeptList", () -> politics.getBoradDept(new CommonParams()));
        send("GET", "/govapi/api/getAppMessageBoardType", () -> politics.getBoardType(new CommonParams()));
    }

    @Test
    public void boradStatistics() throws Exception {
        // Statistics is a GET, so its fields travel in the query.
        send("GET", "/govapi/api/appMessageBoradStatistics", () -> politics.getBoradStatistics(new CommonParams()));
    }

    @Test
    public void boradList() throws Exception {
        send("GET", "/govapi/api/getAppMessageBoradList", () -> politics.getBoradList(new BoradListParams()));
    }

    @Test
    public void searchBorad() throws Exception {
        // Search goes by POST form, unlike the GET list.
        send("POST", "/govapi/api/getAppMessageBoradSearchList", () -> politics.searchBorad(new BoradSerchParams()));
    }

    @Test
    public void addAndEditBorad() throws Exception {
        // Add and edit send the same params type to different endpoints.
        send("POST", "/govapi/api/addAppMessageBorad", () -> politics.addBorad(new BoradEditParams()));
        send("POST", "/govapi/api/editAppMessageBorad", () -> politics.editBorad(new BoradEditParams()));
    }

    @Test
    public void deleteBorad() throws Exception {
        // The id is appended straight to the path, giving deleteAppMessageBorad7, and is also sent
        // in the form.
        assertTrue(send("POST", "/govapi/api/deleteAppMessageBorad7", () -> politics.deleteBorad(new GovDetailParams("7"))).contains("id=7"));
    }
}
