/*
 * Lets the user choose a delivery date and time and, when started with the extra "tag" equal to
 * "main", a delivery address, then saves the choice on the server and locally. setContentView
 * requests the options with ApiClient.getImmInfo. The reply is parsed into ChooseDateInfo: its
 * shipping dates fill the DatePicker and its address list fills the address wheel. The wheel's
 * select listener keeps address and addressId in step with the chosen row. finish(View) sends the
 * picks with ApiClient.updateImmInfo and, only when the server answers "1", writes them to
 * PreferenceHelper and returns them through setResult before closing.
 */
package com.velnerel.wochu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.R;
import com.velnerel.wochu.util.PreferenceHelper;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.Address;
import com.pellevo.wochu.bean.AddressInfo;
import com.pellevo.wochu.bean.ChooseDateInfo;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.view.DatePicker;
import com.pellevo.wochu.view.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.List;

public class ImmediatelyInfoChoose extends BaseActivity{
	
	/**
	 * Must be supplied by the caller: the reply handler and finish(View) call tag.equals, which
	 * throws NullPointerException if the extra is absent.
	 */
	String tag; //判断是否从主界面跳入
	private RelativeLayout addressLayout;
	private DatePicker cityPic;
	private ChooseDateInfo cdif;
	private ScrollerNumberPicker addressPicker; //选择地址
	private TextView please_add_address;  //请添加收货地址
	private List<Address> addressList= new ArrayList<Address>();
	private String address;
	/**
	 * Stays -1 until a list with at least one address arrives or a row is picked; the non-main
	 * save path uses -1 to skip overwriting the stored address.
	 */
	private int addressId=-1;
	private Button addAddress;
	/**
	 * Row labels for the address wheel, index-aligned with addList so that a wheel position can be
	 * turned back into an address id.
	 */
	private List<String> mAddress=new ArrayList<String>();;
	private List<AddressInfo> addList=new ArrayList<AddressInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(false);
	     AppManager.getAppManager().addActivity(this);
		
	}

	@Override
	protected void setContentView() {
		// Read here, before the request is sent, because the reply handler branches on it.
		tag=getIntent().getStringExtra("tag");
		setContentView(R.layout.immediately_choose_layout);
		// Without a network connection no request is made and the pickers stay empty.
		if(baseHasNet())
		{
			// The handler works on views looked up in initView, so those fields must be set before
			// the reply is delivered.
			ApiClient.getImmInfo(new Handler(new Handler.Callback(){

				@Override
				public boolean handleMessage(Message msg) {
					// A reply that arrives after the screen has started closing is dropped.
					if(this==null||isFinishing())
					{
						return true;
					}
					switch(msg.what)
					{
					   // Both error codes carry a displayable message in obj. The controls are
					   // then hidden: INVISIBLE in the main flow keeps their space, while GONE
					   // otherwise collapses it.
					   case -1:
					   case -2:
						   ToastMessage(msg.obj.toString());
						   if(tag.equals("main"))
						   {
							   addressLayout.setVisibility(View.INVISIBLE);
							   cityPic.setVisibility(View.INVISIBLE);
							   addAddress.setVisibility(View.INVISIBLE);
						   }else
						   {
							   addressLayout.setVisibility(View.GONE);
							   cityPic.setVisibility(View.INVISIBLE);
							   addAddress.setVisibility(View.GONE);
						   }
						   break;
					   case 0:
						  Gson gson=new Gson();
						  cdif=gson.fromJson(msg.obj.toString(), new TypeToken<ChooseDateInfo>(){}.getType());
						  // The shipping dates are handed to the picker first, then parData and
						  // processData run on them in that order.
						  cityPic.initDate(cdif.getShippingdatelist());  
						  cityPic.parData();
						  cityPic.processData();
						  if(tag.endsWith("main"))
						  {
							  addList=cdif.getAddresslist();
							  // With addresses, the first one is preselected. With none, a single
							  // empty label is added so the wheel still has a row, and endSelect
							  // ignores empty text, so that row can never change addressId.
							  if(addList.size()>0)
							  {
								  addressId=addList.get(0).getAddress_id();
								  for(AddressInfo ad:addList)
								  {
									  mAddress.add(ad.getAddress());
								  }
							  }else
							  {
								  mAddress.add("");
							  }
							  addressPicker.setData(mAddress);
							  addressPicker.setDefault(0);
							  // The date and time wheels are enabled only when at least one
							  // address exists; with no address, the add-address prompt is shown
							  // instead.
							  if(addList.size()>0)
							  {
								  please_add_address.setVisibility(View.GONE);
								  DatePicker.provincePicker.setEnable(true);
								  DatePicker.cityPicker.setEnable(true);
							  }else
							  {
								  please_add_address.setVisibility(View.VISIBLE);
								  DatePicker.provincePicker.setEnable(false);
								  DatePicker.cityPicker.setEnable(false);
							  }
							  // mAddress holds at least one entry here, so address becomes the
							  // first address or the empty placeholder.
							  if(mAddress.size()>0)
							  {
								  address=mAddress.get(0);
							  }
							  addressLayout.setVisibility(View.VISIBLE);
						  }else
						  {
							  addressLayout.setVisibility(View.GONE);
							  addressPicker.setVisibility(View.GONE);
						  }
						  cityPic.setVisibility(View.VISIBLE);
						  addAddress.setVisibility(View.VISIBLE);
						  addressPicker.setVisibility(View.VISIBLE);
						  break;
					}
					return true;
				}
				
			}));
		}
	}

	@Override
	protected void initView() {
		addressLayout=(RelativeLayout) findViewById(R.id.rl_address);
		addAddress=(Button) findViewById(R.id.add_immediately_address);
		// Opens the add-address screen and closes this one instead of waiting for a result.
		addAddress.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(ImmediatelyInfoChoose.this, AddAddress.class);
				startActivity(intent);
				finish();
			}
		});
		please_add_address=(TextView) findViewById(R.id.please_add_address);
		cityPic=(DatePicker) findViewById(R.id.citypicker);
		addressPicker=(ScrollerNumberPicker) findViewById(R.id.wheel_address_choose);
		addressPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			public void endSelect(int id, String text) {
				// Ignores the empty placeholder row. Otherwise id is the wheel position: picking
				// the second row (id 1) takes the id of addList.get(1).
				if (TextUtils.isEmpty(text)) return;

				address=text;
				addressId=addList.get(id).getAddress_id();
			}

			public void selecting(int id, String text) {

			}
		});

	}
	/**
	 * Closes without saving anything or setting a result.
	 */
	public void close(View view)
	{
		finish();
	}
	/**
	 * Confirm action. In the main flow, if the address section is not visible (the load failed or
	 * has not finished), it just closes; otherwise it sends the chosen address id, date and time.
	 */
	public void finish(View view)
	{
		if(tag.equals("main"))
		{
			if(addressLayout.getVisibility()!=View.VISIBLE)
			{
				finish();
			} else {
				final String strDateInfo = cityPic.getDateString();
				final String strTimeInfo = cityPic.getTimeString();
				cityPic.getCity_string();
				if (baseHasNet()) {
					ApiClient.updateImmInfo(addressId, strDateInfo, strTimeInfo,
							new Handler(new Handler.Callback() {
								@Override
								public boolean handleMessage(Message msg) {
									if (this == null || isFinishing())
										return true;
									switch (msg.what) {
									case -1:
									case -2:
										ToastMessage(msg.obj.toString());
										break;
									case 0:
										// Only a body of exactly "1" counts as success; any other
										// body leaves the screen open with no message.
										if (msg.obj.toString().equals("1")) {
											PreferenceHelper.setimmediatelyAddressId(ImmediatelyInfoChoose.this, addressId);
											PreferenceHelper.setimmediatelyAddressName(ImmediatelyInfoChoose.this, address);
											PreferenceHelper.setimmediatelyDate(ImmediatelyInfoChoose.this, cityPic.getDateString());
											PreferenceHelper.setimmediatelyTimeId(ImmediatelyInfoChoose.this, cityPic.getTimeId());
											PreferenceHelper.setimmediatelyTime(ImmediatelyInfoChoose.this, cityPic.getTimeString());
											
											Intent intent = new Intent();
											// The result for the main flow carries the combined
											// date text, the address id and the address name.
											intent.putExtra("DateInfo", cityPic.getCity_string());
											intent.putExtra("AddressId", addressId);
											intent.putExtra("AddressName", address);
											setResult(Activity.RESULT_OK, intent);
											finish();
										}
										break;
									}
									return true;
								}

							}));
				}
			}
		}else
		{
			final String strDateInfo = cityPic.getDateString();
			final String strTimeInfo = cityPic.getTimeString();
			cityPic.getCity_string();
			if (baseHasNet()) {
				// Outside the main flow the address id sent is always 0, and only date and time go
				// into the result.
				ApiClient.updateImmInfo(0,strDateInfo,strTimeInfo,
						new Handler(new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								if (this == null || isFinishing())
									return true;
								switch (msg.what) {
								case -1:
								case -2:
									ToastMessage(msg.obj.toString());
									break;
								case 0:
									if (msg.obj.toString().equals("1")) {
										// The stored address is overwritten only when addressId
										// has moved off -1.
										if (addressId != -1) {
											PreferenceHelper.setimmediatelyAddressId(ImmediatelyInfoChoose.this, addressId);
											PreferenceHelper.setimmediatelyAddressName(ImmediatelyInfoChoose.this, address);
										}
										PreferenceHelper.setimmediatelyDate(ImmediatelyInfoChoose.this, cityPic.getDateString());
										PreferenceHelper.setimmediatelyTimeId(ImmediatelyInfoChoose.this, cityPic.getTimeId());
										PreferenceHelper.setimmediatelyTime(ImmediatelyInfoChoose.this, cityPic.getTimeString());
										
										Intent intent = new Intent();
										intent.putExtra("isSave", true);
										intent.putExtra("Date", cityPic.getDateString());
										intent.putExtra("Time", cityPic.getTimeString());
										setResult(Activity.RESULT_OK, intent);
										finish();
									}
									break;
								}
								return true;
							}

						}));
			}
		}
	}
 

}
