package com.velnerel.wochu.txmap;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * Locates once on demand: start asks the location manager for updates, keeps the first good fix,
 * stops the updates and runs the given callback. Later calls read that fix via getLastLocation.
 */
public class TencentMapLocationHelper implements TencentLocationListener {

	private final TencentLocationManager mLocationManager;
	private TencentLocation mLastLocation;
	private Runnable mOnFix;
	private boolean mStarted;

	public TencentMapLocationHelper(Context context) {
		mLocationManager = TencentLocationManager.getInstance(context);
	}

	/**
	 * Starts locating; onFix runs after the first good fix. Does nothing while already started.
	 */
	public void start(Runnable onFix) {
		if (mStarted) {
			return;
		}
		mStarted = true;
		mOnFix = onFix;
		mLocationManager.requestLocationUpdates(TencentLocationRequest.create(), this);
	}

	public void stop() {
		if (mStarted) {
			mLocationManager.removeUpdates(this);
			mStarted = false;
		}
	}

	public boolean isStarted() {
		return mStarted;
	}

	/**
	 * @return the last good fix, or null before the first one
	 */
	public TencentLocation getLastLocation() {
		return mLastLocation;
	}

	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		if (error != TencentLocation.ERROR_OK || location == null) {
			return;
		}
		mLastLocation = location;
		stop();
		Runnable onFix = mOnFix;
		mOnFix = null;
		if (onFix != null) {
			onFix.run();
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {
	}
}
