/*
 * Password login page. ButterKnife binds the account, password, login and forgot-password views,
 * and text watchers on both fields keep the login button enabled only for a valid mobile number
 * with a non-empty password. A login click hides the keyboard, checks connectivity and hands the
 * credentials to LoginPresenter together with the "myfragment" value read from the host activity's
 * intent in onCreateView. showResetPwDialog offers a route to MyFindPwdAct, and
 * showRegisterSuccessDialog's click asks the presenter to finish.
 */
package com.velnerel.wochu.ui.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseCommonFragment;
import com.velnerel.wochu.beans.login.RegisterPictureBean;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.view.PasswordET;
import com.velnerel.wochu.view.PhoneEdittext;
import com.velnerel.wochu.view.dialog.RegisterSuccessDialog;
import com.velnerel.wochu.view.login.WCPasswordErrorDialog;

/**
 * 可以理解为密码登录，
 */
public class NormalLoginFragment extends BaseCommonFragment<LoginPresenter> implements ILogin {

    @BindView(R.id.et_account)
    PhoneEdittext etAccount;
    @BindView(R.id.et_password)
    PasswordET etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_found)
    TextView tvFound;
    private Unbinder unbinder;

    /**
     * GrowingIO instance held in a field; nothing in this class calls it.
     */
    private GrowingIO growingIO = GrowingIO.getInstance();

    //从哪里登录
    private int FRAGMENT_FROM_TYPE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_normal_login_layout, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views. Binding must
        // come before initView, because initView attaches watchers to the bound fields.
        unbinder = ButterKnife.bind(this, view);
        // Read from the host activity's intent, defaulting to 0, and passed unchanged to
        // loginTask.
        FRAGMENT_FROM_TYPE = getActivity().getIntent().getIntExtra("myfragment", 0);
        initView();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {


        // Both watchers call handleLoginBtnStatus, so an edit in either field re-checks both.
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleLoginBtnStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleLoginBtnStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected LoginPresenter initPresent() {
        return new LoginPresenter(this);
    }


    private void handleLoginBtnStatus() {
        String account = etAccount.getPhoneNumber();
        String password = etPassword.getText().toString().trim();
        // For example, a valid number with a password made only of spaces keeps the button
        // disabled, because the password is trimmed for this check.
        if (TextUtils.isEmpty(account) || !CommonUtil.isMobileNO(account)
                || TextUtils.isEmpty(password)) {
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and their click listeners; calling unbind a second time
        // would throw.
        unbinder.unbind();
    }


    @Override
    public void showResetPwDialog(String msg) {
        WCPasswordErrorDialog passwordErrorDialog = new WCPasswordErrorDialog(getActivity(),
                getString(R.string.str_password_error),
                msg,
                getString(R.string.str_pw_error_btn), new WCPasswordErrorDialog.OnConfirmListener() {
            @Override
            public void confirm() {
                intentTo(getActivity(), MyFindPwdAct.class);
            }
        });
        VdsAgent.showDialog(passwordErrorDialog);
    }

    @Override
    public void showKefuDialog(String msg) {
    }

    @Override
    public void timeCheckcode() {

    }

    @Override
    public void toQuickLoginFragment(String phoneNumber) {

    }

    @Override
    public void showRegisterSuccessDialog(RegisterPictureBean registerPictureBean) {
        RegisterSuccessDialog registerSuccessDialog = new RegisterSuccessDialog(getContext(), registerPictureBean);
        registerSuccessDialog.addClickListener(new RegisterSuccessDialog.OnDialogButListener() {
            @Override
            public void onClick() {
                // On the dialog's single button, the presenter's finish runs first and then the
                // dialog is dismissed.
                mPresenter.finish();
                registerSuccessDialog.dismiss();
            }
        });
        registerSuccessDialog.show();
    }

    @OnClick({R.id.btn_login, R.id.tv_found})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login: //密码登录
                CommonUtil.hideSoftInput(getActivity());
                String account = etAccount.getPhoneNumber();
                // The password is sent exactly as typed and untrimmed, while the enable check uses
                // the trimmed text.
                String password = etPassword.getText().toString();
                // Without a connection only a toast is shown and no request is made.
                if (NetUtils.isConnected(getActivity())) {
                    mPresenter.loginTask(account, password, "", "password", FRAGMENT_FROM_TYPE);
                } else {
                    ToastCheese(getString(R.string.net_no));
                }
                break;
            case R.id.tv_found:
                intentTo(getActivity(), MyFindPwdAct.class);

                break;
            default:
                break;
        }
    }
}
