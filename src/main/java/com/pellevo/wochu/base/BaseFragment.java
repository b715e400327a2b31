/*
 * Base fragment that keeps the activity it is attached to for toasts, network checks and the image
 * loader. onAttach must run before onCreate, because onCreate reads the stored activity; the
 * fragment lifecycle provides that order.
 */
package com.pellevo.wochu.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.velnerel.wochu.R;
import com.velnerel.wochu.util.img.ImageLoader;
import com.velnerel.wochu.utils.NetUtils;
import com.pellevo.wochu.view.DialogLoading;

public class BaseFragment extends Fragment {
	
	protected DialogLoading diaLoading;
	private Activity activity;
	public ImageLoader imageLoader;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		diaLoading = new DialogLoading(activity);
		this.activity = activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(diaLoading != null) diaLoading.dismiss();
	}
	/**
	 * Shows the no-network toast and returns false when the attached activity has no connection.
	 */
	protected boolean baseHasNet() {
		if (!NetUtils.isConnected(activity)) {
			this.ToastMessage(getString(R.string.net_no));
			return false;
		}
		return true;
	}

    protected void ToastMessage(String msg){  
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();  
    }  
      
    protected void ToastMessage(String msg, int time){  
        Toast.makeText(activity, msg, time).show();  
    }
}
