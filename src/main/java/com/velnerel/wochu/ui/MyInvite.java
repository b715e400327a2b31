/*
 * Shows the user's invite code, a QR-code image and an invite-rules image, and shares an invite
 * link to WeChat. When the network is available, onCreate shows the loading dialog and starts
 * three loads: the code through ApiClient into _handler, and two LoadImage tasks into
 * ImageLoadhandler. Each callback sets its own completion flag and then checks all three, so the
 * dialog hides after whichever load finishes last. Tapping the share button opens a bottom menu.
 * Its buttons send the config invite URL plus "?code=" and inviteNum to a chat or to the timeline.
 */
package com.velnerel.wochu.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnerel.wochu.R;
import com.velnerel.wochu.task.LoadImage;
import com.velnerel.wochu.utils.pay.WeiXinUtil;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.net.ApiClient;
import com.velnerel.wochu.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的邀请码
 * 
 * 
 */
public class MyInvite extends BaseActivity implements View.OnClickListener {

	private ImageView imgQRCode; 
	private ImageView tips; 
	private RelativeLayout back;
	private TextView tv_myInviteNum;
	private TextView tv_myInviteOutSide; 
	private Context context;
	private Button imgShare;
	private JSONObject jsonObject;
	/**
	 * Stays null until a code-0 reply is parsed; both share actions append it to the invite URL.
	 */
	private String inviteNum;
	private SwipeBackLayout mSwipeBackLayout;
	

	// 是否显示分享菜单。
	private boolean shareMenuModel = false;
	private RelativeLayout shareMenuLayout;
	private Button tv_shareToFriend;         //分享给好友
	private Button tv_shareToLineClub;  //分享到朋友圈
	private Button tv_shareCancel;
	
	private IWXAPI api;
	/**
	 * Timeline sharing is allowed only when api.getWXAppSupportAPI() reports at least this value.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	private int flag = 0; 

	/**
	 * These three flags start at 0, and each is set to 1 by its own callback. The dialog is hidden
	 * only once all three are 1. The invite-code request also sets its flag to 1 when it ends in
	 * -1 or -2.
	 */
	private int loadImageQRcode = 0; //二维码图片加载

	private int loadImageInvite = 0; //邀请规则图片加载

	private int loadInviteNum = 0; //加载用户邀请码

	/**
	 * Handles the getInviteNum reply. A JSON parse failure only prints the stack trace, but the
	 * flag is already 1, so the dialog can still hide.
	 */
	private Handler _handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (MyInvite.this == null && MyInvite.this == null) {
				return true;
			}
			if (isFinishing()) {
				return true;
			}
			switch (msg.what) {
			case -1:
			case -2:
				loadInviteNum = 1;
				Toast.makeText(MyInvite.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				loadInviteNum = 1;
				String result = msg.obj.toString();
				try {
					jsonObject = new JSONObject(result);
					// The reply must be a JSON object with an "InviteCode" string; otherwise the
					// JSONException path leaves inviteNum unchanged.
					inviteNum = jsonObject.getString("InviteCode");
					tv_myInviteNum.setText(inviteNum);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (loadImageQRcode == 1 && loadImageInvite == 1 && loadInviteNum == 1) {
				diaLoading.hide();
			}
			return true;
		}
	});

