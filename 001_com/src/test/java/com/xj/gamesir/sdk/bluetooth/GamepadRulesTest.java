/*
 * Exercises the pad code under Robolectric. GamepadStreamReader turns raw reports from a stream
 * into OnGamesirPacket messages to Main Camera and ends with a disconnect broadcast.
 * CodeReceiverHelper turns report intents into axis and button events for a listener. GamesirIndex
 * hands out pad numbers, and GamepadDetector names the first joystick. DeviceProfileEntry and
 * InputDeviceScanner parse handler lists and pick gamepads. Much of this keeps static state, so
 * each test resets what it touched: static arrays by reflection, numbers by remove, and the
 * message list by clear.
 */
package com.xj.gamesir.sdk.bluetooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;
import com.xj.gamesir.floatwindow.FloatWindowManager;
import com.xj.gamesir.sdk.AxisEvent;
import com.xj.gamesir.sdk.ButtonEvent;
import com.xj.gamesir.sdk.CompositeButtonEvent;
import com.xj.gamesir.sdk.GamesirIndex;
import com.xj.gamesir.sdk.IGameSirEventListener;
import com.xj.gamesir.sdk.receiver.CodeReceiverHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The rules the pad jobs rest on: report decoding, button events, numbering, naming, scanning. */
@RunWith(RobolectricTestRunner.class)
public class GamepadRulesTest {

    /** Gives the reports in order, failing where one is null, then fails for good. */
    static class Reports extends InputStream {
        /**
         * One entry per array read call; a null entry makes that call throw.
         */
        final List<int[]> reports = new ArrayList<int[]>();
        /**
         * Counts every array read call, failed ones included, so the test can tell how long the
         * reader kept trying.
         */
        int reads;

        @Override
        public int read() {
            // Single-byte reads always report end of stream; only the array read carries reports.
            return -1;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            // Past the end of the list every call fails, which is what drives the reader to stop.
            int[] r = reads < reports.size() ? reports.get(reads) : null;
            reads++;
            if (r == null) {
                throw new IOException("link lost");
            }
            for (int i = 0; i < r.length; i++) {
                // The cast wraps values above 127 to negative signed bytes, so the reader sees
                // them as Java bytes.
                b[off + i] = (byte) r[i];
            }
            return r.length;
        }
    }

    @Test
    public void reportsDecodeToPacketsAndElevenFailuresEndTheReader() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothDevice pad = ShadowBluetoothDevice.newInstance("00:11:22:33:44:88");
        Reports in = new Reports();
        in.reports.add(new int[] {0, 0xC4, 0, 64, 127, 200, 64, 255, 0xFF, 0xFF, 4, 0});
        in.reports.add(null);
        in.reports.add(new int[] {0, 0x01, 128, 128, 128, 128, 128, 128, 0, 0, 0, 0});
        in.reports.add(new int[] {0, 0xC4, 128, 128, 128, 128, 200, 128, 0x01, 0x20, 8, 0});
        // The message list is static and shared across tests, so it is emptied before this run.
        UnityPlayer.messages.clear();
        // run() executes on the test thread, so it returns only after the reader has stopped.
        new GamepadStreamReader(pad, in, app).run();
        // The expected messages are prefixed with the pad number tied to the stream's hash code.
        // The test looks that number up, then frees it so later tests start clean.
        int n = GamesirIndex.getGamapadIndex(in.hashCode());
        GamesirIndex.remove(in.hashCode());
        assertEquals("[Main Camera.OnGamesirPacket(" + n + ":1,1,1,1,1,1,1,1,1,1,0,1,0,1,1,1,-1.0,-0.5,0.0,0.5625,0.0,1.0,1.0,1.0,), "
                + "Main Camera.OnGamesirPacket(" + n + ":1,1,1,1,1,1,1,1,1,1,0,1,0,1,1,1,-1.0,-0.5,0.0,0.5625,0.0,1.0,1.0,1.0,), "
                + "Main Camera.OnGamesirPacket(" + n + ":1,0,0,0,0,0,0,0,0,0,1,0,1,0,1,0,0.0,0.0,0.0,0.0,0.5625,0.0,-1.0,-1.0,)]",
                UnityPlayer.messages.toString());
        // failures count over the whole run: one between reports, ten after
        assertEquals(4 + 10, in.reads);
        // The final broadcast must announce the disconnect and carry the same device the reader
        // was built with.
        Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("ACTION_SPP_DISCONNECTED", last.getAction());
        assertEquals(pad, last.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
    }

