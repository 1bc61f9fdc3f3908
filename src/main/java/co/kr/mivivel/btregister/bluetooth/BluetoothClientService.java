/*
 * Runs one Bluetooth client session on the default adapter: the constructor registers a broadcast
 * receiver and, if the adapter is off, opens DialogActivity to ask for it to be turned on. connect
 * starts a BondedDeviceThread, which hands the device to a ConnectThread that opens an RFCOMM
 * socket; on success a ConnectedThread reads the socket and passes each chunk to the callback.
 * States go out both through BTClientServiceCallback and as broadcasts, including
 * Const.ACTION_BT_REGIST with the MAC address. btStop unregisters the receiver and ends the
 * threads, after which the instance starts no new bonded thread.
 */
package co.kr.mivivel.btregister.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import co.kr.mivivel.btregister.common.Const;
import co.kr.mivivel.btregister.common.LogUtil;
import co.kr.mivivel.btregister.view.DialogActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

/**
 * Bluetooth Connect Service
 * 
 * 
 */
public class BluetoothClientService {
    private static final String TAG = "BluetoothClientService";
    public final static String BLUETOOTH_CONNECTED = "kr.co.freesoft.BLUETOOTH_CONNECTED";
    public final static String BLUETOOTH_DIALOG_COMPLETED = "kr.co.freesoft.BLUETOOTH_DIALOG_COMPLETED";
    public final static String BLUETOOTH_CONNECT_FAIL = "kr.co.freesoft.BLUETOOTH_CONNECT_FAIL";
    public final static String BLUETOOTH_DISCONNECT = "kr.co.freesoft.BLUETOOTH_DISCONNECT";
    public final static int BT_CONNECTED = 1;
    public final static int BT_DISCONNECT = 2;
    public final static int BT_CONNECT_FAIL = 3;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Public so BTService can check it; set false only by btStop, and startBondedThread refuses to
     * start while it is false.
     */
    public boolean isClientAlive = true;
    private int foundDeviceCnt;
    private int tryConnectCnt = 0;
    /**
     * Keeps turnOnBT from opening a second enable dialog; cleared when the receiver gets
     * BLUETOOTH_DIALOG_COMPLETED.
     */
    private boolean isDialog = false;

    private static final UUID MY_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");

    // Thread Objects
    private BondedDeviceThread bondedDeviceThread;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;

    // Object
    private Set<BluetoothDevice> btDevices;
    private BluetoothReceiver btReceiver;
    private BluetoothDevice firstDevice;
    private Context context;
    private BTClientServiceCallback btClientServiceCallback;
    /**
     * Set by connect and overwritten by the ConnectThread constructor with the address of the
     * device it was given; the bonded search and the broadcasts read it.
     */
    private String macAddress;

    public BluetoothClientService(Context context) {
        this.context = context;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        isClientAlive = true;

        // The receiver is registered before the enable dialog can be opened, so it is in place to
        // hear BLUETOOTH_DIALOG_COMPLETED and start discovery.
        bluetoothRegister();

        if (!mBluetoothAdapter.isEnabled()) {
            turnOnBT();
        }
    }

    public interface BTClientServiceCallback {
        void onConnectState(int state);
        void onBtReceiveData(byte[] data);
    }

    public void setCallback(BTClientServiceCallback btClientServiceCallback) {
        this.btClientServiceCallback = btClientServiceCallback;
    }

    /**
     * Stores the device and its address for BondedDeviceThread to read; if a bonded thread already
     * exists or btStop has run, startBondedThread does nothing.
     */
    public synchronized void connect(BluetoothDevice device) {
        firstDevice = device;
        macAddress = device.getAddress();

        startBondedThread();
        LogUtil.d(TAG, "STATE : BluetoothThread start!");
    }

    /**
     * Found devices are only counted by the receiver here, so that an empty scan can be reported
     * with a toast.
     */
    public synchronized void discovery() {
        startDiscovery();
        LogUtil.d(TAG, "start discovery 001");
    }

    private void turnOnBT() {
        if (!isDialog) {
            isDialog = true;
            Intent popupIntent = new Intent(context, DialogActivity.class);
            popupIntent.putExtra(DialogActivity.EXTRA_KEY_DIALOG_NO, DialogActivity.DIALOG_BT_TURN_ON_CLIENT);
            // The context passed in from BTService is the application context, and starting an
            // activity from outside an activity needs FLAG_ACTIVITY_NEW_TASK.
            popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(popupIntent);
        }
    }

