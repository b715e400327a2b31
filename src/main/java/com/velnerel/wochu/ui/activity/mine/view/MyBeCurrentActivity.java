/*
 * Shows a settings screen whose only action clears the app's image cache after the user confirms.
 * onCreate loads the layout, looks up views in initView and then wires the back row and the clear
 * button to onClick. The clear button opens a WochuDialog warning that clearing may reduce
 * smoothness. Only its confirm button calls WochuApplication.cleanPhotoCache and then toasts that
 * the cache was cleared.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;

public class MyBeCurrentActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_control;
    private LinearLayout mLl_back;
    private Button clear_photo_bt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_current);
        // initView must run before setListener, which attaches this activity to the views that
        // initView finds.
        initView();
        setListener();

    }

    private void setListener() {
        mLl_back.setOnClickListener(this);
        clear_photo_bt.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void initView(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.be_current_all_tv);

        tv_control = (TextView) findViewById(R.id.tv_control);
        // The title bar's right-hand control is hidden on this screen.
        tv_control.setVisibility(View.GONE);

        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        clear_photo_bt = (Button) findViewById(R.id.clear_photo_bt);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.clear_photo_bt:
                // Nothing is cleared until the user presses the confirm button; cancel leaves the
                // cache as it is.
                WochuDialog dialog = new WochuDialog(MyBeCurrentActivity.this, "提示", "清除图片缓存可能会降低流畅度，请三思！",
                        "取消", "清除", new WochuDialog.OnDialogButListener() {

                    @Override
                    public void confirm() {

                        WochuApplication.getInstance().cleanPhotoCache();
                        ToastCheese("已清除图片缓存！");
                    }

                    @Override
                    public void cancel() {


                    }
                });
                // Dialog instances are shown through VdsAgent.showDialog so GrowingIO records
                // them; anything else is shown directly.
                if(dialog instanceof Dialog) {
                    VdsAgent.showDialog((Dialog) dialog);
                }else{
                    dialog.show();
                }
                break;


        }

    }
}
