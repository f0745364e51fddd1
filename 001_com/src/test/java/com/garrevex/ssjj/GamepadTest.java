/*
 * Drives the gamepad features of AuthorizeActivity under Robolectric: pad-service key and stick
 * events, the floating icon and its panel, Bluetooth and USB connection broadcasts, and SPP input
 * reports. Each test starts from a freshly set-up activity with FloatWindowManager's static
 * windows cleared. Windows are found by scanning the views the shadow window manager holds. The
 * icon's timer and the SPP reader run off the main thread, so the wait helpers sleep and then
 * drain the main looper until the expected window or message appears, giving up after 150 rounds.
 * Text views with ids 10001 to 10003 inside the panel carry the connection texts that the tests
 * check.
 */
package com.garrevex.ssjj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ngds.pad.PadServiceBinder;
import com.unity3d.player.UnityPlayer;
import com.xj.gamesir.floatwindow.BluetoothPanelView;
import com.xj.gamesir.floatwindow.FloatIconConfig;
import com.xj.gamesir.floatwindow.FloatIconView;
import com.xj.gamesir.floatwindow.FloatWindowManager;
import com.xj.gamesir.sdk.GamesirIndex;
import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The gamepad jobs from the start: AuthorizeActivity with Robolectric as the phone. */
@RunWith(RobolectricTestRunner.class)
public class GamepadTest {
    Application app;
    /**
     * Built in launch and torn down in close; the tests reach the panel and icon settings through
     * activity.inputInterceptor.
     */
    ActivityController<AuthorizeActivity> controller;
    AuthorizeActivity activity;

