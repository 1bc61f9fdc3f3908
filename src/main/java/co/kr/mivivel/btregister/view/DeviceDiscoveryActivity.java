/*
 * Lists nearby Bluetooth devices found by discovery and connects to the one the user taps. The
 * search icon toggles a scan: discoveryDevice asks the bound BTService to discover, and a delayed
 * runnable resets the icon after SCAN_PERIOD. DiscovryReceiver catches ACTION_FOUND broadcasts and
 * hands each result to BTDeviceListAdapter on the UI thread. The service callback turns connection
 * states into toasts. onPause stops scanning, empties the list and unregisters the receiver, which
 * onResume registers again along with a fresh adapter.
 */
package co.kr.mivivel.btregister.view;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import co.kr.mivivel.btregister.R;
import co.kr.mivivel.btregister.bluetooth.BTService;
import co.kr.mivivel.btregister.bluetooth.BluetoothClientService;
import co.kr.mivivel.btregister.common.LogUtil;

import com.ant.liao.GifView;

import java.util.ArrayList;

public class DeviceDiscoveryActivity extends ListActivity {

	private static final String TAG = DeviceDiscoveryActivity.class.getSimpleName();
	
    private static final int REQUEST_ENABLE_BT = 1;
    
	private Context context;
	private Handler mHandler;
	private BTService btService;
	
	private DiscovryReceiver discovryReceiver;
	
	private BTDeviceListAdapter mBTDeviceListAdapter;

    //Scan 관련 setting 변수들
    int user_data_count = 0;
    private GifView gf1;

    /**
     * Milliseconds after starting discovery before the animation and search icon return to idle,
     * i.e. 13 s.
     */
    private static final long SCAN_PERIOD = 13000;
    ImageView imageView_search;
    boolean mScanning_run = false;
    /**
     * True when idle, so the next tap on the search icon starts a scan; set back to true when a
     * scan is stopped or SCAN_PERIOD elapses.
     */
    boolean Search_state = true;

