/*
 * Checks under Robolectric that launching AuthorizeActivity makes it the current activity in both
 * UnityPlayer and Config. It also checks that the launch copies two asset bundles into the files
 * directory and reports each copy to the log tagged imagehook. A second launch must reuse those
 * copies: the count of "copy " log lines stays at two, while the "res: ok: " lines double to four.
 * The test ends by copying one file from the top of the assets folder.
 */
package com.garrevex.ssjj;

import static org.junit.Assert.*;

import com.garrevex.ssjj.config.Config;
import com.unity3d.player.UnityPlayer;
import com.utils.AssetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Collects the imagehook messages that contain the given text. ShadowLog keeps every log line
     * of the test, so the counts grow across launches within this one test.
     */
    static List<String> hookLog(String part) {
        List<String> found = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("imagehook")) {
            if (item.msg.contains(part)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    @Test
    public void startCopiesBothBundlesOnceAndHandsThemToTheHook() {
        AuthorizeActivity activity = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity, Config.context);
        // Each copy is named after its bundle plus "_" and the package file's modification time in
        // milliseconds, so the expected names can be rebuilt here.
        long mtime = new File(activity.getPackageResourcePath()).lastModified();
        for (String name : new String[] {"module.assetbundle", "modulebase.assetbundle"}) {
            File copy = new File(activity.getFilesDir(), name + "_" + mtime);
            assertTrue(copy.getPath(), copy.length() > 0);
            assertTrue(hookLog("res: ok: ").toString(), hookLog("res: ok: ").toString().contains(copy.getName()));
        }
        assertEquals(2, hookLog("copy ").size());

        Robolectric.buildActivity(AuthorizeActivity.class).setup();
        assertEquals(2, hookLog("copy ").size());
        assertEquals(4, hookLog("res: ok: ").size());
        // an asset at the top of the assets folder
        AssetUtil.copyAssetsToFilesDir("", "btnSelect.png", "", "btnSelect.png");
        assertTrue(new File(activity.getFilesDir(), "btnSelect.png").length() > 0);
    }
}
