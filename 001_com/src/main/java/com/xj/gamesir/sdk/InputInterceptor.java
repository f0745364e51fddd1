/*
 * Connects system Bluetooth and USB broadcasts to the floating window UI and to the gamepad
 * connection steps. The constructor builds the receivers and filters, `onStart` registers them,
 * and `OnDestory` unregisters them, so the two must be called in pairs and in that order. Each
 * `BluetoothEventListener` callback ignores devices whose name lacks "Gamesir". For a match it
 * updates the `FloatWindowManager` flags and texts, and once a device is bonded it starts an SPP
 * or HID connection. Binding to `FloatWindowService` fills `bindService`, which `openWindow` uses.
 */
package com.xj.gamesir.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.xj.gamesir.floatwindow.FloatIconConfig;
import com.xj.gamesir.floatwindow.FloatWindowBinder;
import com.xj.gamesir.floatwindow.FloatWindowManager;
import com.xj.gamesir.floatwindow.FloatWindowService;
import com.xj.gamesir.sdk.bluetooth.BluetoothEventListener;
import com.xj.gamesir.sdk.bluetooth.BluetoothHidConnector;
import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.receiver.BluetoothBroadcastReceiver;
import com.xj.gamesir.sdk.receiver.CodeReceiverHelper;

public class InputInterceptor implements BluetoothEventListener {
    public Context mContext;
    private BluetoothHidConnector hidConnector;
    private IntentFilter intentFilter;
    private IntentFilter mCodeIntentFilter;
    private BluetoothBroadcastReceiver bluetoothBroadcastReceiver;
    private CodeReceiverHelper codeReceiverHelper;
    /**
     * Tracks the service binding only. It is separate from `FloatWindowManager.isConnected`, which
     * tracks the gamepad.
     */
    boolean isConnected=false;
    private ServiceConnection conn = new ServiceConnection() {

        /**
         * 在建立起于Service的连接时会调用该方法，目前Android是通过IBind机制实现与服务的连接。
         * @param name 实际所连接到的Service组件名称
         * @param service 服务的通信信道的IBind，可以通过Service访问对应服务
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast succeeds only if the bound service returns a `FloatWindowBinder`; any other
            // binder throws `ClassCastException`.
            FloatWindowBinder binder = (FloatWindowBinder) service;
            // 获取service
            bindService = binder.getService();
            isConnected=true;
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the flag makes a later `stopFolatWindow` skip `unbindService`.
            isConnected=false;
        }
    };

    public FloatWindowService bindService;

    public void startFolatWindow(Context context) {
        Intent intent = new Intent(context, FloatWindowService.class);
        // `BIND_AUTO_CREATE` starts the service if needed. `bindService` is filled later in
        // `onServiceConnected`, so `openWindow` right after this call does nothing.
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
}

    public void stopFolatWindow(Context context){
        // The guard avoids calling `unbindService` for a connection that is not bound, which
        // throws `IllegalArgumentException`.
        if(isConnected){
            context.unbindService(conn);

            isConnected=false;
        }
    }

    public InputInterceptor(Context context) {
        mContext = context;
        BluetoothInstance.getInstance();
        // Uses the application context so the connector does not hold the passed context.
        hidConnector = new BluetoothHidConnector(mContext.getApplicationContext());
        bluetoothBroadcastReceiver = new BluetoothBroadcastReceiver(this);
        codeReceiverHelper = new CodeReceiverHelper(new GamesirUnityInput());

        //注册广播
        intentFilter = new IntentFilter();
        //注册USB广播
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//监听配对状态改变广播
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        //蓝牙搜索
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        //蓝牙搜索结束
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        // Custom action names go through the same receiver as the system Bluetooth actions.
        intentFilter.addAction("ACTION_SPP_CONNECTED");
        intentFilter.addAction("ACTION_SPP_DISCONNECTED");

        mCodeIntentFilter = new IntentFilter();
        // Key codes use their own filter and are delivered to `codeReceiverHelper`.
        mCodeIntentFilter.addAction("KEY_CODE_FROM_SERVICE_SDK");
    }


    /**
     * 注册广播
     */
    private void registerReceiver() {
        mContext.registerReceiver(codeReceiverHelper, mCodeIntentFilter);
        mContext.registerReceiver(bluetoothBroadcastReceiver, intentFilter);
    }

    public void onStart() {
        registerReceiver();
    }

    /**
     * Unregistering a receiver that is not registered throws `IllegalArgumentException`, so this
     * must come after exactly one `onStart`.
     */
    public void OnDestory() {
        mContext.unregisterReceiver(bluetoothBroadcastReceiver);
        mContext.unregisterReceiver(codeReceiverHelper);

    }

    /**
     * Does nothing until the service connection has filled `bindService`.
     */
    public void openWindow() {
        if (bindService != null) {
            bindService.postFloatUpdate();
        }
    }

    public void setHiddenConnectIcon() {
        FloatIconConfig.hideConnectIcon();
    }

    /**
     * 1 2 3 上边左、中、右
     * 4 5 左中、右中
     * 6 7 8 下边左、中、右
     * 其他值为右中
     *
     * @param location
     */
    public void setIconLocation(int location) {
        // The value is read only when the icon's layout params are first built, so it must be set
        // before the first `showFloatWindow`.
        FloatIconConfig.iconLocation = location;
    }

    /**
     * 配对失败
     *
     * @param device
     */
    @Override
    public void onBondedFaild(BluetoothDevice device) {
        new StringBuilder("InputInterceptor-->onBondedFaild  ").append(device.getName());
        // The same name check guards every callback below; a device with an empty or null name is
        // always ignored.
        if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Gamesir")) {
            FloatWindowManager.setStatusText(device.getName()+" 绑定失败");

        }
    }

