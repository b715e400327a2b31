/*
 * Runs the login screen, which swaps two login fragments inside ll_content under a pair of tabs
 * (tvLeft for quick login, tvRight for normal login) over a Lottie background animation.
 * setSelected does the swap in one transaction: it hides any fragment that exists, then adds the
 * chosen fragment if it is new or shows it if it was made before. After a restore, onCreate takes
 * the existing fragments back from the fragment manager so they are reused rather than added
 * again. Intent extras decide how the user leaves: KEY_FROM_401 sends close and back to MainAct,
 * and "myfragment" decides where finish1 goes after the register image is tapped.
 */
package com.velnerel.wochu.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.login.RegisterPictureBean;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.MathUtil;
import com.velnerel.wochu.utils.ScreenUtils;
import com.velnerel.wochu.utils.img.GlideUtil;

public class MyLoginAct extends BaseActivity {

    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_left_color)
    View tvLeftColor;
    @BindView(R.id.tv_right_color)
    View tvRightColor;
    @BindView(R.id.backGound_pic)
    LottieAnimationView backGoundPic;
    @BindView(R.id.iv)
    ImageView iv;
    private NormalLoginFragment mNormalLoginFragment;
    private QuickLoginFragment mQuickLoginFragment;
    /**
     * Name of the boolean extra. When it is true, the close button and the back key go through
     * toIndex to MainAct instead of only finishing.
     */
    public static String KEY_FROM_401 = "key_from_401";
    private boolean isFrom401 = false;

    /**
     * Read from the "myfragment" extra, with 0 as the default. finish1 maps 1 to currentPos 4 and
     * 2 to currentPos 3, and any other value to a plain back press.
     */
    private int FRAGMENT_FROM_TYPE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        FRAGMENT_FROM_TYPE = getIntent().getIntExtra("myfragment", 0);
        ButterKnife.bind(this);
        // After recreation the fragment manager already holds the fragments it restored. Linking
        // them back to the fields makes setSelected show them instead of adding a second copy on
        // top.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof QuickLoginFragment) {
                    mQuickLoginFragment = (QuickLoginFragment) f;
                } else if (f instanceof NormalLoginFragment) {
                    mNormalLoginFragment = (NormalLoginFragment) f;
                }
            }
        }
        initView();
    }

    private void initView() {
        isFrom401 = getIntent().getBooleanExtra(KEY_FROM_401, false);
        // The toast appears only when the screen was opened with KEY_FROM_401 set to true.
        if (isFrom401) ToastCheese("用户信息过期，请重新登录");
        // The screen always starts on tab 0, quick login, including after a restore.
        setSelected(0);
        backGoundPic.setPerformanceTrackingEnabled(true);
        // The animation plays once at 1.3 times normal speed, and onResume starts it.
        backGoundPic.loop(false);
        backGoundPic.setSpeed((float) 1.3);
        // The register image stays hidden until showRegisterImage makes it visible.
        iv.setVisibility(View.GONE);
    }

    private void setSelected(int pos) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding both fragments first leaves only the one chosen below visible after commit. For a
        // pos other than 0 or 1, both fragments end up hidden and the tab styling stays as it was.
        hideFragment(transaction);
        switch (pos) {
            case 0:
                if (mQuickLoginFragment == null) {
                    mQuickLoginFragment = new QuickLoginFragment();
                    transaction.add(R.id.ll_content, mQuickLoginFragment);
                } else {
                    transaction.show(mQuickLoginFragment);
                }
                // The selected tab takes login_selected as its colour and shows its underline
                // view, and the other tab is dimmed and loses its underline.
                tvLeft.setTextColor(getResources().getColor(R.color.login_selected));
                tvRight.setTextColor(getResources().getColor(R.color.login_unselected));
                tvLeft.setTextSize(18);
                tvRight.setTextSize(18);
                tvLeftColor.setVisibility(View.VISIBLE);
                tvRightColor.setVisibility(View.GONE);
                break;
            case 1:
                if (mNormalLoginFragment == null) {
                    mNormalLoginFragment = new NormalLoginFragment();
                    transaction.add(R.id.ll_content, mNormalLoginFragment);
                } else {
                    transaction.show(mNormalLoginFragment);
                }
                tvLeft.setTextColor(getResources().getColor(R.color.login_unselected));
                tvRight.setTextColor(getResources().getColor(R.color.login_selected));
                tvLeft.setTextSize(18);
                tvRight.setTextSize(18);
                tvLeftColor.setVisibility(View.GONE);
                tvRightColor.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (mQuickLoginFragment != null) {
            transaction.hide(mQuickLoginFragment);
        }
        if (mNormalLoginFragment != null) {
            transaction.hide(mNormalLoginFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The asset is set again and played on every resume, so the animation restarts each time
        // the screen comes back to the front.
        backGoundPic.setAnimation("loginanime.json");
        backGoundPic.setImageAssetsFolder("images");
        backGoundPic.playAnimation();
    }

    @OnClick({R.id.iv_close, R.id.tv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                CommonUtil.hideSoftInput(MyLoginAct.this);
                // The exit runs 100 ms after the tap. Because a posted runnable already runs on
                // the UI thread, the inner runOnUiThread runs its body right away.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFrom401) {
                                    toIndex();
                                } else {
                                    finish();
                                }
                            }
                        });
                    }
                }, 100);

                break;
            case R.id.tv_left:
                setSelected(0);
                break;
            case R.id.tv_right:
                setSelected(1);
                break;
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // VdsAgent receives the intent before the normal handling takes place.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        iv.setVisibility(View.GONE);
        Bundle bundle = intent.getExtras();
        // If the intent has no extras, the current tab stays as it is.
        if (bundle == null) return;
        // A missing key reads as 0. So 1 selects normal login, and 0, any other value or no value
        // at all selects quick login.
        int loginFragment = bundle.getInt("login_fragment");
        switch (loginFragment) {
            case 0:
                setSelected(0);
                break;
            case 1:
                setSelected(1);
                break;
            default:
                setSelected(0);
                break;
        }
    }

    /**
     * Shows the register image and picks its variant from the screen's height-to-width ratio.
     */
    void showRegisterImage(RegisterPictureBean bean) {

        iv.setVisibility(View.VISIBLE);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // If c is above 1.86, the 189 image is used, otherwise the 169 image. For example,
        // 2340x1080 gives about 2.17 and picks android189, while 1920x1080 gives about 1.78 and
        // picks android169.
        double c = MathUtil.divide(screenHeight, screenWidth, 2);
        GlideUtil.setImgFromNetGiftOrImage(MyLoginAct.this, c > 1.86 ? bean.getAndroid189() : bean.getAndroid169(), iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Tapping the image leaves the screen through finish1.
                finish1();
            }
        });
    }

    public void finish1() {
        // For types 1 and 2, MainAct is started without finishing this activity. Any other type is
        // treated as a back press, which with isFrom401 also goes on to toIndex.
        if (FRAGMENT_FROM_TYPE == 1) {
            Intent intent = new Intent(MyLoginAct.this, MainAct.class);
            intent.putExtra("currentPos", 4);
            startActivity(intent);
        } else if (FRAGMENT_FROM_TYPE == 2) {
            Intent intent = new Intent(MyLoginAct.this, MainAct.class);
            intent.putExtra("currentPos", 3);
            startActivity(intent);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity first. With isFrom401 set, toIndex then opens
        // MainAct and calls finish again.
        super.onBackPressed();
        if (isFrom401) {
            toIndex();
        }
    }

    private void toIndex() {
        Intent intent = new Intent(MyLoginAct.this, MainAct.class);
        // MainAct is opened on currentPos 1, and this activity finishes.
        intent.putExtra("currentPos", 1);
        startActivity(intent);
        finish();
    }
}
