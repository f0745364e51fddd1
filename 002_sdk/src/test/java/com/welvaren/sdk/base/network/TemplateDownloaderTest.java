package com.welvaren.sdk.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ProbeApi;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateDownloaderTest {
    static StandInServer server;
    static ProbeApi api;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        api = ProbeApi.install(server);
        api.files.put("t.tpl", new byte[20000]);
        api.files.put("big.tpl", new byte[4000000]);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Downloads each url in turn and returns the handler's messages once one ends the last one. */
    static List<Message> download(String... urls) throws InterruptedException {
        final List<Message> messages = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(Message.obtain(msg)));
        for (String url : urls) {
            TemplateDownloader.getInstance().download(RuntimeEnvironment.getApplication(), url, handler);
        }
        for (int i = 0; i < 200 && TemplateDownloader.getInstance().downloadTask != null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return messages;
    }

    @Test
    public void downloadReportsProgressThenSuccessAndDeletesTheFile() throws Exception {
        List<Message> messages = download("127.0.0.1:" + server.port() + "/files/t.tpl");

        Message last = messages.get(messages.size() - 1);
        assertEquals(4, last.what);
        Message progress = messages.get(messages.size() - 2);
        assertEquals(3, progress.what);
        assertEquals(20000, progress.arg1);
        assertEquals(20000, progress.arg2);
        assertTrue(messages.size() > 3);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "test.tpl").exists());
    }

    @Test
    public void missingFileOrRefusedPortFailsWithTheCode() throws Exception {
        List<Message> messages = download(server.baseUrl() + "files/none.tpl");
        assertEquals(1, messages.size());
        assertEquals(5, messages.get(0).what);
        assertEquals(404, messages.get(0).obj);

        ServerSocket socket = new ServerSocket(0);
        socket.close();
        messages = download("http://127.0.0.1:" + socket.getLocalPort() + "/files/t.tpl");
        assertEquals(1, messages.size());
        assertEquals(5, messages.get(0).what);
        assertEquals(0, messages.get(0).obj);
    }

    @Test
    public void secondDownloadCancelsTheFirst() throws Exception {
        List<Message> messages = download(server.baseUrl() + "files/big.tpl", server.baseUrl() + "files/t.tpl");

        assertEquals(9, messages.get(0).what);
        int ends = 0;
        for (Message m : messages) {
            ends += m.what == 4 || m.what == 5 ? 1 : 0;
            assertTrue(m.arg2 == 0 || m.arg2 == 20000);
        }
        assertEquals(1, ends);
        assertEquals(4, messages.get(messages.size() - 1).what);
    }
}
