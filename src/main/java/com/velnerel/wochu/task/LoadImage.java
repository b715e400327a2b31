package com.velnerel.wochu.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one picture in the background (execute(url)) and hands the Bitmap to the handler as a
 * message with the given what. Nothing is sent when the picture can't be loaded.
 */
public class LoadImage extends AsyncTask<String, Void, Bitmap> {

	private final Handler handler;
	private final int what;

	public LoadImage(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			Message.obtain(handler, what, bitmap).sendToTarget();
		}
	}
}
