/*
 * Shows the installed version on the about screen, labels test and develop builds with a visible
 * tag, and starts an update check when the version row is tapped while a network is available.
 * initView binds the views, initData fills them and initListener attaches the tap handler, so
 * initData and initListener rely on the views already being found. parseData reads a version
 * response and compares the server version with curVerLoc. It then reports the app as current,
 * reports that a download is running, or asks the user before starting UpdateService with the
 * download URL.
 */
package com.velnerel.wochu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.Constant;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.service.UpdateService;
import com.pellevo.wochu.base.BaseFragmentV4;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.update.UpdateManager;
import com.pellevo.wochu.view.DialogMy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：关于我们
 */
public class HomeAboutUsFrag extends BaseFragmentV4 {

    private TextView mTxtVersion;
    private LinearLayout mLayoutVer;
    private TextView test_ev;

    /**
     * Installed version name, set in initData; parseData compares against it, so it needs initData
     * to have run first.
     */
    private String curVerLoc;
    private String mVerUrl;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_home_about_us, container, false);
    }

    @Override
    public void initView(View currentView) {
        mTxtVersion = (TextView) currentView.findViewById(R.id.aboutus_cur_version);
        mLayoutVer = (LinearLayout) currentView.findViewById(R.id.aboutus_layout_version);
        test_ev = (TextView) currentView.findViewById(R.id.test_ev);
    }

    @Override
    public void initData() {
        // "1.0" is passed to CommonUtil.getVersion as the default value.
        curVerLoc = CommonUtil.getVersion(fatherActivity, "1.0");
        mTxtVersion.setText("当前版本:　" + curVerLoc);

        // Constant.environment picks the label: "test" and "develop" each show their own text, and
        // any other value hides the label.
        if(Constant.environment.equals("test")) {
            test_ev.setText("测试");
            test_ev.setVisibility(View.VISIBLE);
        } else if(Constant.environment.equals("develop")) {
            test_ev.setVisibility(View.VISIBLE);
            test_ev.setText("开发");
        } else  {
            test_ev.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        mLayoutVer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check starts only when baseHasNet reports a connection; otherwise the tap
                // does nothing.
                if (baseHasNet()) {
                    new UpdateManager().checkAppUpdate(getActivity(), true);
                }
            }
        });
    }

    /**
     * 解析返回的数据
     *
     * @param obj
     */
    private void parseData(Object obj) {
        try {
            // Expects JSON with an android object that holds version and url; a missing key throws
            // JSONException, which is only printed, so neither a toast nor a dialog appears.
            JSONObject jo = new JSONObject(obj.toString());
            JSONObject data = jo.getJSONObject("android");
            String versionSer = data.getString("version");
            mVerUrl = data.getString("url");
            // Plain string comparison: server "1.2" against local "1.1" gives a positive result
            // and offers the update, while an equal or smaller string shows the up-to-date toast.
            if (versionSer.compareTo(curVerLoc) > 0) {
                // WochuApplication.isDownloading is shared application state; while it is true, no
                // second update dialog is offered.
                if (WochuApplication.isDownloading) {
                    ToastMessage("版本正在下载，请稍后");
                } else {
                    DialogMy.getInstance(fatherActivity).withTitle("版本更新")
                            .withDetail("检测到新版本，是否立即升级?").withBtnSure("是").withBtnCancel("否")
                            .withListener(new DialogMy.OnDialogListener() {

                                @Override
                                public void ok() {
                                    // The flag is set before the service starts, so a repeated
                                    // check sees the download as running; mVerUrl holds the url
                                    // from this parse when the user confirms.
                                    WochuApplication.isDownloading = true;
                                    Intent updateIntent = new Intent(fatherActivity, UpdateService.class);
                                    updateIntent.putExtra("apk_url", mVerUrl);
                                    updateIntent.putExtra("apk_name", getResources().getString(R.string.app_name));
                                    fatherActivity.startService(updateIntent);
                                }

                                @Override
                                public void cancel() {
                                }
                            }).show();
                }
            } else {
                ToastMessage("当前版本已是最新版本");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