    /**
     * Set only once onServiceConnected runs and cleared in onServiceDisconnected; bindingService
     * and unbindingService check it before acting.
     */
    private boolean isBinding = false;

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtil.d(TAG, "onServiceConnected Service Connected");
			isBinding = true;
            btService = ((BTService.MainBinder) service).getService();
            // Toasts are posted through a main-looper Handler so they appear on the UI thread,
            // whichever thread BTService calls back on.
            btService.setBTServiceCallback(new BTService.BTSeviceCallback() {
				@Override
				public void onConnectState(final int state) {

					Handler UIHandler = new Handler(Looper.getMainLooper());
					UIHandler.post(new Runnable() {
						@Override
						public void run() {
							// Connected, disconnected and failed each get their toast; any other
							// state asks the user to choose again.
							if (state == BluetoothClientService.BT_CONNECTED) {
								Toast.makeText(context, "Connected!!", Toast.LENGTH_SHORT).show();
							} else if (state == BluetoothClientService.BT_DISCONNECT) {
								Toast.makeText(context, "Disconnect!!", Toast.LENGTH_SHORT).show();
							} else if (state == BluetoothClientService.BT_CONNECT_FAIL) {
								Toast.makeText(context, "Connect fail!!", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "다시 선택해 주세요.", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}

                @Override
                public void onReceivePacketCount(int receiveCnt) {

                }

				@Override
				public void onSaveCompleted(String savedFilePath) {

				}
			});
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
            // Cleared so that onPause, which checks for null, does not try to stop discovery
            // through a gone service.
            btService = null;
			isBinding = false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView, and its layout is given with
        // setFeatureInt only after the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//1. Custom Title 사용
        setContentView(R.layout.activity_device_logo_bt);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_new_bt);//2. layout지정
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context=this;
        // Needs the content view already set, since it looks up the gif and search icon; mHandler
        // is created afterwards but is used only once the icon is tapped.
        Display_loop();
        mHandler = new Handler();


    //Bluetooth
        bindingService();

	}

    private void Display_loop() {
        gf1 = findViewById(R.id.gif1);
        gf1.setGifImage(R.drawable.beacon);  //애니메이션 gif 리소스
        gf1.showCover();


        imageView_search = findViewById(R.id.imageView_search);
        imageView_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // When idle, a tap clears old results, starts discovery and shows the busy icon.
                // While scanning, a tap stops discovery, resets the icon and empties the list.
                if(Search_state==true) {
                    Search_state=false;
                    mBTDeviceListAdapter.clear();
                    discoveryDevice(true);
                    imageView_search.setImageResource(R.drawable.search_b_ing1);

                    mBTDeviceListAdapter.notifyDataSetChanged();
                } else {
                    Search_state=true;
                    discoveryDevice(false);
                    mBTDeviceListAdapter.clear();
                    imageView_search.setImageResource(R.drawable.search_b_new);

                    mBTDeviceListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void bindingService() {
        if(!isBinding) {
            Intent serviceIntent = new Intent(context, BTService.class);
            // BIND_AUTO_CREATE starts BTService if it is not running; btService stays null until
            // onServiceConnected delivers the binder.
            bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindingService() {
        if(isBinding) {
            unbindService(mServiceConnection);
        }
    }

    private void btRegister(){
    	discovryReceiver = new DiscovryReceiver();
    	// Only ACTION_FOUND is filtered, so the receiver gets one broadcast for each device report
    	// made during discovery.
    	IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(discovryReceiver, intentFilter);
    }
    
    private void btUnregister(){
    	// Protects against unregistering when nothing was registered; onResume always registers a
    	// new receiver before the next onPause.
    	if(discovryReceiver != null){
    		unregisterReceiver(discovryReceiver);
    	}
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
        btRegister();
        
        // A new adapter on every resume means the list starts empty each time the activity returns
        // to the foreground.
        mBTDeviceListAdapter = new BTDeviceListAdapter();
        setListAdapter(mBTDeviceListAdapter);

		Intent serviceIntent = new Intent(context, BTService.class);
		bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onDestroy() {
		unbindingService();
		super.onDestroy();
	}	

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// If the user refuses the request made with REQUEST_ENABLE_BT, the activity closes; other
    	// results go to the default handling.
    	if(requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
    		finish();
    	} else {
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    }
      
    @Override
    protected void onPause() {
        super.onPause();

        mScanning_run = false;
        // discoveryDevice calls into btService, so stopping is skipped while the service is not
        // bound.
        if (btService != null) {
            discoveryDevice(false);
        }
        mHandler.removeMessages(0);

        mBTDeviceListAdapter.clear();
        mBTDeviceListAdapter.notifyDataSetChanged();
        btUnregister();
    }
    
    @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {		
		// position indexes the adapter's list directly, so it matches the tapped row; the chosen
		// device is passed to BTService to connect.
		final BluetoothDevice device = mBTDeviceListAdapter.getDevice(position).device;
		btService.connect(device);
	}
    
    private void discoveryDevice(boolean enable) {
    	// Reset on both start and stop; it is otherwise only logged by the receiver.
    	user_data_count = 0;
        if (enable) {
       	// Starting asks the service to discover, shows the animation and schedules the reset. For
       	// example, 13 s later the cover and idle icon return and Search_state becomes true, even
       	// without a second tap.
       	btService.discovery();
            //SCAN_PERIOD 시간이 지나면 검색 화면 상태를 되돌린다. 즉, SCAN_PERIOD 동안 scanning중임.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
               	 gf1.showCover();
               	 imageView_search.setImageResource(R.drawable.search_b_new);
               	 Search_state=true;
                }
            }, SCAN_PERIOD);
            gf1.showAnimation();
        } else {
       	 gf1.showCover();
       	 imageView_search.setImageResource(R.drawable.search_b_new);
       	 Search_state=true;
       	 // Drops the pending SCAN_PERIOD reset, so it can't end a scan started after this stop.
       	 mHandler.removeMessages(0);
            btService.disconnect();
        }
    }
    

    
	private class DiscovryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BluetoothDevice.ACTION_FOUND)) {
				final BTDevice btDevice = new BTDevice();
				btDevice.device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// RSSI comes as a short in dBm; Short.MIN_VALUE (-32768) is what is stored when
				// the extra is absent.
				btDevice.rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
				
				LogUtil.d(TAG, "rssi : " + btDevice.rssi);
				
				// The adapter's data and notifyDataSetChanged are touched only on the UI thread,
				// as ListView requires.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "Dbg__DeviceScan st =00 ");
						mBTDeviceListAdapter.addDevice(btDevice);
						Log.d(TAG, "Dbg__DeviceScan st =01 " + user_data_count);
						mBTDeviceListAdapter.notifyDataSetChanged();
					}
				});
			}
		}

	}
	
	/**
	 * One discovery result: the device plus the signal strength reported in the same broadcast.
	 */
	static class BTDevice {
		BluetoothDevice device;
		short rssi;
		String TxLevel;  

		// Results for the same device are equal, so addDevice lists a device once per scan.
		@Override
		public boolean equals(Object o) {
			return o instanceof BTDevice && device.equals(((BTDevice) o).device);
		}

		@Override
		public int hashCode() {
			return device.hashCode();
		}
	}

	private class BTDeviceListAdapter extends BaseAdapter {
		private ArrayList<BTDevice> mBTDevices;
		private LayoutInflater mInflator;
		
		public BTDeviceListAdapter() {
			super();
			mBTDevices = new ArrayList<BTDevice>();
			mInflator = DeviceDiscoveryActivity.this.getLayoutInflater();
		}
		public void addDevice(BTDevice btDevice) {
			if(!mBTDevices.contains(btDevice)) {
				mBTDevices.add(btDevice);
			}
		}

		public BTDevice getDevice(int position) {
			return mBTDevices.get(position);
		}

		public void clear() {
			mBTDevices.clear();
		}

		@Override
		public int getCount() {
			return mBTDevices.size();
		}

		@Override
		public Object getItem(int i) {
			return mBTDevices.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}
		@SuppressLint("InflateParams") 
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			
			try {
				
				
				ViewHolder viewHolder;
				// General ListView optimization code.
				if (view == null) {
					view = mInflator.inflate(R.layout.activity_device_discovery, null);
					viewHolder = new ViewHolder();
					viewHolder.deviceAddress = view.findViewById(R.id.textMacAddr);
					viewHolder.deviceName = view.findViewById(R.id.textDeviceName);
					
					viewHolder.textViewRssi = view.findViewById(R.id.textViewRssi);
					viewHolder.progressBar1 = view.findViewById(R.id.progressBar1);  
			        
					view.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) view.getTag();
				}

				BluetoothDevice device = mBTDevices.get(i).device;
				final String deviceName = device.getName();
				// A null or empty name shows the unknown_device string instead.
				if (deviceName != null && deviceName.length() > 0) {
					viewHolder.deviceName.setText(deviceName);
				} else {
					viewHolder.deviceName.setText(R.string.unknown_device);
				}
				Log.d(TAG, "Dbg__ DeviceScan =1 ");
				viewHolder.deviceAddress.setText(device.getAddress());
				Log.d(TAG, "Dbg__ DeviceScan =2 ");
				viewHolder.textViewRssi.setText("Rssi : " + Integer.toString(mBTDevices.get(i).rssi) + "dBm");
				
				// Progress is rssi offset by 99, so -60 dBm gives 39 and -99 dBm gives 0;
				// ProgressBar clamps anything outside its range.
				viewHolder.progressBar1.setProgress(mBTDevices.get(i).rssi + 99);
				
			} catch (Exception e) {
				// Any failure while filling the row is only logged, and the view is returned as it
				// stands.
				Log.d(TAG, "Dbg__DeviceScan err =2 ");
			}
			
			return view;
		}

	}

	/**
	 * Caches the four child views of one list row, so getView looks them up only when it inflates
	 * a row.
	 */
	static class ViewHolder {
		TextView deviceName;
		TextView deviceAddress;
		
		TextView textViewRssi;
		ProgressBar progressBar1;
			
	}	

}
