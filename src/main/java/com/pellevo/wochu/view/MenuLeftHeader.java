/*
 * Inflates a side-menu header layout into this LinearLayout and switches between a logged-in
 * panel, showing the user's name and points, and a logged-out panel. Login state and the user's
 * name come from the WochuApplication singleton. Points come from ApiClient.GetPayPoints, whose
 * reply arrives as a Message on a Handler and is written into the points text. The refresh button
 * spins an animation while a points request is pending and stops it when a reply arrives. Nothing
 * in the class calls updateLoginStatus, so other code must call it to switch panels.
 */
package com.pellevo.wochu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.pellevo.wochu.net.ApiClient;

/**
 * 侧栏Header
 */
public class MenuLeftHeader extends LinearLayout {

	/**
	 * These view references are assigned in initView from the inflated layout and stay null until
	 * it has run.
	 */
	public LinearLayout mLayoutLogin;
	public LinearLayout mLayoutLogout;
	public ImageView mIconLogin;
	public TextView mTxtName;
	public TextView mTxtIntegral;
	public ImageButton mBtnRefresh;

	private Context mContext;
	/**
	 * Loaded once in initView and reused on every refresh click.
	 */
	private Animation mAnimation;

	public MenuLeftHeader(Context context) {
		super(context);
		initView(context);
	}

	public MenuLeftHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * 更新登录状态
	 */
	public void updateLoginStatus(WochuApplication app) {
		// Exactly one of the two panels is visible after either branch.
		if (app.isLogin()) {
			mLayoutLogout.setVisibility(GONE);
			mLayoutLogin.setVisibility(VISIBLE);
			// The name is read from the global instance, not from the app argument.
			mTxtName.setText(WochuApplication.getInstance().getLoginInfo().getName());
		} else {
			mLayoutLogout.setVisibility(VISIBLE);
			mLayoutLogin.setVisibility(GONE);
		}
	}
	
	/**
	 * When not logged in, no request is sent and the points text keeps its current value.
	 */
	public void updateIntegral() {
		if (WochuApplication.getInstance().isLogin()) {
			// new Handler(Callback) binds to the calling thread's Looper, so handleMessage runs on
			// that thread when the reply is posted.
			ApiClient.GetPayPoints(new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					// On success, the string form of msg.obj becomes the displayed points.
					case ApiClient.DATA_OK:
						mTxtIntegral.setText(msg.obj.toString());
						break;
					// Server or data errors show "0"; any other code leaves the text unchanged.
					case ApiClient.SER_ERR:
					case ApiClient.DATA_ERR:
						mTxtIntegral.setText("0");
						break;
					default:
						break;
					}
					// Returning true marks the message as handled.
					return true;
				}
			}));
		}
	}

	private void initView(Context context) {
		mContext = context;
		updateIntegral();
		// Inflated with a null parent, so layout params are set by hand before the view is added
		// as a child at the end.
		LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.menu_left_header, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mLayoutLogin = (LinearLayout) view.findViewById(R.id.menu_layout_login);
		mIconLogin = (ImageView) view.findViewById(R.id.menu_icon_login);
		mTxtName = (TextView) view.findViewById(R.id.menu_user_name);
		mTxtIntegral = (TextView) view.findViewById(R.id.menu_user_integral);
		mLayoutLogout = (LinearLayout) view.findViewById(R.id.menu_layout_logout);
		mBtnRefresh = (ImageButton) view.findViewById(R.id.menu_integral_refresh);

		mAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		mBtnRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The animation keeps running until a reply of any kind clears it below.
            	mBtnRefresh.startAnimation(mAnimation);
                ApiClient.GetPayPoints(new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (this != null) {
                        	mBtnRefresh.clearAnimation();
                            // Only DATA_OK updates the points; on errors the previous value stays,
                            // unlike updateIntegral, which writes "0".
                            switch (msg.what) {
                                case ApiClient.DATA_OK:
                                	mTxtIntegral.setText(msg.obj.toString());
                                    break;
                                default:
                                    break;
                            }
                        }
                        return true;
                    }
                }));
            }
        });

		addView(view);
	}
}