    @Before
    public void launch() throws Exception {
        // FloatWindowManager keeps its windows and layout in static fields, so a window left by
        // one test would otherwise be reused by the next.
        for (String name : new String[] {"floatView", "bigWindow", "floatLayoutParams", "windowManager"}) {
            Field f = FloatWindowManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        // The connection flags are static too; if one were left true, a later test would start
        // with the icon in its connected colour.
        FloatWindowManager.hidConnected = FloatWindowManager.sppConnected = FloatWindowManager.forceConnected = false;
        FloatIconConfig.enabled = true;
        FloatIconConfig.iconLocation = 0;
        // UnityPlayer.messages is shared by all tests, and some of them compare it as a whole.
        UnityPlayer.messages.clear();
        app = RuntimeEnvironment.getApplication();
        // The adapter is enabled before setup, so the activity's start-up sees Bluetooth already
        // on; hidButtonConnectsAPairedPad turns it off afterwards to test the enabling path.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        controller = Robolectric.buildActivity(AuthorizeActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Destroying the activity lets it stop its listeners and windows; the idle that follows
        // runs whatever that posted to the main thread.
        controller.pause().stop().destroy();
        idle();
    }

    static void idle() {
        // Robolectric queues posted work and broadcasts on the main looper, and they run only when
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View window(Class<?> type) {
        // Returns the first attached view that is an instance of type, or null if there is none,
        // so the tests can assert that a window has gone.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(FloatWindowManager.getWindowManager(RuntimeEnvironment.getApplication()))).getViews()) {
            if (type.isInstance(v)) {
                return v;
            }
        }
        return null;
    }

    /** Waits up to 3 s for the float service's timer to show the window of that type. */
    static View awaitWindow(Class<?> type) throws InterruptedException {
        // 150 rounds of 20 ms give the 3 s limit; each round idles the looper so that shows posted
        // by the timer's thread take effect.
        for (int i = 0; i < 150 && window(type) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return window(type);
    }

    /** The phone's HID host profile: keeps the devices asked to connect. */
    public static class HidHost implements BluetoothProfile {
        /**
         * Records each device passed to connect, in order, so tests can assert that exactly the
         * bonded pad was handed to the HID profile.
         */
        public final List<BluetoothDevice> connected = new ArrayList<BluetoothDevice>();

        public boolean connect(BluetoothDevice device) {
            connected.add(device);
            return true;
        }

        @Override public List<BluetoothDevice> getConnectedDevices() { return connected; }
        @Override public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) { return connected; }
        /**
         * Reports state 0 for every device, whatever has been connected.
         */
        @Override public int getConnectionState(BluetoothDevice device) { return 0; }
        @Override public BluetoothAdapter getAdapter() { return BluetoothAdapter.getDefaultAdapter(); }
        @Override public void onServiceConnected(android.os.IBinder service) { }
        @Override public void onServiceDisconnected() { }
    }

    static BluetoothDevice device(String address, String name, int bond) {
        // Robolectric builds the device from the address alone; name and bond state are set on its
        // shadow, because the receivers read both.
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
        shadowOf(d).setName(name);
        shadowOf(d).setBondState(bond);
        return d;
    }

    void send(String action, BluetoothDevice d) {
        // The device travels as EXTRA_DEVICE. The idle delivers the broadcast, so the panel texts
        // can be asserted straight after.
        app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        idle();
    }

    static int iconColour(FloatIconView icon) {
        // Reads the pixel at (1,1) of the icon's bitmap and masks off alpha: 0x9e9e9e means
        // nothing is connected and 0x2eb84c means connected.
        return ((BitmapDrawable) ((ImageView) icon.getChildAt(0)).getDrawable()).getBitmap().getPixel(1, 1) & 0xffffff;
    }

    static String text(int id) {
        return ((TextView) window(BluetoothPanelView.class).findViewById(id)).getText().toString();
    }

    /** The panel's buttons: 0 HID, 2 SPP, 4 help, 6 hide (dividers between). */
    static View button(int index) {
        // The panel's first child is the button row, and buttons sit at even indexes with dividers
        // between them.
        return ((LinearLayout) ((BluetoothPanelView) window(BluetoothPanelView.class)).getChildAt(0)).getChildAt(index);
    }

    BluetoothPanelView openPanel() {
        // Opens the panel directly, with no icon tap, and returns null if the panel was not
        // attached.
        activity.inputInterceptor.openWindow();
        idle();
        return (BluetoothPanelView) window(BluetoothPanelView.class);
    }

    static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The event goes straight to onTouchEvent,
        // with no dispatch through the view tree.
        v.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Fails with the whole message list in its text if no entry contains part after about 3 s.
     */
    static void await(List<String> list, String part) throws InterruptedException {
        for (int i = 0; i < 150 && !contains(list, part); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(part + " in " + list, contains(list, part));
    }

    static boolean contains(List<String> list, String part) {
        // SPP reports are appended from a reader thread, so the list is iterated while holding its
        // monitor.
        synchronized (list) {
            for (String s : list) {
                if (s.contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void padServiceEventsReachUnity() {
        // Calls the listener directly to feed events without a real pad service. Traced against
        // the assertion: onKeyDown gives prefix 60 and onKeyUp gives 61. A pressure of 0.5 on key
        // 97 counts as down (60_ButtonB), and 0 counts as up (61_ButtonB). The keys 96, 97 and 4
        // become names, 106 stays numeric, and 50 sends an empty name. Left and right sticks use
        // 62 and 63, followed by the x,y values.
        PadServiceBinder pad = PadServiceBinder.getInstance(activity);
        pad.listener.onKeyDown(96, null);
        pad.listener.onKeyPressure(97, 0.5f, null);
        pad.listener.onKeyPressure(97, 0f, null);
        pad.listener.onKeyUp(4, null);
        pad.listener.onKeyDown(106, null);
        pad.listener.onKeyDown(50, null);
        pad.listener.onLeftStick(0.5f, -1f, null);
        pad.listener.onRightStick(-0.25f, 1f, null);
        assertEquals("[Main Camera.Response(60_ButtonA), Main Camera.Response(60_ButtonB), Main Camera.Response(61_ButtonB), "
                + "Main Camera.Response(61_ButtonBack), Main Camera.Response(60_106), Main Camera.Response(60_), "
                + "Main Camera.Response(62_0.5,-1.0), Main Camera.Response(63_-0.25,1.0)]", UnityPlayer.messages.toString());
        // Pausing clears the listener, so no events reach Unity while the activity is in the
        // background. Resume is needed so that close can pause again.
        controller.pause();
        assertNull(pad.listener);
        controller.resume();
    }

    @Test
    public void iconShowsDragsSnapsAndTapOpensPanel() throws Exception {
        // The timer shows the icon without any call from the test; it appears in the colour for
        // nothing connected.
        FloatIconView icon = (FloatIconView) awaitWindow(FloatIconView.class);
        assertEquals(0x9e9e9e, iconColour(icon));
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        int width = FloatWindowManager.getWindowManager(app).getDefaultDisplay().getWidth();
        int height = FloatWindowManager.getWindowManager(app).getDefaultDisplay().getHeight();
        // With iconLocation 0 (set in launch), the icon starts at the display's full width and
        // half its height.
        assertEquals(width, lp.x);
        assertEquals(height / 2, lp.y);
        // A drag grabbed at (5,5) and dropped at (100,200) leaves x at -5 and y at 195, which is
        // the drop y less the 5-pixel grab offset.
        touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
        touch(icon, MotionEvent.ACTION_MOVE, 100, 200);
        touch(icon, MotionEvent.ACTION_UP, 100, 200);
        assertEquals(-5, lp.x);
        assertEquals(195, lp.y);
        touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
        touch(icon, MotionEvent.ACTION_MOVE, width - 20, height - 10);
        touch(icon, MotionEvent.ACTION_UP, width - 20, height - 10);
        // Dropped 20 px from the right and 10 px from the bottom, the icon ends at width - 25 and
        // height - 5.
        assertEquals(width - 25, lp.x);
        assertEquals(height - 5, lp.y);
        // Down and up at the same point, with no move, counts as a tap: the icon is removed and
        // the panel opens showing its prompt text.
        touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
        touch(icon, MotionEvent.ACTION_UP, 5, 5);
        assertNull(window(FloatIconView.class));
        assertEquals("请在上方选择手柄连接模式", text(10003));
    }

    @Test
    public void panelButtonsHideHelpAndSettings() throws Exception {
        FloatIconView icon = (FloatIconView) awaitWindow(FloatIconView.class);
        touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
        touch(icon, MotionEvent.ACTION_UP, 5, 5);
        // The button at index 6 hides the panel and puts the icon back.
        button(6).performClick();
        assertNull(window(BluetoothPanelView.class));
        assertNotNull(window(FloatIconView.class));
        openPanel();
        // The help button closes the panel and starts a VIEW of the help URL, which is read back
        // as the next started activity.
        button(4).performClick();
        assertNull(window(BluetoothPanelView.class));
        assertEquals("http://www.vendor.example/help/sdk/", shadowOf(app).getNextStartedActivity().getDataString());
        // The first child of the panel's third child opens the system Bluetooth settings screen.
        BluetoothPanelView panel = openPanel();
        ((RelativeLayout) panel.getChildAt(2)).getChildAt(0).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // After setHiddenConnectIcon, hiding the panel must not bring the icon back, even after
        // the icon timer has had a second to run.
        activity.inputInterceptor.setHiddenConnectIcon();
        FloatWindowManager.hideFloatWindow(app);
        openPanel();
        button(6).performClick();
        Thread.sleep(1100);
        idle();
        assertNull(window(FloatIconView.class));
        assertNull(window(BluetoothPanelView.class));
    }

    @Test
    public void panelWhoseWindowOrArtFailsIsTriedAgainOrShownEmpty() throws Exception {
        // the overlay window is refused: nothing is kept, so hiding is safe and the next open shows it
        final WindowManager real = FloatWindowManager.getWindowManager(app);
        Field f = FloatWindowManager.class.getDeclaredField("windowManager");
        f.setAccessible(true);
        // A proxy WindowManager that throws BadTokenException on addView and passes every other
        // call to the real one, as a phone does when an overlay is refused.
        f.set(null, Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[] {WindowManager.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addView")) {
                        throw new WindowManager.BadTokenException("overlay refused");
                    }
                    return method.invoke(real, args);
                }));
        // Show fails inside addView; the hide straight after must not throw, and the panel is not
        // left half-kept.
        FloatWindowManager.showBigWindow(app);
        FloatWindowManager.hideBigWindow(app);
        f.set(null, real);
        // After the real manager is restored, opening the panel succeeds, so the failed attempt
        // held nothing that blocks a retry.
        assertNotNull(openPanel());
        FloatWindowManager.hideBigWindow(app);
        // an asset that fails to open: a panel without buttons or texts, whose texts are skipped
        FloatWindowManager.showBigWindow(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        // With no art, the panel is still attached but has no children.
        assertEquals(0, ((BluetoothPanelView) window(BluetoothPanelView.class)).getChildCount());
        // With the text views absent, setting the status text must be skipped without throwing.
        FloatWindowManager.setStatusText("搜索设备开始...");
        FloatWindowManager.hideBigWindow(app);
    }

    @Test
    public void iconHiddenWhenAppNotInFrontAndPlacedWhereAsked() throws Exception {
        assertNotNull(awaitWindow(FloatIconView.class));
        ActivityManager am = (ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // IMPORTANCE_CACHED makes the app look as if it is in the background; the icon timer polls
        // this and removes the icon.
        shadowOf(am).setProcesses(Collections.singletonList(info));
        for (int i = 0; i < 150 && window(FloatIconView.class) != null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNull(window(FloatIconView.class));
        // The saved layout params are cleared, so the next show works out the position again from
        // the new location setting.
        Field f = FloatWindowManager.class.getDeclaredField("floatLayoutParams");
        f.setAccessible(true);
        f.set(null, null);
        // Location 7 puts the icon at half the display width and at its full height.
        activity.inputInterceptor.setIconLocation(7);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        View icon = awaitWindow(FloatIconView.class);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        assertEquals(FloatWindowManager.getWindowManager(app).getDefaultDisplay().getWidth() / 2, lp.x);
        assertEquals(FloatWindowManager.getWindowManager(app).getDefaultDisplay().getHeight(), lp.y);
    }

    @Test
    public void bluetoothEventsUpdatePanelAndIcon() throws Exception {
        HidHost hid = new HidHost();
        // The adapter hands out HidHost as its HID_HOST proxy, so connect calls can be counted.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HID_HOST, hid);
        FloatIconView icon = (FloatIconView) awaitWindow(FloatIconView.class);
        openPanel();
        // With the adapter on, the HID button starts discovery.
        button(0).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        BluetoothDevice pad = device("00:11:22:33:44:55", "Gamesir-G3s", BluetoothDevice.BOND_NONE);
        send(BluetoothAdapter.ACTION_DISCOVERY_STARTED, null);
        assertEquals("搜索设备开始...", text(10003));
        // A found, unbonded pad with the expected name is bonded straight away, and the status
        // shows its name while binding.
        send(BluetoothDevice.ACTION_FOUND, pad);
        assertEquals("Gamesir-G3s 正在绑定...", text(10003));
        // Going from BONDING to BONDED passes the pad to the HID profile's connect.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, pad)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        idle();
        assertEquals(Collections.singletonList(pad), hid.connected);
        // An ACL connection from a device with another name leaves both the status text and the
        // icon colour unchanged.
        send(BluetoothDevice.ACTION_ACL_CONNECTED, device("00:11:22:33:44:66", "Phone", BluetoothDevice.BOND_BONDED));
        assertEquals("Gamesir-G3s 正在绑定...", text(10003));
        assertEquals(0x9e9e9e, iconColour(icon));
        // The pad's own ACL connection counts as the HID connection: the header and status change,
        // and the icon turns to the connected colour.
        send(BluetoothDevice.ACTION_ACL_CONNECTED, pad);
        assertEquals("连接成功", text(10001));
        assertEquals("Gamesir-G3s HID模式连接成功", text(10003));
        assertEquals(0x2eb84c, iconColour(icon));
        // SPP connect and disconnect arrive as plain broadcast actions; while SPP is connected,
        // the text 10002 shows the disconnect label.
        send("ACTION_SPP_CONNECTED", pad);
        assertEquals("断开", text(10002));
        send("ACTION_SPP_DISCONNECTED", pad);
        assertEquals("Gamesir-G3s SPP模式断开连接", text(10003));
        // HID disconnection returns the icon to its idle colour.
        send(BluetoothDevice.ACTION_ACL_DISCONNECTED, pad);
        assertEquals("Gamesir-G3s HID模式断开连接", text(10003));
        assertEquals(0x9e9e9e, iconColour(icon));
        send(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, null);
        assertEquals("搜索设备结束...", text(10003));

        // A joystick input device with this vendor and product id is what the USB broadcasts look
        // for; the status then shows the model name, not the device name.
        InputDevice stick = new InputDevice.Builder().setId(7).setName("Gamesir-G3s").setVendorId(0x05ac).setProductId(0x046f)
                .setSources(InputDevice.SOURCE_JOYSTICK).addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0).build();
        InputManager im = (InputManager) app.getSystemService(android.content.Context.INPUT_SERVICE);
        shadowOf(im).addInputDevice(stick);
        send(UsbManager.ACTION_USB_DEVICE_ATTACHED, null);
        assertEquals("小鸡手柄G3 已连接", text(10003));
        assertEquals(0x2eb84c, iconColour(icon));
        // The device is removed before DETACHED is sent, because the check on detach reads the
        // current list of input devices.
        shadowOf(im).removeInputDevice(7);
        send(UsbManager.ACTION_USB_DEVICE_DETACHED, null);
        assertEquals("小鸡手柄G3 断开连接", text(10003));
        assertEquals(0x9e9e9e, iconColour(icon));
    }

    @Test
    public void hidButtonConnectsAPairedPad() {
        HidHost hid = new HidHost();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HID_HOST, hid);
        // With the adapter off, the first click only turns Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        openPanel();
        button(0).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        BluetoothDevice pad = device("00:11:22:33:44:55", "Gamesir-G3s", BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<BluetoothDevice>(Collections.singletonList(pad)));
        // With the pad already bonded, the second click connects it over HID directly, and SPP
        // stays off.
        button(0).performClick();
        assertEquals(Collections.singletonList(pad), hid.connected);
        assertFalse(BluetoothInstance.getInstance().isConnSPP());
    }

    static void report(OutputStream feeder, int... bytes) throws Exception {
        // Every report is 12 bytes; bytes not given stay 0.
        byte[] b = new byte[12];
        for (int i = 0; i < bytes.length; i++) {
            b[i] = (byte) bytes[i];
        }
        feeder.write(b);
        feeder.flush();
    }

    @Test
    public void sppPadReportsReachUnityAndDisconnect() throws Exception {
        BluetoothDevice pad = device("00:11:22:33:44:77", "Gamesir-G3s", BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<BluetoothDevice>(Collections.singletonList(pad)));
        // The UUID is the standard Serial Port Profile UUID. Writes to this feeder become the
        // socket's input, which the activity's SPP reader consumes.
        final OutputStream feeder = shadowOf(pad.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getInputStreamFeeder();
        openPanel();
        button(2).performClick();
        // The connection is made on another thread, so this polls the status for up to about 3 s.
        for (int i = 0; i < 150 && !text(10003).equals("Gamesir-G3s SPP模式连接成功"); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Gamesir-G3s SPP模式连接成功", text(10003));
        assertEquals("断开", text(10002));
        assertTrue(BluetoothInstance.getInstance().isConnSPP());

        // The first report has every axis byte at 128, which reads as 0.0, and no buttons; it
        // produces an axis message but no button message.
        report(feeder, 0, 0xC4, 128, 128, 128, 128, 128, 128, 0, 0, 0, 0);
        await(UnityPlayer.messages, "OnGamesirAxis(");
        // In this report the axis bytes 255 and 0 read as 1.0 and -1.0, and the flags send button
        // messages 64 and 1, each with the second field 0.
        report(feeder, 0, 0xC4, 255, 0, 128, 128, 255, 128, 0x01, 0, 1, 0);
        await(UnityPlayer.messages, "OnGamesirButton(");
        // The last report comes from a thread that then ends: the shadow socket's pipe only fails
        // a blocked read once its writer is gone, as a phone's read fails once the socket closes.
        Thread last = new Thread() {
            public void run() {
                try {
                    report(feeder, 0, 0xC4, 128, 128, 128, 128, 128, 128, 0, 0, 0, 0);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        last.start();
        last.join();
        // The third report releases both buttons; the release messages end in ",1", so waiting for
        // that string means all the reports have been handled.
        await(UnityPlayer.messages, ",1)");
        List<String> got = new ArrayList<String>(UnityPlayer.messages);
        // n is the pad's index, taken from the first message between '(' and ':'; the same index
        // must prefix every message.
        String n = got.get(0).substring(got.get(0).indexOf('(') + 1, got.get(0).indexOf(':'));
        // The expected list shows each report sending a packet message and an axis message, with
        // button messages only when buttons change.
        assertEquals("[Main Camera.OnGamesirPacket(" + n + ":0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,), "
                + "Main Camera.OnGamesirAxis(" + n + ":0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0), "
                + "Main Camera.OnGamesirPacket(" + n + ":1,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,1.0,-1.0,0.0,0.0,1.0,0.0,0.0,-1.0,), "
                + "Main Camera.OnGamesirAxis(" + n + ":1.0,-1.0,0.0,0.0,1.0,0.0,0.0,-1.0), "
                + "Main Camera.OnGamesirButton(" + n + ":64,0), Main Camera.OnGamesirButton(" + n + ":1,0), "
                + "Main Camera.OnGamesirPacket(" + n + ":0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,), "
                + "Main Camera.OnGamesirAxis(" + n + ":0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0), "
                + "Main Camera.OnGamesirButton(" + n + ":64,1), Main Camera.OnGamesirButton(" + n + ":1,1)]", got.toString());

        // Clicking the SPP button again disconnects, and the button label goes back to the connect
        // text.
        button(2).performClick();
        for (int i = 0; i < 150 && !text(10003).equals("Gamesir-G3s SPP模式断开连接"); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Gamesir-G3s SPP模式断开连接", text(10003));
        assertEquals("连接", text(10002));
        // the reader frees the pad's number right after its broadcast: a new key gets it again
        int again = 0;
        // Key -1 is asked for an index and released again until it receives n, which shows that
        // the index has been freed.
        for (int i = 0; i < 50 && (again = GamesirIndex.getGamapadIndex(-1)) != Integer.parseInt(n); i++) {
            GamesirIndex.remove(-1);
            Thread.sleep(20);
        }
        GamesirIndex.remove(-1);
        assertEquals(Integer.parseInt(n), again);
    }
}