	/**
	 * onCreate starts the QR-code task with id 0 and the rules task with id 1, and msg.what
	 * arrives as that id with a Bitmap in msg.obj. Any other what value sets no flag.
	 */
	private Handler ImageLoadhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if(msg.what == 0){ 
				loadImageQRcode = 1;
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				//根据分辨率设置图片大小
				int length;
				// The QR view is sized as a square from the screen width: 320 px wide gives 160,
				// and 1080 px gives 360.
				if(metrics.widthPixels<360){
					length = metrics.widthPixels/2;
				}else{
					length = metrics.widthPixels/3;
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(length, length);
				imgQRCode.setLayoutParams(layoutParams);
				imgQRCode.setImageBitmap((Bitmap)msg.obj);
			}else if(msg.what == 1){ 
				loadImageInvite = 1;
				tips.setImageBitmap((Bitmap)msg.obj);
			}
			if (loadImageQRcode == 1 && loadImageInvite == 1 && loadInviteNum == 1) { 
				diaLoading.hide();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 

		isSystemBarOpen(true);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		// 先获取IWXAPI实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// 将应用ID注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Called before the loads start, so the text and image views exist when the handlers write
		// to them.
		initView();

		// Without a network, the dialog is never shown and all three flags stay 0.
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.getInviteNum(_handler);

			// The three loads can finish in any order, which is why every callback re-checks all
			// three flags.
			new LoadImage(ImageLoadhandler, 0).execute(FileUtils.getAppConfig()
					.getInviteQRCodeUrl());
			new LoadImage(ImageLoadhandler, 1).execute(FileUtils.getAppConfig()
					.getInviteRuleUrl());
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_invite_back:
			finish();
			break;
		case R.id.menu_share_to_friend: 
			if (isWXAppInstalled()) {
				// With inviteNum "ABC", the shared link is getInviteUrl() followed by "?code=ABC".
				// The menu closes only after a send.
				this.shareWebPage(false, FileUtils.getAppConfig().getInviteUrl() + "?code=" + inviteNum, "送你20元，拿去不谢！",  "找了好久终于找到的好东西，当然要与你分享");
				//隐藏分享菜单
				hiddenBottomMenu();
			} else {
				ToastMessage("微信客户端没有安装，请确认");
			}
			break;
		case R.id.menu_share_to_line_club: 
			if (isWXAppInstalled()) {
				// Timeline sharing needs WeChat to be installed and a high enough supported API
				// version; each failed check shows its own toast.
				if (isSupportTimeLine()) {
					this.shareWebPage(true, FileUtils.getAppConfig().getInviteUrl() + "?code=" + inviteNum, "送你20元，拿去不谢！",  "找了好久终于找到的好东西，当然要与你分享");
					//隐藏分享菜单
					hiddenBottomMenu();
				} else {
					ToastMessage("微信客户端版本过低不支持分享到朋友圈");
				}
			} else {
				ToastMessage("微信客户端没有安装，请确认");
			}
			break;
		case R.id.menu_share_cancel:
			hiddenBottomMenu();
			break;
		// Tapping the area outside the menu closes it the same way as the cancel button.
		case R.id.my_invite_outside:
			hiddenBottomMenu();
			break;
		case R.id.shareTo:
			showBottomMenu();
			break;
		default:
			break;
		}
	}
	
	/* 判断微信客户端是否安装 */
	public boolean isWXAppInstalled(){
		return api.isWXAppInstalled();
	}
	/* 判断微信客户端是否支持分享到朋友圈 */
	public boolean isSupportTimeLine(){ 
		boolean isSupport = false;
		int wxSdkVersion = api.getWXAppSupportAPI();
		if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
			isSupport = true;
		}
		return isSupport; 
	}
	
	/**
	 * 显示底部分享菜单
	 */
	private void showBottomMenu(){
		// The menu is made visible only if it is not already visible; hiding always sets it to
		// GONE.
		if (shareMenuLayout.getVisibility()!= View.VISIBLE) {
			this.shareMenuLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏底部分享菜单
	 */
	private void hiddenBottomMenu(){
		shareMenuLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 分享网页至微信
	 * @param flag true,发送到朋友圈；false,发送到聊天界面
	 * @param webpageUrl
	 * @param title
	 * @param description
	 * */ 
	public void shareWebPage(boolean flag, String webpageUrl, String title, String description) { 
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		
		// The app icon is attached as the message thumbnail.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon); 
		msg.thumbData = WeiXinUtil.bmpToByteArray(thumb, true); 
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		// true sends the message to the timeline and false sends it to a chat session.
		req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}
	
	public String buildTransaction(final String type) {
		// Builds a per-request id from the type and the current time in milliseconds, such as
		// "webpage" followed by the millis. A null type yields only the millis.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.my_invite);
	}

	@Override
	protected void initView() {
		back = (RelativeLayout) findViewById(R.id.my_invite_back);
		back.setOnClickListener(this);
		
		imgShare = (Button)findViewById(R.id.shareTo);
		imgShare.setOnClickListener(this);
		shareMenuLayout = (RelativeLayout) findViewById(R.id.share_menu_manage);
		tv_shareToFriend = (Button) findViewById(R.id.menu_share_to_friend);
		tv_shareToLineClub = (Button) findViewById(R.id.menu_share_to_line_club);
		tv_shareCancel = (Button) findViewById(R.id.menu_share_cancel);
		tv_shareToFriend.setOnClickListener(this);
		tv_shareToLineClub.setOnClickListener(this);
		tv_shareCancel.setOnClickListener(this);
		
		tv_myInviteNum = (TextView) findViewById(R.id.my_invite_num_label);
		// This runs before any request returns, so the label is filled here from the current
		// inviteNum, and _handler later writes the real code.
		tv_myInviteNum.setText(inviteNum);
		tv_myInviteOutSide = (TextView) findViewById(R.id.my_invite_outside);
		tv_myInviteOutSide.setOnClickListener(this);

		tips = (ImageView) findViewById(R.id.invite_code_tips); 
		imgQRCode = (ImageView) findViewById(R.id.my_invite_img_qr_code);
		
		
	}

}
