/*
 * Lets the user rate and comment on each item of an order and submits all of them in one request.
 * initView reads the OrderModel passed under the "OrderModel" extra and inflates one row per goods
 * item into the ll container in list order, so row i belongs to listGoods item i. On submit,
 * createCommentorder walks the rows again and reads each row's radio choice and text into a
 * CommentConmit bean. It serializes the bean with Gson and posts it through
 * ApiClient.CommentCreate. The reply Handler hides the loading dialog and closes the page on an
 * "ok" status.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.CommentConmit;
import com.pellevo.wochu.bean.GoodsOrder;
import com.pellevo.wochu.bean.OrderModel;
import com.pellevo.wochu.bean.ReBack;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.ApiGetErr;
import com.pellevo.wochu.net.RestClient;
import com.pellevo.wochu.tools.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单评价页面
 */
public class CommentOrder extends BaseActivity {

	private LinearLayout ll;
	private EditText et;
	private Button btn_submit;
	private int id_value;
	private List<CommentConmit.UserAppCommentDatainfo> uacdi;
	private CommentConmit.UserAppCommentDatainfo.UserAppLeveList ual;
	private int comment_rank;
	private String content;
	private RadioGroup rg;
	private CommentConmit cc;
	private int Order_Id;
	private List<GoodsOrder> listGoods;
	private OrderModel item;
	private SwipeBackLayout mSwipeBackLayout;

	/**
	 * Limit shown to the user in each row's remaining-character counter.
	 */
	private static final int MAX_COUNTS = 400;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(true);
		// Lets the page be closed by swiping in from the left edge.
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.comment_order);

	}

	@Override
	protected void initView() {

		ll = (LinearLayout) findViewById(R.id.list);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		// The caller must put a Serializable OrderModel in the Intent. Its goods list drives both
		// the rows built here and the order of the comments sent.
		item = (OrderModel) getIntent().getSerializableExtra("OrderModel");
		listGoods = item.getGoodsInfoList();
		Order_Id = item.getOrderId();

		for (int i = 0; i < listGoods.size(); i++) {
			// Copied to a final local so the icon listener opens the goods of its own row.
			final int position = i;
			View item = getLayoutInflater().inflate(
					R.layout.comment_order_list, null);
			ImageView icon = (ImageView) item.findViewById(R.id.comment_icon);
			TextView name = (TextView) item.findViewById(R.id.tv_name);
			TextView price = (TextView) item.findViewById(R.id.comment_price);
			TextView num = (TextView) item.findViewById(R.id.good_num);
			RadioButton button = (RadioButton) item.findViewById(R.id.goods);
			RadioButton button1 = (RadioButton) item.findViewById(R.id.centers);
			RadioButton button2 = (RadioButton) item.findViewById(R.id.bads);

			final TextView tv_count = (TextView) item
					.findViewById(R.id.tv_count);
			final EditText ett = (EditText) item.findViewById(R.id.text_info);
			imageLoader.DisplayImage(RestClient.getUrlImg()
					+ listGoods.get(i).getGoodsThumb(), icon);
			name.setText(listGoods.get(i).getGoodsName());
			// Formats the price string as a yen amount with two decimals, e.g. "12.5" becomes
			// ¥12.50. A non-numeric price throws NumberFormatException.
			price.setText(String
					.format("\u00a5%.2f", Double.valueOf(listGoods.get(i).getGoodsPrice())));
			num.setText("x" + listGoods.get(i).getGoodsNumber());
			icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UIHelper.showGoodsDetail(CommentOrder.this,
							listGoods.get(position).getGoodsId() + "");
				}
			});

			ett.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Turns focus on and requests it when the box is tapped, so the row's text box
					// takes typing after a click.
					ett.setFocusable(true);
					ett.setFocusableInTouchMode(true);
					ett.requestFocus();
					ett.requestFocusFromTouch();
				}
			});

			ett.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Shows MAX_COUNTS minus the current length, e.g. 400 - 15 = 385 after 15
					// characters.
					tv_count.setText(getString(R.string.remark_notice, String
							.valueOf(MAX_COUNTS
									- ett.getText().toString().length())));
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			ll.addView(item);
		}

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a connection the tap does nothing here.
				if (baseHasNet()) {
					createCommentorder();
				}
			}
		});
	}

	private void createCommentorder() {
		diaLoading.show();
		CommentConmit cc = new CommentConmit();
		uacdi = new ArrayList<CommentConmit.UserAppCommentDatainfo>();
		// Relies on ll holding exactly one row per goods item, in the same order as listGoods.
		for (int i = 0; i < listGoods.size(); i++) {
			id_value = Integer.valueOf(listGoods.get(i).getGoodsId());
			et = (EditText) ll.getChildAt(i).findViewById(R.id.text_info);
			rg = (RadioGroup) ll.getChildAt(i).findViewById(R.id.rg);
			final int id = rg.getCheckedRadioButtonId();
			// Maps the checked radio button to a rank: goods 1, centers 2, bads 3. With none
			// checked, the default branch leaves the comment_rank field as it was: the previous
			// row's value, a value from an earlier submission, or 0 if none was ever set.
			switch (id) {
			case R.id.goods:
				comment_rank = 1;
				break;
			case R.id.centers:
				comment_rank = 2;
				break;
			case R.id.bads:
				comment_rank = 3;
				break;
			default:
				break;
			}
			String text = et.getText().toString();
			// Inner-class instances are created through their outer objects, so each entry and its
			// rank object belong to this cc.
			CommentConmit.UserAppCommentDatainfo uadi = cc.new UserAppCommentDatainfo();
			ual = uadi.new UserAppLeveList();
			ual.setComment_rank(comment_rank);
			uadi.setContent(text);
			uadi.setEmail("");
			uadi.setUser_id(0);
			uadi.setUser_name("");
			uadi.setId_value(id_value);
			uadi.setUserAppLeveList(ual);
			uacdi.add(uadi);
		}
		System.out.println("$$$$$$$$$$$$$$$$$$$:" + listGoods.size());
		cc.setOrder_Id(Order_Id);
		cc.setUserAppCommentData(uacdi);
		System.out.println("###############"
				+ cc.getUserAppCommentData().size());

		Gson gson = new Gson();
		// The whole bean, the order id plus one entry per goods item, is sent as a single JSON
		// string.
		String jsonObject = gson.toJson(cc);

		System.out.println("=========================" + jsonObject);

		ApiClient.CommentCreate(this, jsonObject, new Handler(
				new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						// Once the activity is finishing, the reply is ignored, including the step
						// that hides the dialog.
						if (this != null && !isFinishing()) {
							diaLoading.hide();
							switch (msg.what) {
							case 0:
								System.out.println("----------------" + msg.obj.toString());
								ReBack rb = (ReBack) GsonUtil
										.StringToObject(msg.obj.toString(),
												ReBack.class);
								// Any other status only hides the loading dialog and keeps the
								// page open for another try.
								if ("ok".equals(rb.getStatus())) {

									ToastMessage("评价成功！");
									finish();

								}
								break;
							case -2:
								// Code -2 shows an error text built by ApiGetErr; other codes only
								// hide the loading dialog.
								ToastMessage(ApiGetErr.UpdateListErr(msg.obj,
										CommentOrder.this));
								break;
							}
						}
						return true;
					}
				}));
	}
}
