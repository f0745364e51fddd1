package com.garrevex.ssjj;

import static org.junit.Assert.*;

import com.garrevex.ssjj.config.Config;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startCopiesBothBundles() {
        AuthorizeActivity activity = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity, Config.context);
        String[] names = activity.getFilesDir().list();
        assertEquals(2, names.length);
    }
}
