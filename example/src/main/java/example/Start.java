package example;

import android.os.Handler;
import android.os.Looper;

import com.garrevex.ssjj.AuthorizeActivity;
import com.unity3d.player.UnityPlayer;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.base.network.NetworkProbeManager;
import com.welvaren.sdk.base.network.TemplateDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ProbeApi;
import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game scripts' part: launches the app's start activity under Robolectric, then makes the
 * calls a script makes, one per job, and prints what comes back. Run with the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    StandInServer server;
    AuthorizeActivity activity;

    @Test
    public void run() throws Exception {
        server = StandInServer.start();
        ActivityController<AuthorizeActivity> controller = Robolectric.buildActivity(AuthorizeActivity.class).setup();
        activity = controller.get();
        say("start", "AuthorizeActivity up; UnityPlayer.currentActivity set: " + (UnityPlayer.currentActivity == activity));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("imagehook")) {
            if (item.msg.contains("res:")) {
                say("start", item.msg);
            }
        }
        net();
        server.stop();
    }

    /** Network diagnostics of the stand-in server's host, then a template download from it. */
    void net() throws Exception {
        ProbeApi probes = ProbeApi.install(server);
        server.proxyHttp();
        ApiConfig.baseUrl = server.baseUrl();
        NetworkProbeManager.getInstance().startGameCheck(activity, "127.0.0.1");
        for (String stage : new String[] {"DNS", "CURL", "PING", "TRACEROUTE"}) {
            for (int i = 0; i < 1800 && probes.records(stage).isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            say("net", "record submitted: " + probes.records(stage));
        }
        probes.files.put("test.tpl", new byte[10000]);
        final List<String> messages = new ArrayList<String>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add("what=" + msg.what + (msg.what == 3 ? " " + msg.arg1 + "/" + msg.arg2 : " " + msg.obj)));
        TemplateDownloader.getInstance().download(activity, "127.0.0.1:" + server.port() + "/files/test.tpl", handler);
        for (int i = 0; i < 200 && !String.valueOf(messages).matches(".*what=[45].*"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        say("net", "template download: " + messages);
    }

    static void say(String job, Object what) {
        System.out.println("[" + job + "] " + what);
    }
}
