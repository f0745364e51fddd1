package example;

import com.garrevex.ssjj.AuthorizeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubs.server.StandInServer;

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
        server.stop();
    }

    static void say(String job, Object what) {
        System.out.println("[" + job + "] " + what);
    }
}
