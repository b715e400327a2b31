/*
 * Account security screen. The password row opens MyAlterPwdAct with a title extra, and the phone
 * row opens MyAlterPhoneNumberAct. The rl_logout row shows a customer-service dialog whose button
 * opens the dialer. The back row closes the screen. initView must run before setListener, because
 * setListener uses the rows initView looks up.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.ui.dialog.CustomerServiceDialog;

/**
 * Description: [账户安全界面]
 */
public class MytAccountSecureAct extends BaseActivity implements View.OnClickListener {
    private TextView tv_title, tv_control;
	private LinearLayout mLl_back;
	///////////////////////////////////////////////////////////////////////////
	// the following are view instance necessary to the Activity
	///////////////////////////////////////////////////////////////////////////
	private RelativeLayout my_login_pwd_alter;
	private RelativeLayout my_phone_number_alter;
	private TextView my_phone_nuber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_accoun_secure);
        initView();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.account_data_tv);
        tv_control = (TextView) findViewById(R.id.tv_control);
        tv_control.setVisibility(View.GONE);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
		my_login_pwd_alter = (RelativeLayout) findViewById(R.id.my_login_pwd_alter);
		my_phone_number_alter = (RelativeLayout) findViewById(R.id.my_phone_number_alter);
		my_phone_nuber = (TextView) findViewById(R.id.my_phone_nuber);
	    // The rl_logout listener is attached here, not in setListener.
	    findViewById(R.id.rl_logout).setOnClickListener(this);
	}

    
    public void setListener() {
        mLl_back.setOnClickListener(this);
		my_login_pwd_alter.setOnClickListener(this);
		my_phone_number_alter.setOnClickListener(this);
	}

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // There is no default case, so clicks from any other view are ignored.
        switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.my_login_pwd_alter:
				// The resource text is passed under the "title" key, the same key MyNewPwdAct
				// reads for its heading.
				String title = getString(R.string.my_alter_login_pwd);
				Intent intent = new Intent(MytAccountSecureAct.this, MyAlterPwdAct.class);
				intent.putExtra("title", title);
				//跳转到修改密码界面
				startActivity(intent);
				break;
			case R.id.my_phone_number_alter:
				//跳转到修改手机号界面
				intentTo(MytAccountSecureAct.this, MyAlterPhoneNumberAct.class);
				break;
            case R.id.rl_logout:
			    show();
                break;
		}
	}

    private void show() {
        CustomerServiceDialog logoutDialog = new CustomerServiceDialog(MytAccountSecureAct.this);
        // Dialog instances go through VdsAgent.showDialog; anything else is shown directly.
        if (!(logoutDialog instanceof Dialog)) {
            logoutDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) logoutDialog);
        }
        // The tip text and button listener are set after the dialog is already showing. The number
        // fills the format argument of str_logout_tips.
        logoutDialog.setTips(getString(R.string.str_logout_tips, "4000000000"));
        logoutDialog.setOnClickListenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // ACTION_DIAL only fills in the number in the dialer; it does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000000000");
                intent.setData(data);
                startActivity(intent);
            }
        });
    }
}
