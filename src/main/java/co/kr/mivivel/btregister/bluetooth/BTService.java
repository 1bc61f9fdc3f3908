/*
 * Bound Android service that keeps at most one BluetoothClientService and relays its events to one
 * registered client. A client binds, takes this instance from MainBinder.getService and sets a
 * BTSeviceCallback before calling connect or discovery, since every connection state and every
 * received packet is forwarded to that callback directly. Each connect or discovery call first
 * disconnects the current client and then builds a new BluetoothClientService wired to
 * btClientServiceCallback. The toast helpers post to the main looper so the Bluetooth worker
 * threads can call them.
 */
package co.kr.mivivel.btregister.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import co.kr.mivivel.btregister.common.LogUtil;

/**
 * Bluetooth Service
 */
public class BTService extends Service {
	private final String TAG = "BTService";
	public static final String ACTION_MAINSERVICE = "com.gci.otdr.BTService";
	public static final String EXTRA_ARRAY_BT_NAME = "EXTRA_ARRAY_BT_NAME";
	public static final String EXTRA_ARRAY_BT_DEVICE = "EXTRA_ARRAY_BT_DEVICE";
	
	private Context context;

	// Bluetooth
	private BluetoothClientService bluetoothService;
	
	private final IBinder mBinder = new MainBinder();

	private Handler mHandler;

	/**
	 * Running count of received packets handed to the client; the shown code never resets it, so
	 * it keeps growing across reconnections.
	 */
	private int receivePacketCnt = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		mHandler = new Handler(Looper.getMainLooper());
		LogUtil.d(TAG, "Service onCreate!!!");
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d(TAG, "Service onBind!!!");
		return mBinder;
	}
	
	@Override
	public void onDestroy() {
		disconnect();
		super.onDestroy();
		LogUtil.d(TAG, "Service onDestroy!!!");
	}
	
	/**
	 * Callers may be on any thread; the post moves the toast onto the main thread, where Toast
	 * must be shown.
	 */
	public void handlerToastMsg(final int resId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	public void handlerToastMsg(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * BTService와 Main메소드를 연결시키기위한 인터페이스 클래스
	 *
	 */
	public class MainBinder extends Binder {
		public BTService getService() {
			return BTService.this;
		}
	}
	
	/**
	 * BluetoothService Callback
	 */
	private BluetoothClientService.BTClientServiceCallback btClientServiceCallback = new BluetoothClientService.BTClientServiceCallback() {
		@Override
		public void onConnectState(int btState) {
			LogUtil.d(TAG, "OnBtSocketConnected = " + btState);
			
			switch (btState) {
			case BluetoothClientService.BT_CONNECTED:
				break;
			case BluetoothClientService.BT_DISCONNECT:
				break;
			// A failed connect tears down the client without turning the adapter off and drops the
			// reference, so the next connect or discovery builds a new one; the failure is still
			// forwarded below.
			case BluetoothClientService.BT_CONNECT_FAIL:
				LogUtil.d(TAG, "Bt Connect Fail!");
				if (bluetoothService != null) {
					bluetoothService.btStop(false);
					bluetoothService = null;
				}
				break;
			}
			btSeviceCallback.onConnectState(btState);
		}

		@Override
		public void onBtReceiveData(byte[] data) {
			// Each packet is counted and the running count handed on to the bound client.
			btSeviceCallback.onReceivePacketCount(++receivePacketCnt);
		}
	};
	
	private BTSeviceCallback btSeviceCallback;
	
	public interface BTSeviceCallback {
		void onConnectState(int state);
		void onSaveCompleted(String filePath);
		void onReceivePacketCount(int cnt);
	}
	
	public void setBTServiceCallback(BTSeviceCallback listener) {
		btSeviceCallback = listener;
	}
	
	public void connect(BluetoothDevice device) {
		disconnect();
		
		bluetoothService = new BluetoothClientService(context);
		bluetoothService.setCallback(btClientServiceCallback);
		bluetoothService.connect(device);
	}

	public void discovery() {
		disconnect();
		
		bluetoothService = new BluetoothClientService(context);
		bluetoothService.setCallback(btClientServiceCallback);
		bluetoothService.discovery();
	}

	public void disconnect() {
		// Only a client that is still alive is stopped here; once its btStop has run,
		// isClientAlive is false and this call does nothing.
		if (bluetoothService != null && bluetoothService.isClientAlive) {
			bluetoothService.btStop(false);
			bluetoothService = null;
		}
	}
}
