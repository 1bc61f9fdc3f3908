/*
 * Acts as a hidden host for system Bluetooth prompts or a CustomDialog, chosen by the DIALOG_NO
 * int extra. Codes 1 and 2 launch the enable or discoverable request and finish when the result
 * returns. Code 1 also broadcasts a completion action and sets RESULT_OK. Any other code goes
 * through createDialog, and the activity finishes when that builds no dialog.
 */
package co.kr.mivivel.btregister.view;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import co.kr.mivivel.btregister.R;
import co.kr.mivivel.btregister.bluetooth.BluetoothClientService;
import co.kr.mivivel.btregister.common.LogUtil;

public class DialogActivity extends Activity {

	private final String TAG = "DialogActivty";
	
	/**
	 * Request codes for startActivityForResult. They share values with the DIALOG_ constants but
	 * are matched only in onActivityResult.
	 */
	private static final int RESULT_BT_TURN_ON_CLIENT = 1;
	private static final int RESULT_BT_TURN_ON_SERVER = 2;
	
	public static final int DIALOG_BT_TURN_ON_CLIENT = 1;
	public static final int DIALOG_BT_TURN_ON_SERVER = 2;

	public static final String EXTRA_KEY_DIALOG_NO = "DIALOG_NO";
    public static final String EXTRA_KEY_OBJECT = "OBJECT";
    
    private RelativeLayout rootLayout;
    private Context context;
    
    private int dialogNo;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		
        context = this;
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_dialog);
		
		rootLayout = findViewById(R.id.rootLayout);
        // The activity's own copy of the dialog layout stays hidden, so only the system prompt or
        // the CustomDialog is seen.
        rootLayout.setVisibility(View.GONE);

		// The value is -1 when the extra is missing, which falls through to the default branch.
		dialogNo = getIntent().getIntExtra(EXTRA_KEY_DIALOG_NO, -1);
		
		switch (dialogNo) {
		case DIALOG_BT_TURN_ON_CLIENT:
			LogUtil.d(TAG, "Bluetooth 클라이언트로 켜기~~~ ");
			Intent EnableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(EnableIntent, RESULT_BT_TURN_ON_CLIENT);
			break;
		case DIALOG_BT_TURN_ON_SERVER:
			LogUtil.d(TAG, "Bluetooth 서버로 켜기~~~ ");
			Intent DiscoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			// A duration of 0 asks for the device to stay discoverable with no time limit.
			DiscoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
			startActivityForResult(DiscoverableIntent, RESULT_BT_TURN_ON_SERVER);
			break;
		default:
			CustomDialog dialog = createDialog(dialogNo);
			// No dialog for this code: nothing to show, so the hidden host closes.
			if (dialog != null) {
				dialog.show();
			} else {
				finish();
			}
			break;
		}

	}

	protected CustomDialog createDialog(int id) {
		
		CustomDialog customDialog = new CustomDialog(context);
		
		// Only id 1 builds a dialog: one confirm button that dismisses it and closes the activity,
		// with cancel hidden. Every other id yields null.
		switch (id) {
        case 1:			
            LogUtil.d(TAG, "Network Error Listen!!");
            
            customDialog.setTitle(getResources().getString(R.string.common_dialog_title));
            customDialog.setMessage(getResources().getString(R.string.common_dialog_title));
            final CustomDialog dialog = customDialog;
            customDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
            customDialog.setNegativeButton(null);    // 취소 버튼 숨김

			break;
		default :
			customDialog = null;
			break;
		}
		
		return customDialog;
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        	
        case RESULT_BT_TURN_ON_CLIENT:
        	LogUtil.d(TAG, "End of Bluetooth Client setting");
        	
        	Intent intent = new Intent(); 
            // The completion action is broadcast and RESULT_OK is set whatever resultCode the
            // enable request returned.
            intent.setAction(BluetoothClientService.BLUETOOTH_DIALOG_COMPLETED); 
            sendBroadcast(intent);
			setResult(RESULT_OK);
        	
        	finish();
        	break;
        	
		case RESULT_BT_TURN_ON_SERVER:
        	LogUtil.d(TAG, "End of Bluetooth Server setting");
        	finish();
			break;
		default:
			break;
		}

        super.onActivityResult(requestCode, resultCode, data);
    }
    
}
