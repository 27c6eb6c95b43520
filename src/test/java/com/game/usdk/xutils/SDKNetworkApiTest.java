/*
 * Runs SDKNetworkApi.postRequest and NetworkUtils.downloadFileRequest against StubServer. Answer
 * records whichever callback fires, and await polls the main looper until one arrives. The
 * envelope cases follow: code 0 calls onSuccess, another code calls onError with code, msg and
 * data, and an unparsable body or unreachable host calls onNetError. Every answer is asserted to
 * arrive on the main thread.
 */
package com.game.usdk.xutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.game.usdk.UrlConfig;
import com.game.usdk.xutils.http.net.NetworkCallback;
import com.game.usdk.xutils.http.net.NetworkUtils;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** The SDK's network layer against the server stand-in: envelope branches and the file download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // Conscrypt breaks the JDK's TLS that the stand-in server and HttpURLConnection use
public class SDKNetworkApiTest {

    /** Records the one answer and whether it came on the main thread. */
    static class Answer implements SDKNetworkCallback, NetworkCallback {
        /**
         * kind stays null until a callback fires, and await uses it as its done flag.
         */
        String kind, msg, data;
        int code;
        boolean onMain;

        private void set(String kind, int code, String msg, String data) {
            this.onMain = Looper.myLooper() == Looper.getMainLooper();
            this.code = code;
            this.msg = msg;
            this.data = data;
            // kind is written last, after the fields await's caller reads.
            this.kind = kind;
        }

        public void onSuccess(int code, String msg, String data) { set("success", code, msg, data); }
        public void onError(int code, String msg, String data) { set("error", code, msg, data); }
        /**
         * Network and download callbacks carry code 0 and no data.
         */
        public void onNetError(String errorMsg) { set("net", 0, errorMsg, null); }
        public void onSuccess(String savedPath) { set("saved", 0, savedPath, null); }
        public void onFailure(String msg) { set("failed", 0, msg, null); }
    }

    @BeforeClass
    public static void startServer() {
        // Started once for the class; reset clears its state before each test.
        StubServer.start();
    }

    @Before
    public void reset() {
        StubServer.reset();
    }

    private static Answer await(Answer answer) throws InterruptedException {
        // Up to 400 rounds of 50 ms, about twenty seconds.
        for (int i = 0; i < 400 && answer.kind == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Names the kind and message, so a failed or off-thread answer shows what came.
        assertTrue("answered on the main thread " + answer.kind + " " + answer.msg, answer.kind != null && answer.onMain);
        return answer;
    }

    private static Answer post(String url, Map<String, String> params) throws InterruptedException {
        Answer answer = new Answer();
        new SDKNetworkApi(RuntimeEnvironment.getApplication(), false).postRequest(url, params, answer);
        return await(answer);
    }

    @Test
    public void successEnvelopeGivesDataAndServerGetsTheForm() throws Exception {
        Map<String, String> params = new HashMap<>();
        // A space, & and = check that the form survives encoding: the server must decode exactly
        // this map, and its uname echoes puid.
        params.put("puid", "player 1&2=3");
        params.put("ptoken", "tok");
        Answer answer = post(UrlConfig.URL_U_VERIFY_TOKEN, params);
        assertEquals("success", answer.kind);
        assertEquals(0, answer.code);
        assertEquals("player 1&2=3", JSONObject.parseObject(answer.data).getString("uname"));
        assertEquals(params, StubServer.requests(UrlConfig.URL_U_VERIFY_TOKEN).get(0));
    }

    @Test
    public void otherCodeGivesOnError() throws Exception {
        // Code 7 is neither success nor a network failure, so onError receives the code, message
        // and data as sent.
        StubServer.answer(UrlConfig.URL_U_ORDER_V2, 7, "refused", "{\"why\":\"x\"}");
        Answer answer = post(UrlConfig.URL_U_ORDER_V2, new HashMap<>());
        assertEquals("error", answer.kind);
        assertEquals(7, answer.code);
        assertEquals("refused", answer.msg);
        assertEquals("x", JSONObject.parseObject(answer.data).getString("why"));
    }

    @Test
    public void unparsableBodyGivesOnNetError() throws Exception {
        // The code is 0, but a body that isn't JSON still ends in onNetError.
        StubServer.answer(UrlConfig.URL_U_INIT, 0, "ok", "not json");
        assertEquals("net", post(UrlConfig.URL_U_INIT, new HashMap<>()).kind);
    }

    @Test
    public void unreachableHostGivesOnNetError() throws Exception {
        // The host can't be resolved, so the request fails before any response.
        assertEquals("net", post("https://nowhere.invalid/index.php", new HashMap<>()).kind);
    }

    @Test
    public void downloadSavesTheFileIntoNewFolders() throws Exception {
        File apk = new File(System.getProperty("stub.pluginApk"));
        // Makes the file downloadable under /download/ with its own name; the version and hash
        // don't affect this download.
        StubServer.offerPlugin(apk, "4", "md5");
        String url = "https://gameapi.vendor.example/download/" + apk.getName();
        // plugin_d/new doesn't exist yet, so the download must create the folders; success reports
        // the saved path.
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plugin_d/new/p.apk");
        Answer answer = new Answer();
        NetworkUtils.getInstance().downloadFileRequest(url, target.getPath(), answer);
        assertEquals("saved", await(answer).kind);
        assertEquals(target.getPath(), answer.msg);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(target.toPath()));
    }
}
