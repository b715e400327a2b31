/*
 * Checks tag and alias strings and passes them to the JPush SDK, and sets the default notification
 * style. setTag and setAlias validate their input and show a Toast and stop on bad input.
 * Otherwise they post a message to a new JPushHandler, whose handleMessage calls
 * JPushInterface.setAliasAndTags. That call's callback then sends MSG_SET_OK or MSG_SET_FAIL, with
 * a log text as obj, to the Handler the caller passed in. isConnected is a separate network check.
 */
package com.velnerel.wochu.jpush;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JPushUtil {
	
	private static final String TAG = "JPush Setting";
	
	private static final int MSG_SET_ALIAS = 1001;
	
	private static final int MSG_SET_TAGS = 1002;
	public static final int MSG_SET_OK = 0;
	public static final int MSG_SET_FAIL = 1;
	
	
	/**
	 * The input is split on commas, so "a,b,a" becomes the ordered set {a, b}, with duplicates
	 * dropped by the LinkedHashSet. Trailing empty pieces vanish in split, so "a,b," also gives
	 * {a, b}. One invalid piece aborts the whole call with a Toast, and nothing is sent.
	 */
	@SuppressLint("HandlerLeak")
	  public  static void setTag(Context context, String tagStr, final Handler handler ) {
        // 检查 tag 的有效性
		if (!TextUtils.isEmpty(tagStr)) {
			
			String[] sArray = tagStr.split(",");
			
			Set<String> tagSet = new LinkedHashSet<String> ();
			
			for(String sTagItme : sArray) {
				
				if (!isValidTagAndAlias(sTagItme)) {
					Toast.makeText(context, context.getString(R.string.error_tag_gs_empty), Toast.LENGTH_SHORT).show();
					return;
				}
				tagSet.add(sTagItme);
			}
			
			// JPushHandler uses Handler's no-argument constructor, so it binds to the calling
			// thread's Looper. The caller must therefore be on a thread with a Looper, and the SDK
			// call runs later on that thread.
			JPushHandler jph = new JPushHandler(handler);
			
			jph.sendMessage(jph.obtainMessage(MSG_SET_TAGS, tagSet));
			
			
		} else {
			Toast.makeText(context, context.getString(R.string.error_tag_empty), Toast.LENGTH_SHORT).show();
			return;
		}
        
    }
   

    
    /**
     * Null or empty input gets the alias-empty Toast. Input with characters outside the allowed
     * set gets the same format Toast that setTag uses. In both cases no message is posted.
     */
    public static void setAlias(Context context, String aliasStr , final Handler handler) {
    	
        // 检查 alias 的有效性
		if (TextUtils.isEmpty(aliasStr)) {
			Toast.makeText(context, context.getString(R.string.error_alias_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (!isValidTagAndAlias(aliasStr)) {
			Toast.makeText(context, context.getString(R.string.error_tag_gs_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		JPushHandler jph = new JPushHandler(handler);
		
		jph.sendMessage(jph.obtainMessage(MSG_SET_ALIAS, aliasStr));
    }
	
    
    /**
     * The flags combine as follows: with both true, sound and vibration are ORed; with one true,
     * only that one is set; with neither, defaults is 0, so notifications get neither. The builder
     * becomes JPush's default for later notifications.
     */
    public static void setStyleBasic(Context c, boolean isSound, boolean isVibration) {
    	BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(c);
        builder.statusBarDrawable = R.drawable.logo;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
       
		int notifiDefault = 0;
        if (isSound && isVibration) {
        	notifiDefault = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  //设置为铃声与震动都要
        	
        } else if (isSound) {
        	notifiDefault = Notification.DEFAULT_SOUND;  //设置为铃声
        	
        } else if (isVibration){
        	notifiDefault = Notification.DEFAULT_VIBRATE;  //设置为震动
        	
        }
        
        builder.notificationDefaults = notifiDefault;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
        
    }
    
    private void setStyleCustom(Context c) {
    }
    
 // 校验 Tag Alias 只能是数字、英文字母、中文、下划线和连字符
 	public static boolean isValidTagAndAlias(String s) {
 		// The quantifier {0,} lets the empty string match, so emptiness must be rejected by the
 		// callers' TextUtils.isEmpty checks. A space, as in "a b", fails the match.
 		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
 		Matcher m = p.matcher(s);
 		return m.matches();
 	}
    
 // 检查是否联网
    public static boolean isConnected(Context context){
    	// Returns false when there is no active network at all, as getActiveNetworkInfo then gives
    	// null.
    	ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    
    /**
     * Turns the posted MSG_SET_ALIAS or MSG_SET_TAGS message into an SDK call. It reports the
     * outcome to mHandler, which must be non-null for codes 0 and 6002.
     */
    static class JPushHandler extends Handler {
    	
    	Handler mHandler;
    	
    	public JPushHandler(Handler handler) {
    		this.mHandler = handler;
    	}
    	
    	@Override 
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 
			 // An alias message passes null tags, and a tags message passes a null alias. Both use
			 // the application instance rather than the caller's context.
			 switch (msg.what) {
			 
				case MSG_SET_ALIAS:
					
					Log.i(TAG, "Set alias in handler.");
					
					JPushInterface.setAliasAndTags(WochuApplication.getInstance(), (String) msg.obj, null,
							mCallback);
					
					break;
				case MSG_SET_TAGS:
					
					Log.i(TAG, "Set tags in handler.");
					
					JPushInterface.setAliasAndTags(WochuApplication.getInstance(), null, (Set<String>) msg.obj,
							mCallback);
					
					break;
					
				default:
					Log.e(TAG, "Unhandled msg - " + msg.what);
			 
			 }
			 
		 }
    	
	  /**
	   * Code 0 sends MSG_SET_OK and 6002 sends MSG_SET_FAIL. Any other code is only logged, so the
	   * caller's Handler gets no message at all in that case.
	   */
	  private TagAliasCallback mCallback = new TagAliasCallback() {

	    	@Override
	        public void gotResult(int code, String alias, Set<String> tags) {
	            String logs ;
	            
	            switch (code) {
	            case 0:
	            	logs = "Set tag and alias success";
	            	
	            	mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_OK, logs ));
	            	
	            	Log.i(TAG, logs);
	                break;
	            case 6002:
	                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
	                
	                Log.e(TAG, logs);
	                
	                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_FAIL, logs ));
	                
	                break;
	            default:
	                logs = "Failed with errorCode = " + code;
	                
	                Log.e(TAG, logs);
	                
	            }
	        }
	        
	  };
    }
}
