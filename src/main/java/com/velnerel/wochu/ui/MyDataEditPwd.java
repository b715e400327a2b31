/*
 * Changes the user's password after local checks, then rewrites the encrypted saved-account file
 * to match. Each keystroke in the three fields runs checkBtnNext, which gates the confirm button
 * on length alone. On click, the trimmed entries are compared with each other and with the stored
 * user.pwd property before UpdatePwd calls ApiClient.UpdatePwd. On a reply of 1, the string from
 * MyLogin.readAccount is DES-decrypted, its password part is replaced, and the result is
 * re-encrypted into Constant.fp; user.pwd is updated and the screen closes.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnerel.wochu.Constant;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.tools.DES;
import com.velnerel.wochu.utils.StringUtils;

import java.io.PrintWriter;

/**
 * @Title: MyDataEditPwd.java
 * @Package com.velnerel.wochu.ui
 * @Description: 更改用户密码
 */
public class MyDataEditPwd extends BaseActivity implements
		TextWatcher {
	
	private	 TextView tvTitle, tvNotice;
	private Button btnSave;
	private EditText etOldPwd, etNewPwd, etNewPwd2;
	private SwipeBackLayout mSwipeBackLayout;
	/**
	 * Decrypted saved-account text, set in the reply handler; it becomes null when decryption
	 * throws.
	 */
	private String decoding;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(true);
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(1); // 左边缘滑动返回
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.my_data_edit_pwd);
	}
	
	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvNotice = (TextView) findViewById(R.id.tv_pwd_notice);
		etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
		etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		etNewPwd2 = (EditText) findViewById(R.id.et_new_pwd_2);
		btnSave = (Button) findViewById(R.id.btn_green);
		tvTitle.setText(getString(R.string.edit_pwd));
		btnSave.setText(getString(R.string.ok));
		// Starts disabled; only checkBtnNext enables it.
		btnSave.setEnabled(false);
		setListener();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void setListener() {
		etOldPwd.addTextChangedListener(this);
		etNewPwd.addTextChangedListener(this);
		etNewPwd2.addTextChangedListener(this);
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entries are trimmed here, while checkBtnNext measures untrimmed lengths, so
				// "abcde " passes the six-character gate but is compared and sent as "abcde".
				String mOldPwd = etOldPwd.getText().toString().trim();
				String mNewPwd = etNewPwd.getText().toString().trim();
				String mNewPwd2 = etNewPwd2.getText().toString().trim();
				String userPwd = WochuApplication.getInstance().getProperty(
						"user.pwd");
				
				// 判断用户输入的两次密码是否相同
				if (!mNewPwd2.equals(mNewPwd)) {
					ToastMessage(getString(R.string.new_pw_different));
					tvNotice.setText(getString(R.string.new_pw_different));
					etNewPwd.setText("");
					etNewPwd2.setText("");
				} else {
					// 判断原密码是否正确
					if (mOldPwd.equals(userPwd)) {
						// 判断新密码与原密码
						if (mOldPwd.equals(mNewPwd)) {
							tvNotice.setText(getString(R.string.old_new_same));
							ToastMessage(getString(R.string.old_new_same));
							etNewPwd.setText("");
							etNewPwd2.setText("");
						} else {
							// Without a network nothing further happens, and no notice is shown
							// here.
							if (baseHasNet()) {
								UpdatePwd(mOldPwd, mNewPwd);
							}
						}
					} else {
						tvNotice.setText(getString(R.string.old_pwd_fail));
						ToastMessage(getString(R.string.old_pwd_fail));
					}
				}
			}
		});
	}
	
	/**
	 * @Title: UpdatePwd
	 * @Description: 更改用户密码网络请求
	 */
	protected void UpdatePwd(String mOldPwd, String mNewPwd) {
		diaLoading.show();
		// The stored user.id property is sent with the old and new passwords.
		String userId = WochuApplication.getInstance().getProperty(
				"user.id");
		ApiClient.UpdatePwd(mOldPwd, mNewPwd, userId, new Handler(
				new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						if (this != null && !isFinishing()) {
							diaLoading.hide();
							switch (msg.what) {
							case 0: // 成功
								// 判断字符串中的值是不是1 ,如果是的话就是成功，修改后退出此页，
								int code = StringUtils.toInt(msg.obj.toString(),
										0);
								if (1 == code) {
									ToastMessage(
											getString(R.string.pwd_update_success));
									 
									String str = null ;
									String account = null ;
									String password = null ;
									String NewPwd = etNewPwd.getText().toString().trim();
									
									// readAccount supplies the encrypted saved-account string,
									// which is decrypted with the same key used for encrypting
									// further down.
									str = MyLogin.readAccount();
									
									try {
										decoding = DES.decryptDES(str, "wochu-it");								 
									} catch (Exception e1) {
										e1.printStackTrace();
										decoding = null;
									}
									
									// 保存的账号信息格式为 "账号,密码"
									if(!TextUtils.isEmpty(decoding)){
										String[] strs = decoding.split(",");
										account = strs[0];
										password = strs[1];
										password = NewPwd;
									}
									
									// The file is rewritten only when it exists and an account was
									// decoded; PrintWriter(File) truncates it and writes the
									// single encrypted line.
									if (Constant.fp.exists() && account != null) {
										PrintWriter pfp = null;
										try {
											pfp = new PrintWriter(Constant.fp);
											String saveinfo = account + "," + password;
											String key = "wochu-it";
											String text = saveinfo;
												
											String encryption = DES.encryptDES(text, key);
											pfp.print(encryption);
											pfp.close();
										} catch (Exception e) {
											e.printStackTrace();
										}
									
									}

									// user.pwd is updated even when the file was not rewritten, so
									// the next local old-password check compares against the new
									// password.
									WochuApplication.getInstance().setProperty(
											"user.pwd", NewPwd);
									finish();
								} else {
									tvNotice.setText(getString(R.string.pwd_update_fail));
									ToastMessage(
											getString(R.string.pwd_update_fail));
								}
								break;
							case -1:
							case -2:
								ToastMessage(msg.obj.toString());
								break;
							}
						}
						return true;
					}
				}));
	}
	
	/**
	 * @Title: checkBtnNext
	 * @Description: 原密码与新密码均不少于六位，且两次输入的新密码长度一致时btnSave可用
	 */
	protected void checkBtnNext() {
		String mOldPwd = etOldPwd.getText().toString();
		String mNewPwd = etNewPwd.getText().toString();
		String mNewPwd2 = etNewPwd2.getText().toString();
		// Only lengths are compared: old "123456", new "abcdef" and confirm "abcdeg" enable the
		// button, and the click handler then reports that the two entries differ.
		if ((mOldPwd.length() >= 6) && (mNewPwd.length() >= 6)
				&& mNewPwd.length() == mNewPwd2.length()) {
			btnSave.setEnabled(true);
		} else {
			btnSave.setEnabled(false);
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		checkBtnNext();
	}
	
}