    /**
     * Builds the intent the helper listens for: a pad key, a 16-slot array with 1 at each pressed
     * position, and the fixed axis values 0.5, 0, 0, 0, 1, 0, 0, -1.
     */
    static Intent report(int key, int... pressed) {
        int[] buttons = new int[16];
        for (int p : pressed) {
            buttons[p] = 1;
        }
        return new Intent("KEY_CODE_FROM_SERVICE_SDK").putExtra("KEY_INDEX", key).putExtra("KEY_CODE", buttons)
                .putExtra("KEY_3D", new float[] {0.5f, 0, 0, 0, 1, 0, 0, -1});
    }

    @Test
    public void buttonChangesBecomeMaskedEventsAfterTheFirstReport() throws Exception {
        // initFlags and buttonStates are private static arrays that outlive a test. Swapping in
        // zeroed four-slot arrays makes this pad's first report count as its first.
        for (String name : new String[] {"initFlags", "buttonStates"}) {
            Field f = CodeReceiverHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, new int[4]);
        }
        final List<String> events = new ArrayList<String>();
        CodeReceiverHelper helper = new CodeReceiverHelper(new IGameSirEventListener() {
            public void onGamesirAxisEvent(AxisEvent e) {
                events.add("axis" + e.getGamepadIndex() + " " + e.getLeft3DX() + " " + e.getL2() + " " + e.getHatY());
            }

            public void onGamesirButtonEvent(ButtonEvent e) {
                events.add((e.getAction() == 0 ? "down" : "up") + e.getGamepadIndex() + " " + e.getKeyCode());
            }

            public void onGamesirCompositeButtonEvent(CompositeButtonEvent e) {
                events.add("composite " + e.getCompositeName());
            }
        });
        Context app = RuntimeEnvironment.getApplication();
        int n = GamesirIndex.getGamapadIndex(4242);
        // The first report only sets the baseline: it gives an axis event but no button event,
        // even though position 0 is pressed.
        helper.onReceive(app, report(4242, 0));
        // Adding positions 8, 9, 13 and 15 gives five down events. The next report, which keeps
        // only 8 and 9, gives three up events.
        helper.onReceive(app, report(4242, 0, 8, 9, 13, 15));
        helper.onReceive(app, report(4242, 8, 9));
        GamesirIndex.remove(4242);
        String a = "axis" + n + " 0.5 1.0 -1.0";
        // Every report gives the same axis event built from the fixed axis array. Button key codes
        // are single-bit values such as 64, 16 and 32768.
        assertEquals("[" + a + ", " + a + ", down" + n + " 64, down" + n + " 16, down" + n + " 32, down" + n + " 8, down" + n
                + " 32768, " + a + ", up" + n + " 64, up" + n + " 8, up" + n + " 32768]", events.toString());
    }

    @Test
    public void gamepadNumbersStartAtOneAndAreReused() {
        // Numbers start at 1, differ per key and repeat for the same key. A removed key's number
        // goes to the next new key, so 103 gets 101's number, and even key 10000 gets a number of
        // at least 1.
        int a = GamesirIndex.getGamapadIndex(101);
        int b = GamesirIndex.getGamapadIndex(102);
        assertTrue(a >= 1);
        assertNotEquals(a, b);
        assertEquals(a, GamesirIndex.getGamapadIndex(101));
        GamesirIndex.remove(101);
        assertEquals(a, GamesirIndex.getGamapadIndex(103));
        assertTrue(GamesirIndex.getGamapadIndex(10000) >= 1);
        // The registry is static, so every key used here is removed again.
        GamesirIndex.remove(102);
        GamesirIndex.remove(103);
        GamesirIndex.remove(10000);
    }

    /**
     * Adds one input device with id 9 and the given name, ids and sources, runs detection, then
     * removes the device so each call sees only its own. deviceName is reset to "" first, so a
     * result of "false " means nothing was chosen.
     */
    static String detect(String name, int vendor, int product, int sources) {
        Application app = RuntimeEnvironment.getApplication();
        InputManager im = (InputManager) app.getSystemService(Context.INPUT_SERVICE);
        shadowOf(im).addInputDevice(new InputDevice.Builder().setId(9).setName(name).setVendorId(vendor).setProductId(product)
                .setSources(sources).addMotionRange(MotionEvent.AXIS_X, sources, -1, 1, 0, 0, 0).build());
        FloatWindowManager.deviceName = "";
        GamepadDetector.detectGamepad(app);
        shadowOf(im).removeInputDevice(9);
        return FloatWindowManager.forceConnected + " " + FloatWindowManager.deviceName;
    }

    @Test
    public void firstJoystickIsNamedByDriverNameElseByIds() {
        // A name containing the G2 or G3 marker, in any letter case, gets a fixed display name.
        // Otherwise vendor 0x05ac with product 0x022d gets the 2.4G name, and any other joystick
        // keeps its own name. A device named eventserver-Joystick, or one whose source is only a
        // mouse, is not taken.
        assertEquals("true 小鸡手柄G2", detect("xiaoji Gamesir-G2", 1, 2, InputDevice.SOURCE_JOYSTICK));
        assertEquals("true 小鸡手柄G3", detect("GameSir-G3s wireless", 1, 2, InputDevice.SOURCE_JOYSTICK));
        assertEquals("true 小鸡手柄(2.4G)", detect("Pad X", 0x05ac, 0x022d, InputDevice.SOURCE_JOYSTICK));
        assertEquals("true Pad X", detect("Pad X", 0x1234, 0x5678, InputDevice.SOURCE_JOYSTICK));
        assertEquals("false ", detect("eventserver-Joystick", 0x05ac, 0x022d, InputDevice.SOURCE_JOYSTICK));
        assertEquals("false ", detect("Gamesir-G2", 0x05ac, 0x022d, InputDevice.SOURCE_MOUSE));
    }

    /**
     * Builds an entry from a space-separated handler list, optionally marked as HCI.
     */
    static DeviceProfileEntry entry(String handlers, boolean hci) {
        DeviceProfileEntry e = new DeviceProfileEntry();
        e.setHandlers(handlers.split(" "));
        if (hci) {
            e.markHci();
        }
        return e;
    }

    @Test
    public void handlersParseAndGamepadsNeedAnEventHandler() throws Exception {
        // Indexes come from the digits after js, mouse and event: js0 gives 0, mouse1 gives 1, and
        // event2 gives 2 plus the handler name event2. A missing kind gives -1, and a list with no
        // event handler gives null.
        DeviceProfileEntry pad = entry("sysrq kbd event2 js0 mouse1", false);
        assertEquals(0, pad.getJoystickIndex());
        assertEquals(1, pad.getMouseIndex());
        assertEquals(2, pad.getDeviceIndex());
        assertEquals("event2", pad.getEventHandler());
        DeviceProfileEntry keys = entry("kbd leds event5", false);
        assertEquals(-1, keys.getJoystickIndex());
        assertEquals(-1, keys.getMouseIndex());
        DeviceProfileEntry remote = entry("event7", true);
        DeviceProfileEntry loose = entry("js3", false);
        assertEquals(-1, loose.getDeviceIndex());
        assertNull(loose.getEventHandler());

        // the device file can't be fed here, so the scanner's map is filled as its parser fills it
        InputDeviceScanner scanner = new InputDeviceScanner();
        // devices is private, so reflection reaches the same map the parser fills. Its contents
        // are cleared and replaced with the four entries built above.
        Field f = InputDeviceScanner.class.getDeclaredField("devices");
        f.setAccessible(true);
        HashMap devices = (HashMap) f.get(scanner);
        devices.clear();
        devices.put(2, pad);
        devices.put(5, keys);
        devices.put(7, remote);
        devices.put(8, loose);
        // Two of the four count. pad has a joystick and an event handler, and remote is HCI with
        // an event handler. keys has no joystick, and loose has no event handler.
        List list = scanner.getGamepadList();
        assertEquals(2, list.size());
        assertTrue(list.contains(pad) && list.contains(remote));
    }
}
