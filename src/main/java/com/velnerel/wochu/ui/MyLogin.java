/*
 * Runs the login screen, which reads a phone number and password, enables the login button only
 * while both trimmed fields are non-empty, and shows a clear icon inside each field while it holds
 * text. A valid click calls ApiClient.Login with a main-thread Handler callback. On success the
 * callback turns the JSON reply into a UserInfo, stores it through WochuApplication, sends two
 * refresh broadcasts and closes the screen. It also writes the phone and password, DES-encrypted,
 * to the shared file Constant.fp, which readAccount later reads back.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnerel.wochu.Constant;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.util.CheckUtils;
import com.velnerel.wochu.util.ToastUtil;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.UserInfo;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.tools.DES;
import com.velnerel.wochu.utils.StringUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

// 登陆账号页面
public class MyLogin extends BaseActivity implements TextWatcher {
    private SwipeBackLayout mSwipeBackLayout;    //侧滑页面
    private EditText etPhone, etPwd;  //手机号，密码
    private TextView tvTitle;   //标题
    /**
     * btnLog starts disabled and is switched by onTextChanged. btnGetPwd opens LogForget and
     * btnRegister opens MyRegister.
     */
    private Button btnLog, btnGetPwd, btnRegister;   //登陆，获取密码,注册


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSystemBarOpen(true);

        // 设置侧滑模块
        mSwipeBackLayout = getSwipeBackLayout();
        // The swipe-back gesture only starts from the left edge of the screen.
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.my_login);
    }

    /**
     * Dereferences etPhone and etPwd, so it must run after initView has found the views. Both
     * icons are loaded from the same drawable resource.
     */
    private void initData() {
        clearIcon = getResources().getDrawable(
                R.drawable.login_input_edit_text_clear_but);
        clearPwIcon = getResources().getDrawable(
                R.drawable.login_input_edit_text_clear_but);
        // This is a second watcher on each field, next to the activity itself. It only changes the
        // clear icon, not the button state.
        etPhone.addTextChangedListener(phoneWatcher);
        // The touch listener clears the field when the icon area is tapped, so it relies on the
        // watcher having shown that icon.
        etPhone.setOnTouchListener(phoneTouch);
        etPwd.addTextChangedListener(passwordWatcher);
        etPwd.setOnTouchListener(passwordTouch);
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnRegister = (Button)findViewById(R.id.btn_register);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPwd = (EditText) findViewById(R.id.et_pwd);

        btnLog = (Button) findViewById(R.id.btn_green);
        btnGetPwd = (Button) findViewById(R.id.btn_get_pwd);

        tvTitle.setText(getString(R.string.login));
        // 初始按钮不可编辑
        btnLog.setText(getString(R.string.login));
        // Stays disabled until onTextChanged sees text in both fields.
        btnLog.setEnabled(false);

        // setListener runs before initData, so the activity watcher is registered ahead of the
        // icon watchers on each field.
        setListener();
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setListener() {
        // Registered on both fields, so an edit in either one re-runs onTextChanged.
        etPhone.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);
        btnLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These raw, untrimmed values are validated here, while onTextChanged enables the
                // button using trimmed values.
                String mPhone = etPhone.getText().toString();
                String mPwd = etPwd.getText().toString();

                // The phone check runs first. Only the first failing check shows a toast, and
                // login starts only when baseHasNet() returns true.
                if (!CheckUtils.isMobileNum(mPhone)) {
                    ToastUtil.simpleToast(getApplicationContext(), getResources().getString(R.string.phone_sort));
                } else if (!CheckUtils.isPassword(mPwd)) {
                    ToastUtil.simpleToast(getApplicationContext(), getResources().getString(R.string.password_sort));
                } else if (CheckUtils.isMobileNum(mPhone) && CheckUtils.isPassword(mPwd)) {
                    // 登陆逻辑
                    if (baseHasNet()) {
                        login(mPhone, mPwd);   // 登陆
                    }
                }
            }
        });

        btnGetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyLogin.this, LogForget.class);
                startActivity(intent);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyLogin.this, MyRegister.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s holds only the field being edited. When it is non-empty, both fields are re-read and
        // trimmed. For example, a typed phone number with an empty password still falls through to
        // disable the button, and clearing either field disables it straight away.
        if (s.length() > 0) {   // 用户名和密码都不能为空，登陆按钮才可点击
            String mPhone = etPhone.getText().toString().trim();
            String mPwd = etPwd.getText().toString().trim();
            if (!StringUtils.isEmpty(mPhone) && !StringUtils.isEmpty(mPwd)) {
                btnLog.setEnabled(true);
                return;
            }
        }
        btnLog.setEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // 登陆
    private void login(final String mPhone, final String mPwd) {
        // Shown before the request and hidden in the callback, whatever the result code.
        diaLoading.show();
        // The Handler is created inside a click handler, so it uses the main thread's looper and
        // handleMessage runs on the UI thread.
        ApiClient.Login(mPhone, mPwd, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Log.i("登录", mPhone);

                // isFinishing() stops a late reply from touching the dialog or toasting after the
                // screen has begun closing.
                if (MyLogin.this != null && !isFinishing()) {
                    diaLoading.hide();
                    switch (msg.what) {
                        // Code 0 carries the reply JSON in obj. savaAccount still runs after
                        // processData calls finish(), because finish() does not stop the current
                        // method.
                        case 0:
                            processData(msg.obj);
                            savaAccount(mPhone, mPwd);
                            break;

                        // Codes -1 and -2 carry a message in obj that is shown as a toast. Any
                        // other code only hides the dialog.
                        case -1:
                        case -2:
                            MyLogin.this.ToastMessage(msg.obj.toString());
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        }));
    }

    // 处理登陆数据
    private void processData(Object obj) {
        // 我们的user类
        try {
            Gson gson = new Gson();
            // The password is taken from the field, untrimmed, and set on the parsed UserInfo
            // before it is stored.
            UserInfo userInfo = gson.fromJson(obj.toString(), UserInfo.class);
            String mPwd = etPwd.getText().toString();
            userInfo.setPwd(mPwd); // 密码
            WochuApplication.getInstance().saveLoginInfo(userInfo);

            // 更新积分
            Intent mIntent2 = new Intent("_refreshIntegral_");
            // 发送广播
            sendBroadcast(mIntent2);

            // 更新登陆
            Intent mIntent3 = new Intent("_refreshLogin_");
            // 发送广播
            sendBroadcast(mIntent3);
            // Runs only if parsing and saving succeed. An exception skips the broadcasts and
            // finish(), so the screen stays open.
            finish();
        } catch (Exception e) {
        }
    }

    /**
     * isNull records whether the icon is currently hidden. It starts true to match the empty
     * field, so drawables change only on empty to non-empty transitions, not on every keystroke.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        {
            isNull = true;
        }

        private boolean isNull;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                if (!isNull) {
                    etPhone.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                    isNull = true;
                }
            } else {
                if (isNull) {
                    etPhone.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            clearIcon, null);
                    isNull = false;
                }
            }
        }
    };

    /**
     * Acts on ACTION_UP only. A release within 38 raw pixels of the right edge counts as tapping
     * the icon. For example, with a view width of 600 any x above 562 clears the field.
     */
    private View.OnTouchListener phoneTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int x = (int) event.getX();
                    int wid = v.getWidth();
                    if (x > wid - 38) {
                        if (!TextUtils.isEmpty(etPhone.getText())) {
                            // Clearing the field fires both watchers, which hides the icon and
                            // disables btnLog.
                            etPhone.setText("");

                            // The release is passed to the field while its input type is
                            // TYPE_NULL, then the saved type is restored. Returning true consumes
                            // the event. An empty field, or a tap elsewhere, returns false so the
                            // EditText handles it normally.
                            int inputType = etPhone.getInputType();
                            etPhone.setInputType(InputType.TYPE_NULL);
                            etPhone.onTouchEvent(event);
                            etPhone.setInputType(inputType);

                            return true;
                        }
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Both icons are null until initData runs.
     */
    private Drawable clearIcon;
    private Drawable clearPwIcon;

    /**
     * Works the same way as phoneWatcher, but for etPwd, with its own isNull state.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        {
            isNull = true;
        }

        private boolean isNull;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                if (!isNull) {
                    etPwd.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                    isNull = true;
                }
            } else {
                if (isNull) {
                    etPwd.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            clearPwIcon, null);
                    isNull = false;
                }
            }
        }
    };

    /**
     * Works the same way as phoneTouch, but clears etPwd, using the same 38-pixel right-edge zone.
     */
    private View.OnTouchListener passwordTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int x = (int) event.getX();
                    int wid = v.getWidth();
                    if (x > wid - 38) {
                        if (!TextUtils.isEmpty(etPwd.getText())) {
                            etPwd.setText("");

                            int inputType = etPwd.getInputType();
                            etPwd.setInputType(InputType.TYPE_NULL);
                            etPwd.onTouchEvent(event);
                            etPwd.setInputType(inputType);

                            return true;
                        }
                    }
                    break;
            }
            return false;
        }
    };



    //加密保存账号和密码到文本文件中，账号和密码以逗号分隔
    public static void savaAccount(String etPhone, String etPwd) {
        try {
            // The file is created if it is absent. PrintWriter then truncates it, so only the
            // latest account is kept.
            if (! Constant.fp.exists())
                Constant.fp.createNewFile();
            PrintWriter pfp = new PrintWriter(Constant.fp);
            // The plain text has the form phone,password before encryption.
            String saveinfo = etPhone+","+etPwd;
            String key = "wochu-it";
            // The encrypted string is printed with no line break, which is the single line
            // readAccount reads. Any exception is printed and ignored.
            String encryption  = DES.encryptDES(saveinfo, key);
            pfp.print(encryption);
            pfp.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 读取文本文件中保存的加密账号信息（第一行）
    public static String readAccount() {

        // Stays null when the file is missing, empty or unreadable.
        String lineTxt = null;
        try {
            // The bytes are decoded as GBK. The returned first line is still the encrypted text
            // that savaAccount wrote.
            String encoding="GBK";
            // 指定读取的文件
            if (Constant.fp.isFile() && Constant.fp.exists()) {
                InputStreamReader read = new InputStreamReader(
                        new FileInputStream(Constant.fp), encoding);
                try {
                    BufferedReader bufferedReader = new BufferedReader(read);
                    lineTxt = bufferedReader.readLine();
                    if (lineTxt != null) {
                        System.out.println(lineTxt);
                    }
                } finally {
                    // The finally block closes the reader even if readLine throws.
                    read.close();
                }
            } else {
                System.out.println("找不到指定的文件");
            }

        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        }
        return lineTxt;
    }

}
