package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.garrevex.ssjj.AuthorizeActivity;
import com.ngds.pad.PadServiceBinder;
import com.unity3d.player.UnityPlayer;
import com.xj.gamesir.floatwindow.FloatIconView;
import com.xj.gamesir.floatwindow.FloatWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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
        pad();
        server.stop();
    }

    /** A pad-service pad presses A and moves the left stick; the float service shows the pad icon. */
    void pad() throws Exception {
        PadServiceBinder.getInstance(activity).listener.onKeyDown(96, null);
        PadServiceBinder.getInstance(activity).listener.onLeftStick(0.5f, -1f, null);
        for (String m : UnityPlayer.messages) {
            if (m.contains(".Response(6")) {
                say("pad", "Unity got " + m);
            }
        }
        View icon = null;
        for (int i = 0; i < 150 && icon == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(FloatWindowManager.getWindowManager(activity))).getViews()) {
                icon = v instanceof FloatIconView ? v : icon;
            }
        }
        say("pad", "floating pad icon shown: " + (icon != null) + ", pad connected: " + FloatWindowManager.isConnected());
    }

    static void say(String job, Object what) {
        System.out.println("[" + job + "] " + what);
    }
}
