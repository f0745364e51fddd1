/*
 * Checks HttpPoster.postRequest against a local HTTP server started for the test. A form field
 * sent by POST arrives decoded, non-ASCII text included, and the reply body comes back as a
 * string. Once the server stops, the same call returns "" rather than throwing.
 */
package com.xj.gamesir.sdk.bluetooth;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import stubs.server.StandInServer;

public class HttpPosterTest {
    @Test
    public void postsTheFormAndReturnsTheBodyOrEmpty() throws Exception {
        StandInServer server = StandInServer.start();
        server.route("/gamesir", new StandInServer.Route() {
            public StandInServer.Reply answer(StandInServer.Request r) {
                return StandInServer.Reply.text(r.method + " " + r.param("name") + " 手柄");
            }
        });
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("name", "小鸡 G3"));
        assertEquals("POST 小鸡 G3 手柄", HttpPoster.postRequest(server.baseUrl() + "gamesir/list", params));
        server.stop();
        assertEquals("", HttpPoster.postRequest(server.baseUrl() + "gamesir/list", params));
    }
}
