/*
 * Runs the login screen: it reads the typed account and password, hashes the password, and posts
 * both to the login API with grant_type "password". A reply whose parsed access token is non-null
 * is stored in the application object, saved in DES-encrypted form to the file in ApiConstants.fp,
 * bound as a push alias, reported to the analytics SDK and announced on EventBus, and then the
 * screen routes onward. The static savaAccount and readAccount share that file: the first rewrites
 * it as one encrypted string, and the second returns its first line. The register and
 * find-password links only open other screens.
 */
package com.velnerel.wochu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.opensource.pay.cordova.alipay.DES;
import com.squareup.okhttp.Request;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.Md5Util;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.StringUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MyLoginAct extends BaseActivity implements View.OnClickListener {

	/**
	 * Activity reference used as the Context when onClick hides the keyboard.
	 */
	private Context context = this;
	private LinearLayout mLl_back;
	private TextView tv_title;
	private TextView tv_control;
	//登录
	private EditText et_my_name,et_my_pwd;
	private Button log_in;
	private Button register_member;
	private TextView my_alter_pwd;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atc_my_login);
		init();
		setListener();
	}

	/**
	 * All four views share this activity's onClick, which dispatches on view id; init must run
	 * first, or these fields are still null.
	 */
	private void setListener() {
		mLl_back.setOnClickListener(this);
		register_member.setOnClickListener(this);
		my_alter_pwd.setOnClickListener(this);
		log_in.setOnClickListener(this);
	}
	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.log_in);
		tv_control = (TextView) findViewById(R.id.tv_control);
		tv_control.setVisibility(View.GONE);
		mLl_back = (LinearLayout) findViewById(R.id.ll_back);
		et_my_name = (EditText) findViewById(R.id.et_my_name);
		et_my_pwd = (EditText) findViewById(R.id.et_my_pwd);
		log_in = (Button) findViewById(R.id.log_in);
		register_member = (Button) findViewById(R.id.register_member);
		my_alter_pwd = (TextView) findViewById(R.id.my_alter_pwd);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.log_in:
			// The keyboard is hidden before validation, so it closes even when a check below stops
			// the login.
			hideSoftInputFromWindow(context,v);
			String account = et_my_name.getText().toString().trim();
			String pwd = et_my_pwd.getText().toString().trim();
			// The password goes through two Md5Util calls in a row before sending; the empty check
			// below still tests the raw trimmed text in pwd, not the hash.
			String md5pwd = Md5Util.getMD5Str(pwd);
			String password = Md5Util.getMD5(md5pwd);//客户端加密（加密算法一致）；
			// Either field being empty after trimming ends with a toast, and break leaves the
			// switch so no request is sent.
			if(StringUtils.isEmpty(account) || StringUtils.isEmpty(pwd)){
				ToastCheese("用户名或密码不能为空");
				break;
			}
			if(!NetUtils.isConnected(this)){
				ToastCheese("请检查网络连接!");
				break ;
			}
			String grant_type = "password";// 写死的
			login(account, password, grant_type);
			break;
		case R.id.register_member:
			intentTo(this, MyRegisterAct.class);
			break;
		case R.id.my_alter_pwd:
			String title = getString(R.string.my_alter_pwd);
			intent = new Intent(this, MyFindPwdAct.class);
			intent.putExtra("title", title);
			startActivity(intent);
			break;
		case R.id.ll_back:        // 头部公共接口；
			hideSoftInputFromWindow(this,v);
			finish();
			break;
		default:
			break;
		}
	}


	/**
	 * 登录：提交用户名、密码和grant_type，成功后保存登录信息
	 * */
	private void login(final String UserName, final String password, String grant_type ) {
		ApiClients apiClients = new ApiClients();
		Map<String, String> params = new HashMap<>();
		try {
			params.put("UserName", UserName);
			params.put("password", password);
			params.put("grant_type", grant_type);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// With no network nothing is posted and the method returns silently.
		if(baseHasNet()) {
			OkHttpClientManager.postAsyn(apiClients.login(), params, new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					// The loading dialog opens here and is hidden again in onAfter.
					showLoadingDialog("正在加载...");
				}

				@Override
				public void onError(Request request, Exception e) {
					ToastCheese("登录失败，请稍后重试");
				}

				@Override
				public void onResponse(String response) {
					try {
						// Removes a dot that directly follows a double quote anywhere in the body,
						// so a key written as ".expires" arrives as "expires" and can bind to a
						// UserInfo field.
						String str = response.replace("\".", "\"");
						Gson gson = new Gson();
						UserInfo userInfo = gson.fromJson(str, UserInfo.class);

						String access_token = userInfo.getAccess_token();
						// A reply without an access token is treated as rejected credentials, and
						// nothing is saved.
						if(access_token == null){
							ToastCheese("用户名或者密码不正确!");
						}else{
							userInfo.getExpires();
							WochuApplication.getInstance().saveLoginInfo(userInfo);
							// The stored password is the hashed one that was sent, not the typed
							// text.
							savaAccount(UserName, password);
							ToastCheese("登录成功");
							PushManager pm = PushManager.getInstance();
							// An alias is bound only when the push client has an id and the user
							// has a guid; hyphens become underscores, so "ab-cd" is bound as
							// "ab_cd".
							if (pm.getClientid(getApplicationContext()) != null && userInfo.getGuid() != null) {
								pm.bindAlias(getApplicationContext(), userInfo.getGuid().replaceAll("-", "_"));
							}
							TalkingDataAppCpa.onLogin( userInfo.getGuid() );
							// Both events carry the value 1; subscribers are selected by the tag
							// strings.
							EventBus.getDefault().post(1, "login_success");
							//登录更新退出按钮
							EventBus.getDefault().post(1, "exit_account_success");
							// The "myfragment" extra picks the exit route: 1 opens MainAct at
							// position 4 and 2 opens it at position 3, both without finishing this
							// activity. Any other value, including a missing extra, returns
							// RESULT_OK to the caller and finishes.
							int myfragment = getIntent().getIntExtra("myfragment", 0);
							if(myfragment == 1){
								Intent i = new Intent(MyLoginAct.this,MainAct.class);
								i.putExtra("currentPos", 4);
								startActivity(i);
							}else if(myfragment == 2){
								Intent i = new Intent(MyLoginAct.this,MainAct.class);
								i.putExtra("currentPos", 3);
								startActivity(i);
							}else{
								MyLoginAct.this.setResult(RESULT_OK);
								finish();
							}
						}
					} catch (Exception e) {
						// Parse failures, such as a body that is not JSON, end with the same
						// failure toast as a network error.
						e.printStackTrace();
						ToastCheese("登录失败，请稍后重试");
					}

				}

				@Override
				public void onAfter() {
					super.onAfter();
					hideLoadingDialog();
				}
			});
		}
	}

	/**
	 * 注册前的验证用户
	 * */
	private void checkNameExist(String account) {
		ApiClients apiClients = new ApiClients();
		if(baseHasNet()) {
			OkHttpClientManager.getAsyn(apiClients.checkNameExist(account), new OkHttpClientManager.ResultCallback<String>(){
				@Override
				public void onError(Request request, Exception e) {

				}

				@Override
				public void onResponse(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						JSONObject data = jsonObject.optJSONObject("data");
						if (data != null) {
							int count = data.getInt("count");
							if (count == 0) {
								ToastCheese("用户名或者密码不正确!");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	// 保存用户名和密码
	public static void savaAccount(String etPhone, String etPwd) {
		// Writes "account,password" as one DES-encrypted string. PrintWriter truncates the file,
		// so only the latest login is kept, and no newline is added, so readAccount's first line
		// is the whole payload. Any I/O or encryption error is only printed.
		try {
			boolean isExit = ApiConstants.fp.exists();
			if (!isExit) {
				ApiConstants.fp.createNewFile();
			}
			PrintWriter pfp = new PrintWriter(ApiConstants.fp);
			String saveinfo = etPhone + "," + etPwd;
			String key = "DES_KEY_PLACEHOLDER";
			String encryption = DES.encryptDES(saveinfo, key);
			pfp.print(encryption);
			pfp.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first line of the account file decoded as GBK. It returns null when the path is
	 * missing or is not a regular file, when the file is empty, or when reading fails.
	 */
	public static String readAccount(){
		String encoding="GBK";
		String lineTxt = null;
		try {
			/* 判断文件是否存在 */
			if(ApiConstants.fp.isFile() && ApiConstants.fp.exists()){
				InputStreamReader read = new InputStreamReader(
						new FileInputStream(ApiConstants.fp),encoding);
				BufferedReader bufferedReader = new BufferedReader(read);

				/* 读取第一行 */
				lineTxt = bufferedReader.readLine();
				read.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return lineTxt;
	}

	/**
	 * Hides the soft keyboard attached to v's window; flags of 0 close it even if it was opened
	 * explicitly.
	 */
	public static void hideSoftInputFromWindow(Context context,View v){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),0);
	}

    private String decryptAccountPwd(){
		String readAccount = readAccount();
	    String saveinfo = readAccount;
	    String key = "DES_KEY_PLACEHOLDER";
	    String s = "";
	    try {
		    s = DES.decryptDES(saveinfo, key);
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
	    return s;
    }

}