    /**
     * Client Service ( Bluetooth Client ) Stop
     */
    @SuppressWarnings("deprecation")
    public synchronized void btStop(boolean disableAdapter) {
        // The receiver is unregistered before the threads are stopped, so the BLUETOOTH_DISCONNECT
        // broadcast sent when the read loop ends no longer reaches this instance and does not
        // restart discovery.
        isClientAlive = false;
        bluetoothUnregister();
        LogUtil.d(TAG, "STATE : Stop BluetoothClientThread!!!");

        stopBondedThread();
        stopConnectThread();
        stopConnectedThread();

        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }

            // With false, as BTService passes, the adapter stays on and only discovery is
            // cancelled; with true the adapter is turned off and the reference dropped.
            if (disableAdapter) {
                mBluetoothAdapter.disable();
                mBluetoothAdapter = null;
            }
        }

        try {
            finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    // Stopped all thread
    private void stopConnectThread() {
        LogUtil.d(TAG, "stopConnectThread() 001");

        // A thread that has already finished connecting is left alone; its socket then belongs to
        // connectedThread. Closing the socket makes a blocking connect() throw, and the 100 ms
        // sleep gives the thread time to leave connect() before the reference is dropped.
        if (connectThread != null && connectThread.isAlive()) {
            connectThread.cancelConnect();

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            connectThread = null;
            LogUtil.d(TAG, "stopConnectThread() 002");
        }
    }

    private void stopConnectedThread() {
        if (connectedThread != null) {
            // The flag is cleared before the socket is closed, so the read() that the close breaks
            // with an IOException ends the loop instead of reading again.
            connectedThread.setConnectedProcess(false);
            connectedThread.cancelConnected();
            connectedThread = null;
        }
    }

    private void startBondedThread() {
        if (isClientAlive && bondedDeviceThread == null) {
            bondedDeviceThread = new BondedDeviceThread();
            bondedDeviceThread.start();
        }
    }

    private void stopBondedThread() {
        if (bondedDeviceThread != null) {
            bondedDeviceThread = new BondedDeviceThread();
        }
    }

    /**
     * The thread reference is taken under the lock but the write runs outside it, so a slow socket
     * write does not block connect, discovery or btStop; with no connection the data is dropped
     * without notice.
     */
    public void write(byte[] out) {
        ConnectedThread r;
        synchronized (this) {
            if (connectedThread == null) return;
            r = connectedThread;
        }
        r.write(out);
    }
    /**
     * Register filters
     */
    private void bluetoothRegister() {
        // The null check keeps the receiver from being registered twice; BLUETOOTH_CONNECTED and
        // BLUETOOTH_CONNECT_FAIL are not in the filter, so this instance does not react to its own
        // connect results.
        if (btReceiver == null) {
            btReceiver = new BluetoothReceiver();

            IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            intentFilter.addAction(BLUETOOTH_DISCONNECT);
            intentFilter.addAction(BLUETOOTH_DIALOG_COMPLETED);

            context.registerReceiver(btReceiver, intentFilter);
        }
    }

    private void startDiscovery() {
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
    }

    private void bluetoothUnregister() {
        if (btReceiver != null) {
            context.unregisterReceiver(btReceiver);
            btReceiver = null;
        }
    }

    private class BluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "action = " + intent.getAction());

            // The count runs per scan: for example two ACTION_FOUND broadcasts make it 2, the
            // finish broadcast then shows no toast and resets it to 0; a scan with no finds shows
            // the toast.
            if (intent.getAction().equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                foundDeviceCnt = 0;
            } else if (intent.getAction().equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                if (foundDeviceCnt == 0) {
                    Toast.makeText(context, "no Bluetooth Device!", Toast.LENGTH_SHORT).show();
                }
                foundDeviceCnt = 0;
            } else if (intent.getAction().equals(BLUETOOTH_DIALOG_COMPLETED)) {
                isDialog = false;
            } else if (intent.getAction().equals(BluetoothDevice.ACTION_FOUND)) {
                ++foundDeviceCnt;
            }
            if (intent.getAction().equals(BLUETOOTH_DIALOG_COMPLETED) || intent.getAction().equals(BLUETOOTH_DISCONNECT)) {
                // Discovery restarts after the Bluetooth dialog or a disconnect, if the adapter is on.
                if (mBluetoothAdapter.isEnabled()) {
                    LogUtil.d(TAG, "start discovery 003");
                    startDiscovery();
                }
            }
        }
    }

    private class BondedDeviceThread extends Thread {
        @Override
        public void run() {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            btDevices = bluetoothAdapter.getBondedDevices();

            // A bonded device is looked up in the bonded set by MAC address, and its entry is used
            // for the connect; a device not in the bonded set goes straight to ConnectThread. If
            // the lookup finds no match, BT_CONNECT_FAIL is reported, which BTService answers by
            // stopping this client.
            if (firstDevice == null
                    || (!btDevices.isEmpty() && btDevices.contains(firstDevice))) {
                boolean isBonded = false;

                for (BluetoothDevice device : btDevices) {
                    if (device.getAddress().equals(macAddress)) {
                        isBonded = true;
                        startConnectThread(device);
                        // ACTION_BT_REGIST is also sent by the ConnectThread and ConnectedThread
                        // constructors, so one successful connect to a bonded device broadcasts it
                        // three times and receivers must accept repeats.
                        Intent intent = new Intent(Const.ACTION_BT_REGIST);
                        intent.putExtra(Const.EXTRA_MAC_ADDR, macAddress);
                        context.sendBroadcast(intent);
                        LogUtil.d(TAG, "1. device.getAddress() = " + device.getAddress());
                        break;
                    }
                }

                if (!isBonded) {
                    stopBondedThread();
                    btClientServiceCallback.onConnectState(BT_CONNECT_FAIL);
                }
            } else {
                startConnectThread(firstDevice);
            }
        }
    }

    /**
     * Client가 Server와 연결이 되었을 시에 데이터 송수신을 관리하는 쓰레드 (Bluetooth Client thread)
     */
    private class ConnectedThread extends Thread {
        private InputStream input;
        private OutputStream output;
        private BluetoothSocket btSocket;
        private String macAddress;
        private boolean isConnectedRunning = true;

        public ConnectedThread(BluetoothSocket socket, String macAddress) {

            // If fetching the streams throws, input and btSocket stay null, yet the connection is
            // still reported below.
            if (socket != null) {
                try {
                    input = socket.getInputStream();
                    output = socket.getOutputStream();
                    btSocket = socket;
                    this.macAddress = macAddress;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // This runs in the constructor, on the ConnectThread, so BT_CONNECTED and the
                // broadcasts go out before the read loop is started.
                connectedSocket();

                Intent intent = new Intent(Const.ACTION_BT_REGIST);
                intent.putExtra(Const.EXTRA_MAC_ADDR, macAddress);
                context.sendBroadcast(intent);
            }
        }

        public synchronized void setConnectedProcess(boolean isConnectedRunning) {
            this.isConnectedRunning = isConnectedRunning;
        }

        @Override
        public void run() {
            byte[] buf = new byte[2048];

            while (isConnectedRunning) {

                if (input == null) {
                    continue;
                }

                try {
                    // read blocks until data arrives; -1 means the remote side closed the stream,
                    // and an IOException also comes when cancelConnected closes the socket.
                    int count = input.read(buf);

                    if (count == -1) {
                        LogUtil.d(TAG, "SocketLoop DisConnected()");
                        disconnectedSocket();
                        break;
                    }

                    // Only the bytes actually read are copied, so each callback gets its own array
                    // while buf is reused: a read of 37 bytes yields a 37-byte array.
                    byte[] data = new byte[count];

                    for (int i = 0; i < count; i++) {
                        data[i] = buf[i];
                    }

                    LogUtil.d(TAG, "----------------------------------> B/T read count = " + count);

                    // receive data
                    btClientServiceCallback.onBtReceiveData(data);
                } catch (IOException e) {
                    disconnectedSocket();
                    break;
                }
            }
        }

        /**
         * Send a data to Server
         *
         * @param buf data to send
         * @return send data byte count
         */
        private int write(byte[] buf) {
            int writeCount = -1;

            if (connectedThread == null) {
                LogUtil.d(TAG, "Bluetooth is not connected!!");
            } else {
                try {
                    LogUtil.d(TAG, "----------------------------------> B/T write count = " + buf.length);
                    output.write(buf, 0, buf.length);
                    writeCount = buf.length;
                } catch (IOException e) {
                    writeCount = -1;
                    e.printStackTrace();
                    LogUtil.d(TAG, e.toString());
                }
            }
            return writeCount;
        }

        public void cancelConnected() {
            try {
                // btSocket is null when the streams could not be had, or no socket was handed in.
                if (btSocket != null) {
                    btSocket.close();
                }
                btSocket = null;
                LogUtil.d(TAG, "socket : socket close");
            } catch (IOException e) {

            }
        }

        /**
         * Connected to Server
         */
        private void connectedSocket() {
            LogUtil.d(TAG, "STATE : Connected Bluetooth Socket!");

            Intent intent = new Intent();
            intent.setAction(BLUETOOTH_CONNECTED);
            context.sendBroadcast(intent);

            btClientServiceCallback.onConnectState(BT_CONNECTED);
        }

        /**
         * Disconnected to Server
         */
        private void disconnectedSocket() {
            LogUtil.d(TAG, "STATE : Disconnected Bluetooth Socket!");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The callback comes first, then BLUETOOTH_DISCONNECT, which this instance's receiver,
            // if still registered, answers by restarting discovery.
            btClientServiceCallback.onConnectState(BT_DISCONNECT);

            Intent intent = new Intent();
            intent.setAction(BLUETOOTH_DISCONNECT);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Client가 Server에 Socket Connect 하기위한 쓰레드
     */
    private class ConnectThread extends Thread {
        private BluetoothSocket btSocket;

        public ConnectThread(BluetoothDevice device) {
            try {
                // If socket creation throws, btSocket stays null and run() returns through the
                // NullPointerException branch without any state being reported.
                btSocket = device.createRfcommSocketToServiceRecord(MY_UUID);
                macAddress = device.getAddress();

                Intent intent = new Intent(Const.ACTION_BT_REGIST);
                intent.putExtra(Const.EXTRA_MAC_ADDR, macAddress);
                context.sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
                btSocket = null;
            }
        }

        public void run() {
            try {
                LogUtil.d(TAG, "Try to Connect.....");
                // connect() blocks until the link is made or fails; cancelConnect ends it early by
                // closing the socket.
                btSocket.connect();
                tryConnectCnt += 1;
            } catch (IOException connectException) {
                // Unable to connect; close the socket and get out
                connectException.printStackTrace();

                try {
                    // A non-null socket here means a real failure: the whole client is stopped
                    // with the adapter left on, then BLUETOOTH_CONNECT_FAIL is broadcast and
                    // BT_CONNECT_FAIL reported, and BTService then calls btStop once more on this
                    // instance.
                    if (btSocket != null) {
                        LogUtil.d(TAG, "Connect Fail");
                        btSocket.close();
                        btSocket = null;

                        // Socket close
                        btStop(false);

                        Intent intent = new Intent();
                        intent.setAction(BLUETOOTH_CONNECT_FAIL);
                        context.sendBroadcast(intent);
                        btClientServiceCallback.onConnectState(BT_CONNECT_FAIL);
                    }
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
                return;
            } catch (NullPointerException ne) {
                // No socket: its creation failed, or a stop took it before connect() began.
                ne.printStackTrace();
                return;
            }

            // Connected Msg Receive
            LogUtil.d(TAG, "Connected!!!!!!!!!!");
            // The socket passes to the ConnectedThread, whose constructor reports BT_CONNECTED on
            // this thread before its read loop starts.
            connectedThread = new ConnectedThread(btSocket, macAddress);
            connectedThread.start();
        }

        public void cancelConnect() {
            if (btSocket != null) {
                // The reference is cleared before the socket is closed, so the connect() that the
                // close ends is not reported as a failed connect.
                BluetoothSocket socket = btSocket;
                btSocket = null;
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startConnectThread(BluetoothDevice device) {
        // A new ConnectThread replaces the field each time; stopConnectThread cancels only the one
        // held here.
        connectThread = new ConnectThread(device);
        connectThread.start();
    }
}
