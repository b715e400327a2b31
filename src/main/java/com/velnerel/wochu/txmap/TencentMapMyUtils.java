/*
 * Converts Tencent locations and raw coordinates into GeoPoint values in microdegrees. It also
 * truncates doubles to six decimal places, logs through Log.i, and formats geofences and locations
 * as "lat,lng" text, with the geofence tag placed first.
 */
package com.velnerel.wochu.txmap;

import android.location.Location;
import android.util.Log;

import com.tencent.map.geolocation.TencentGeofence;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.mapsdk.raster.model.GeoPoint;

public class TencentMapMyUtils {

	public static GeoPoint of(TencentLocation location) {
		// Multiplying by 1E6 and casting to int truncates toward zero. For example, 31.2304567
		// becomes 31230456.
		GeoPoint ge = new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6));
		return ge;
	}

	
	public static GeoPoint of(double latitude,double longitude) {
		GeoPoint ge = new GeoPoint((int) (latitude * 1E6),
				(int) (longitude * 1E6));
		return ge;
	}
	public static void d(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static double fmt(double d) {
		// Truncates rather than rounds. For example, 121.4737019 becomes 121473701 and then
		// 121.473701; negative values move toward zero.
		long i = (long) (d*1e6);
		return i/1e6;
	}
	
	public static String toString(TencentGeofence geofence){
		StringBuilder sb = new  StringBuilder();
		sb.append(geofence.getTag());
		sb.append(" ");
		sb.append(geofence.getLatitude());
		sb.append(",");
		sb.append(geofence.getLongitude());
		return  sb.toString();
	}
	
	public static String toString(Location location){
		StringBuilder sb = new  StringBuilder();
		sb.append(location.getLatitude());
		sb.append(",");
		sb.append(location.getLongitude());
		return  sb.toString();
	}
}
