/*
 * Provides a one-button screen whose click starts an image upload through OssHelper and logs the
 * result. onCreate binds the button in initView, then registers the activity as its listener in
 * initData, so every press runs doUploadImgTask.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.apkfuns.logutils.LogUtils;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.utils.oss.OssHelper;
import com.velnerel.wochu.utils.oss.OssUploadImgStateListener;

public class TestActivity extends BaseActivity implements View.OnClickListener {
    private Button mTest_but;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test_layout);
        initView();
        initData();
    }

    private void initView() {
        mTest_but = (Button) findViewById(R.id.test_but);
    }

    private void initData() {
        mTest_but.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        doUploadImgTask();
    }

    private void doUploadImgTask() {
        // The helper gets a fixed local file path and the string afterSales. The listener's three
        // callbacks only write the object key to the log, together with the byte counts or the
        // exception text.
        OssHelper helper = new OssHelper(this, "/storage/sdcard0/DCIM/Camera/IMG_20150920_184658.jpg", "afterSales", new OssUploadImgStateListener() {
            @Override
            public void onSuccess(String objectKey) {
                LogUtils.i("***onSuccess***"+objectKey);
            }

            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {
                LogUtils.i("***onProgress***"+objectKey+"|"+totalSize+"|"+byteCount);
            }

            @Override
            public void onFailure(String objectKey, OSSException ossException) {
                LogUtils.i("***onFailure***"+objectKey+"|"+ossException.toString());
            }
        });
        // A new helper is created on each press, so repeated taps each call upload on a separate
        // instance.
        helper.upload();
    }


}
