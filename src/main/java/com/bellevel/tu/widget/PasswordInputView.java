/*
 * Shows a bottom sheet that cannot be cancelled, with a PIN field and a shuffled on-screen number
 * pad, and reports the entry once it reaches six characters. The constructor inflates the layout.
 * initView wires the close button, disables the field so only the pad changes it, adds a length
 * watcher, builds the pad and shows the dialog. Pad cells send their index to handler, which
 * appends or removes a digit, and the watcher then calls the listener.
 */
package com.bellevel.tu.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.bellevel.tu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**密码输入框*/
public class PasswordInputView implements View.OnClickListener{
	public BottomSheetDialog dialog;
	public PasswordEditText etPwd;
	public GridView keyboardGrid;
	public ArrayList<Map<String, String>> keyItems;
	public Context context;
	public String password = "";
	public TextWatcher passwordWatcher;
	public OnPwdInputListener listener;
	public PasswordInputView(Context context) {
		this.context = context;
		dialog = new BottomSheetDialog(context);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		initView(LayoutInflater.from(context).inflate(R.layout.dialog_pay_pwd,null,false));
	}

	/**
	 * 初始化控件
	 */
	public final void initView(View view){
		view.findViewById(R.id.iv_close_dialog).setOnClickListener(this);
		view.findViewById(R.id.forgetpassword).setOnClickListener(this);
		etPwd = view.findViewById(R.id.et_password_InputView);
		// With the field disabled, its text changes only through the setText calls in handler.
		etPwd.setEnabled(false);
		passwordWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				// Fires on the change that makes the length exactly six, whatever the field's
				// passwordLength is; setOnPwdInputListener must have been called before the sixth
				// digit arrives.
				if (etPwd.getText().length()==6){
					listener.onInputFinished(etPwd.getText().toString());
				}
			}
		};
		etPwd.addTextChangedListener(passwordWatcher);
		keyboardGrid = view.findViewById(R.id.gv_keyboard);
		setupKeyboard();//初始化软键盘上的数字
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.iv_close_dialog:
				if (dialog.isShowing()){
					dialog.dismiss();
				}
				break;
		}
	}

	/**
	 * 取消支付密码窗口
	 */
	public void dismissDialog(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**初始化键盘*/
	public final void setupKeyboard(){
		int[] nums = new int[10];
		for (int i = 0; i < nums.length; i++) {
			nums[i] = i;
		}

		Random random = new Random();
		// Swaps each position with a randomly chosen one to reorder the digits 0 to 9.
		for (int i = 0; i < nums.length; i++) {
			int p = random.nextInt(nums.length);
			int t = nums[i];
			nums[i] = nums[p];
			nums[p] = t;
		}

		keyItems = new ArrayList<>();
		// Builds twelve cells: cells 0 to 8 take the first nine shuffled digits, cells 9 and 11
		// are blank, and cell 10 takes the last digit; if nums ends in 4, cell 10 shows 4.
		for (int i = 0; i < 12; i++) {
			Map<String, String> item = new HashMap<>();
			if (i < nums.length - 1) {
				item.put("num", String.valueOf(nums[i]));
			} else if (i == nums.length - 1) {
				item.put("num", "");
			} else if (i == nums.length) {
				item.put("num", String.valueOf(nums[nums.length - 1]));
			} else if (i == nums.length + 1) {
				item.put("num", "");
			}
			keyItems.add(item);
		}

		KeyAdapter adapter = new KeyAdapter(context, keyItems, handler);
		keyboardGrid.setAdapter(adapter);
	}

	/**
	 * The no-argument constructor binds this to the looper of the thread that creates the object;
	 * messages with what 0 carry the tapped cell index in obj.
	 */
	public Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 0) {
				int index = (int) msg.obj;
				// Indices 0 to 8 and 10 append that cell's digit; index 9 is the blank cell and
				// reaches the else branch, where nothing happens because only index 11 deletes.
				if (index < 11 && index != 9) {//点击0~9按钮
					password = etPwd.getText().toString() + keyItems.get(index).get("num");
					etPwd.setText(password);
				} else {//点击退格键
					if (index == 11) {
						if (!TextUtils.isEmpty(password) && !password.equals("")) {
							// password equals the field text after each setText here, so its
							// length locates the last character; setText fires the watcher again.
							password = etPwd.getText().delete(password.length() - 1, password.length()).toString();
							etPwd.setText(password);
						}
					}
				}
			}
		}
	};

	public void setOnPwdInputListener(OnPwdInputListener listener){
		this.listener = listener;
	}

}