    /**
     * 配对成功
     *
     * @param device
     */
    @Override
    public void onBondedSuccess(BluetoothDevice device) {
        new StringBuilder("InputInterceptor-->onBondedSuccess  ").append(device.getName());
        if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Gamesir")) {
            // The event only packs the name and device for the connect call. `isConnSPP` decides
            // whether the SPP service or HID connects.
            StateEvent stateEvent = new StateEvent();
            stateEvent.setState(4);
            stateEvent.setFoundDevice(new FoundDevice(device.getName(), device));
            if(BluetoothInstance.getInstance().isConnSPP()){
                BluetoothInstance.getInstance().startServiceConnectToSPP(mContext, stateEvent.getFoundDevice());
            }else {
                BluetoothInstance.getInstance().connectToHid(mContext, stateEvent.getFoundDevice());
            }

        }
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        new StringBuilder("InputInterceptor onDeviceFound ").append(device.getName()).append("  bondState = ")
                .append(device.getBondState());
        if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Gamesir")) {
            //发现了设备给出提示
            FloatWindowManager.setStatusText("发现设备 "+device.getName());
            if (BluetoothDevice.BOND_NONE == device.getBondState()) {
                FloatWindowManager.setStatusText(device.getName() + " 正在绑定...");
                // Bonding goes on asynchronously; the result arrives later through
                // `onBondedSuccess` or `onBondedFaild`.
                hidConnector.bondDevice(device);
            }else if(BluetoothDevice.BOND_BONDED == device.getBondState()){
                FloatWindowManager.setStatusText(device.getName() + " 绑定成功");
                // An already bonded device skips bonding and connects right away.
                onBondedSuccess(device);
            }

        }
    }

    @Override
    public void onSearchStart() {
        FloatWindowManager.setStatusText("搜索设备开始...");
    }

    @Override
    public void onSearchOver() {
        FloatWindowManager.setStatusText("搜索设备结束...");
    }

    /**
     * 解绑成功
     *
     * @param device
     */
    @Override
    public void onUnBonded(BluetoothDevice device) {
        new StringBuilder("InputInterceptor-->onUnBonded   ").append(device.getName());
        if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Gamesir")) {
            FloatWindowManager.setStatusText(device.getName() + " 解绑成功");
        }
    }

    /**
     * hid连接成功 更新ui消息
     *
     * @param device
     */
    @Override
    public void onHidConnected(BluetoothDevice device) {
        if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Gamesir")) {
            // HID events change the panel title, while the SPP events below change the connect
            // text.
            FloatWindowManager.hidConnected = true;
            FloatWindowManager.deviceName = device.getName();
            FloatWindowManager.setTitleText("连接成功");
            FloatWindowManager.setStatusText(device.getName() + " HID模式连接成功");
            FloatWindowManager.refreshFloatWindow();
        }
    }

    /**
     * hid断开连接 更新ui消息
     *
     * @param device
     */
    @Override
    public void onHidDisConnected(BluetoothDevice device) {
        if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Gamesir")) {
            FloatWindowManager.setStatusText(device.getName() + " HID模式断开连接");
            FloatWindowManager.hidConnected = false;
            // The name is kept on disconnect, so the icon can still show the last device.
            FloatWindowManager.deviceName = device.getName();
            FloatWindowManager.setTitleText("连接");
            FloatWindowManager.refreshFloatWindow();
        }
    }

    @Override
    public void onSPPConnected(BluetoothDevice device) {
        if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Gamesir")) {
            FloatWindowManager.setStatusText(device.getName() + " SPP模式连接成功");
            FloatWindowManager.sppConnected = true;
            FloatWindowManager.deviceName = device.getName();
            // After an SPP connect the connect text changes to the disconnect label;
            // `onSPPDisConnected` sets it back.
            FloatWindowManager.setConnectText("断开");
            FloatWindowManager.refreshFloatWindow();
        }
    }

    @Override
    public void onSPPDisConnected(BluetoothDevice device) {
        if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Gamesir")) {
            FloatWindowManager.setStatusText(device.getName() + " SPP模式断开连接");
            FloatWindowManager.sppConnected = false;
            FloatWindowManager.deviceName = device.getName();
            FloatWindowManager.setConnectText("连接");
            FloatWindowManager.refreshFloatWindow();

        }

    }
}
