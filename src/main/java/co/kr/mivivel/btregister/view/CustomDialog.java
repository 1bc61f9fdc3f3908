/*
 * Builds a title-less dialog with a transparent window around the activity_dialog layout. The
 * constructor looks up the title, message and two buttons once and keeps handles to them. Every
 * setter writes straight to those views, so each one relies on that lookup having found them. The
 * String setters skip values that CommonUtil.isNull flags and keep the previous text.
 */
package co.kr.mivivel.btregister.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.kr.mivivel.btregister.R;
import co.kr.mivivel.btregister.common.CommonUtil;

public class CustomDialog extends Dialog {

    private Context context;

	private TextView dialogTitle;
	private TextView dialogMessage;
	
	private Button btnConfirm;
	private Button btnCancel;
	
	
	public String getTitle() {
		return dialogTitle != null ? dialogTitle.getText().toString() : null;
	}
	public void setTitle(String str) {
		if(!CommonUtil.isNull(str)) {
			dialogTitle.setText(str);
		}
	}
	@Override
	public void setTitle(int stringId) {
		dialogTitle.setText(stringId);
	}
	public String getMessage() {
		return dialogMessage != null ? dialogMessage.getText().toString() : null;
	}
	public void setMessage(String str) {
		if(!CommonUtil.isNull(str)) {
			dialogMessage.setText(str);
		}
	}
	
	public void setMessage(int stringId) {
		dialogMessage.setText(stringId);
	}
	
	@SuppressWarnings("unused")
	public Button getBtnConfirm() {
		return btnConfirm;
	}
	
	public void setBtnConfirm(Button btnConfirm) {
		this.btnConfirm = btnConfirm;
	}
	
	@SuppressWarnings("unused")
	public Button getBtnCancel() {
		return btnCancel;
	}
	
	public void setBtnCancel(Button btnCancel) {
		this.btnCancel = btnCancel;
	}
	
	/**
	 * stringId is applied to the button as a background resource, not as its label; the listener
	 * replaces any earlier one.
	 */
	public void setPositiveButton(int stringId, View.OnClickListener _btnLisnener) {
		btnConfirm.setOnClickListener(_btnLisnener);
		btnConfirm.setBackgroundResource(stringId);
	}
	public void setNegativeButton(int stringId, View.OnClickListener _btnLisnener) {
		btnCancel.setOnClickListener(_btnLisnener);
		btnCancel.setBackgroundResource(stringId);
	}
	/**
	 * A null listener hides the button with GONE so it takes no space. A non-null one makes it
	 * visible again, so a button hidden earlier can be restored.
	 */
	public void setPositiveButton(View.OnClickListener _btnLisnener) {
		if(_btnLisnener == null) {
			btnConfirm.setVisibility(View.GONE);
		} else {
			btnConfirm.setOnClickListener(_btnLisnener);
			btnConfirm.setVisibility(View.VISIBLE);
		}
		
	}
	
	public void setNegativeButton(View.OnClickListener _btnLisnener) {
		if(_btnLisnener == null) {
			btnCancel.setVisibility(View.GONE);
		} else {
			btnCancel.setOnClickListener(_btnLisnener);
			btnCancel.setVisibility(View.VISIBLE);
		}
	}
	
	public CustomDialog(final Context context) {

		super(context);
        this.context = context;
		
		// Window features must be requested before setContentView, so this call has to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Transparent, so only the layout's own background is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.activity_dialog);
		
		dialogTitle = findViewById(R.id.dialog_title);
		dialogMessage = findViewById(R.id.dialog_message);
		btnConfirm = findViewById(R.id.btnConfirm);
		btnCancel = findViewById(R.id.btnCancel);

	}
	
}
