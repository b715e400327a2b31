/*
 * Screen for entering a new delivery address. The province, city and district come either from the
 * region picker (request 1, fed by a region list loaded from the server) or from a Tencent map
 * pick, which arrives as an activity result with REQUEST_CODE or as a TencentMapEvent on EventBus.
 * Each pick clears the contact fields and fills in names and ids. Every text change re-validates
 * the form and enables Save only when all required fields are valid. Save checks the network,
 * requires a Shanghai province and a non-zero mDistrictId, asks for confirmation, then posts the
 * address and handles the reply in a Handler.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnerel.wochu.R;
import com.velnerel.wochu.event.TencentMapEvent;
import com.velnerel.wochu.model.AddressByDistrictInfo;
import com.velnerel.wochu.model.LocAddress;
import com.velnerel.wochu.ui.activity.TencentMapMainActivity;
import com.velnerel.wochu.util.ToastUtil;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.RegionItem;
import com.pellevo.wochu.net.ApiClient;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.StringUtils;
import com.pellevo.wochu.view.DialogMy;
import com.pellevo.wochu.view.DialogMy.OnDialogListener;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加地址
 */

public class AddAddress extends BaseActivity implements TextWatcher,
		OnClickListener {

	public static final String ADDRESS_BY_DISTRICT_INFO = "addressByDistrictInfo";
	/**
	 * Request code for the map picker. The region picker uses the literal 1, so the two codes must
	 * stay distinct for onActivityResult to tell them apart.
	 */
	public static final int REQUEST_CODE = 2;

	/**
	 * Starts empty, so the region picker cannot open until the server list has arrived and been
	 * parsed.
	 */
	private List<RegionItem> regionList = new ArrayList<RegionItem>();
	private SwipeBackLayout mSwipeBackLayout;
	private TextView tvTitle, tvProvince, tvCity, tvDistrict;
	private EditText etName, etPhone, etDetAdd, etAddress, etCode,
			etRecAddress;
	private LinearLayout linAddress;
	private CheckBox cbDefault;
	private Button btnSave;
	private RelativeLayout goToMap;
	private TextView tvClickPos, tvFinishPos;
	private String addTitle;

	/**
	 * mCurProviceName has no initial value and is set only by a region pick or a map pick.
	 */
	private String mCurCityName = "", mCurDistrictName = "", mCurProviceName;
	/**
	 * -1 marks "not chosen". These ids are sent as decimal strings on save, so an unset id goes
	 * out as "-1".
	 */
	private int mCurProviceId = -1, mCurCityId = -1, mCurDistrictId = -1;
	/**
	 * Read by isSupportDistrict, where zero means the area is not supported. As an int field it
	 * starts at 0, so Save is refused until a pick sets it.
	 */
	private int mDistrictId;
	/**
	 * Taken as floats from LocAddress and sent as their string form. They stay 0 when only the
	 * region picker was used, because that path never sets them.
	 */
	private float tmLatitude;
	private float tmLongitude;
	/**
	 * Read from the starting intent in setContentView. The value -1 makes a successful save return
	 * RESULT_OK with newAddress=true to the caller.
	 */
	private int type; // -1: 保存后返回结果

	private ImageView locAddIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		isSystemBarOpen(true);
		// 实例化滑动返回layout
		mSwipeBackLayout = getSwipeBackLayout();
		// 设置滑动方向
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.add_address);

		// Registered here and unregistered in onDestroy, so onEventMainThread receives map picks
		// only while this screen exists.
		EventBus.getDefault().register(this);

		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	/**
	 * 接收腾讯地址的返回数据
	 * 
	 * @param mapEvent
	 */
	public void onEventMainThread(TencentMapEvent mapEvent) {
		AddressByDistrictInfo mAddressByDistrictInfo = mapEvent
				.getmAddressByDistrictInfo();
		LocAddress mLocAddress = mapEvent.getmLocAddress();
		// Clearing first means every new map location wipes the typed recipient, name, phone and
		// detail fields before the picked address is shown.
		setEditTextEmpty();
		showReturnData(mAddressByDistrictInfo, mLocAddress);
	}

	/**
	 * 初始化view
	 */
	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		tvClickPos = (TextView) findViewById(R.id.click_pos);
		tvFinishPos = (TextView) findViewById(R.id.choose_pos_finish);
		linAddress = (LinearLayout) findViewById(R.id.lin_address);
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvDistrict = (TextView) findViewById(R.id.tv_district);
		etDetAdd = (EditText) findViewById(R.id.et_detail_address);
		etAddress = (EditText) findViewById(R.id.et_address);
		etCode = (EditText) findViewById(R.id.et_code);
		cbDefault = (CheckBox) findViewById(R.id.set_default);
		btnSave = (Button) findViewById(R.id.add_new_address);
		etRecAddress = (EditText) findViewById(R.id.et_input_add);
		goToMap = (RelativeLayout) findViewById(R.id.go_to_map);
		tvTitle.setText(getString(R.string.add_address));
		
		locAddIv = (ImageView) findViewById(R.id.add_addres_loc_img);
		locAddIv.setOnClickListener(this);
		
		// Stays disabled until onTextChanged finds every required field valid.
		btnSave.setEnabled(false);
		// onTextChanged marks a field selected when it is empty or malformed, so every field
		// starts selected while it is empty.
		etName.setSelected(true);
		etPhone.setSelected(true);
		etAddress.setSelected(true);
		etDetAdd.setSelected(true);
		etCode.setSelected(true);
		etRecAddress.setSelected(true);
		setListener();
	}

	private void setListener() {
		// tvDistrict is watched too, so filling it from either pick re-runs validation and can
		// enable Save.
		tvDistrict.addTextChangedListener(this);
		etName.addTextChangedListener(this);
		etPhone.addTextChangedListener(this);
		etAddress.addTextChangedListener(this);
		etDetAdd.addTextChangedListener(this);
		etCode.addTextChangedListener(this);
		etRecAddress.addTextChangedListener(this);

		/**
		 * 选择地址
		 */
		linAddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Ignores clicks until the region list has loaded from the server.
				if (regionList.size() > 0) {
					Intent intent = new Intent(AddAddress.this,
							AreaChoose2.class);
					intent.putExtra("regionList",
							(Serializable) regionList);
					// Request code 1 is handled in onActivityResult as the region picker's result.
					startActivityForResult(intent, 1);
				}
			}
		});

		// 保存地址
		btnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (baseHasNet()) {

					// The province name must contain 上海 and mDistrictId must be non-zero.
					// Otherwise a toast explains that delivery is limited to that area and nothing
					// is saved.
					if (mCurProviceName.contains("上海")&&isSupportDistrict()) {
						confirmSave();
					} else {
						ToastUtil
								.simpleToast(
										getApplicationContext(),
										getResources()
												.getString(
														R.string.distribution_area_shanghai));
					}

				}
			}
		});

		/*
		 * 获取省市区域列表
		 */
		ApiClient.getGetRegions(new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (this == null || isFinishing()) {

				} else {
					// what 0 carries the region list as JSON text. Other codes are ignored, which
					// leaves the list empty so the picker stays closed.
					switch (msg.what) {
					case 0:
						Gson gson = new Gson();
						// Gson needs the TypeToken to keep the List<RegionItem> element type at
						// run time.
						regionList = gson.fromJson(msg.obj.toString(),
								new TypeToken<List<RegionItem>>() {
								}.getType());
						break;
					}
				}
				return true;
			}
		}));
	}

	/**
	 * 判断所选区域是否是支持配送的区域
	 * 
	 * @return
	 */
	private boolean isSupportDistrict() {
		// Any non-zero id passes, so this only checks that some pick set the id, not which
		// district it is.
		if (mDistrictId == 0) {
			// 不支持
			return false;
		}
		// 支持
		return true;
	}

	/**
	 * 弹出确认框，请确认输入的地址是否在所配送的范围区域，确认后保存
	 */
	private void confirmSave() {
		DialogMy.getInstance(this).withTitle("确认")
				.withDetail("请确保输入的地址在支持的配送范围内，否则订单可能被取消！")
				.withListener(new OnDialogListener() {
					@Override
					public void ok() {
						// The address is saved only on OK; cancel leaves the form and its state
						// unchanged.
						saveAddress();
					}

					@Override
					public void cancel() {
					}
				}).show();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String mName = etName.getText().toString();
		// Each field's selected state is recomputed on every change in any watched field, not only
		// the field being edited.
		etName.setSelected(StringUtils.isEmpty(mName));

		etRecAddress.getText().toString();

		String mPhone = etPhone.getText().toString();
		// The phone counts as invalid when it is empty or when CommonUtil.isMobileNO rejects it.
		etPhone.setSelected(StringUtils.isEmpty(mPhone)
				|| !CommonUtil.isMobileNO(mPhone));

		String mAddress = etAddress.getText().toString();
		etAddress.setSelected(StringUtils.isEmpty(mAddress));

		String mDetAdd = etDetAdd.getText().toString();
		etDetAdd.setSelected(StringUtils.isEmpty(mDetAdd));

		String mCode = etCode.getText().toString();
		// The zip code only changes its own marking and never blocks Save; an empty zip is
		// replaced in saveAddress.
		etCode.setSelected(!CommonUtil.isZipNO(mCode));

		String mProvince = tvProvince.getText().toString();
		String mCity = tvCity.getText().toString();
		String mDistrict = tvDistrict.getText().toString();
		// 联系人为空 联系人手机为空 手机号码不正确
		// 省份为空 城市为空 区域为空 详细地址为空
		if (StringUtils.isEmpty(mName) || StringUtils.isEmpty(mProvince)
				|| StringUtils.isEmpty(mCity) || StringUtils.isEmpty(mDistrict)
				|| StringUtils.isEmpty(mDetAdd)
				|| !CommonUtil.isMobileNO(mPhone)) {
			btnSave.setEnabled(false);
		} else {
			btnSave.setEnabled(true);
		}
	}

	private void saveAddress() {
		Handler saveAddresshandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (this == null || isFinishing()) {

				} else {
					// Hides the loading dialog opened in saveAddress before the reply code is
					// examined.
					diaLoading.hide();
					switch (msg.what) {
					case 0:
						// The reply is parsed as an int with 0 as the fallback, so non-numeric
						// text counts as failure and any non-zero value counts as success.
						int code = StringUtils.toInt(msg.obj.toString(), 0);
						if (code != 0) {
							ToastMessage(getString(R.string.add_address_sucess));

							// Only callers that started this screen with type -1 receive a result;
							// for others the screen simply closes.
							if (type == -1) {
								Intent intent = new Intent();
								intent.putExtra("newAddress", true);
								setResult(RESULT_OK, intent);
							}
							finish();
						} else {
							ToastMessage(getString(R.string.add_address_fail));
						}
						break;
					// Codes -2 and -1 carry message text that is shown as it is.
					case -2:
					case -1:
						ToastMessage(msg.obj.toString());
						break;
					}
				}
				return true;
			}
		});

		String mName = etName.getText().toString();
		String mPhone = etPhone.getText().toString();
		// The address title comes from the last map pick, not from etAddress, so it stays null if
		// only the region picker was used.
		String mAddress = addTitle;
		String mCode = etCode.getText().toString();
		String mDetAdd = etDetAdd.getText().toString();
		String mLatitude = tmLatitude + "";
		String mLongitude = tmLongitude + "";

		// An empty zip code is sent as 200000 instead.
		if (StringUtils.isEmpty(mCode)) {
			mCode = "200000";
		}
		diaLoading.show();
		Log.i("AddAddress经纬度信息:", "lat:" + mLatitude + "|Lon:" + mLongitude);
		// The reply arrives on saveAddresshandler, and the loading dialog stays up until then.
		ApiClient.addressCreateUpdate(0, 0, mName, mPhone, mCurProviceId + "",
				mCurCityId + "", mCurDistrictId + "", mDetAdd, mCode,
				cbDefault.isChecked(), mAddress, mLatitude, mLongitude,
				saveAddresshandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results and results without data are ignored.
		if (resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}

			switch (requestCode) {
			case 1:
				// 数据发生了变化
				boolean isSave = data.getBooleanExtra("isSave", false);
				// The region picker signals a change through isSave; without it, the current
				// selection is kept.
				if (isSave) {

					setEditTextEmpty();

					tvClickPos.setVisibility(View.GONE);
					tvFinishPos.setVisibility(View.VISIBLE);

					mCurProviceName = data.getStringExtra("province");
					mCurCityName = data.getStringExtra("city");
					mCurDistrictName = data.getStringExtra("district");

					mCurProviceId = data.getIntExtra("provinceId", -1);
					mCurCityId = data.getIntExtra("cityId", -1);
					mCurDistrictId = data.getIntExtra("districtId", -1);
					mDistrictId = mCurProviceId;

					// The trailing commas make the three text views read as one comma-separated
					// line.
					tvProvince.setText(mCurProviceName + ",");
					tvCity.setText(mCurCityName + ",");
					tvDistrict.setText(mCurDistrictName);

				}

				break;
			case REQUEST_CODE:
				// Map result: the contact fields are cleared, then names, ids and coordinates are
				// filled from the two serializable extras.
				setEditTextEmpty();

				AddressByDistrictInfo addressByDistrictInfo = (AddressByDistrictInfo) data
						.getSerializableExtra("AddressByDistrictInfo");
				LocAddress address = (LocAddress) data
						.getSerializableExtra("LocAddress");

				showReturnData(addressByDistrictInfo, address);

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Clears the recipient, name, phone and detail fields but leaves etAddress and etCode alone,
	 * and re-enables etRecAddress.
	 */
	private void setEditTextEmpty() {
		etRecAddress.setText("");
		etName.setText("");
		etPhone.setText("");
		etDetAdd.setText("");
		etRecAddress.setEnabled(true);
	}

	/**
	 * 显示省份 城区
	 * 
	 * @param addressByDistrictInfo
	 *            腾讯地图所返回的省份城区信息
	 * @param address
	 *            经纬度 地址等信息
	 */
	private void showReturnData(
			AddressByDistrictInfo addressByDistrictInfo, LocAddress address) {
		// Swaps the prompt for the finished-position label, as the region-picker path does.
		tvClickPos.setVisibility(View.GONE);
		tvFinishPos.setVisibility(View.VISIBLE);

		mCurProviceName = address.getProvince();
		mCurCityName = address.getCity();
		mCurDistrictName = address.getDistrict();

		tmLatitude = address.getLatitude();
		tmLongitude = address.getLongitude();
		addTitle = address.getTitle();

		mCurProviceId = addressByDistrictInfo.getProvinceId();
		mCurCityId = addressByDistrictInfo.getCityId();
		mCurDistrictId = addressByDistrictInfo.getDistrictId();
		// mDistrictId takes the district id here, so isSupportDistrict passes only when the map
		// lookup returned a non-zero district.
		mDistrictId = addressByDistrictInfo.getDistrictId();

		tvProvince.setText(mCurProviceName + ",");
		tvCity.setText(mCurCityName + ",");
		tvDistrict.setText(mCurDistrictName);
		etAddress.setText(address.getTitle());
		etRecAddress.setTextColor(Color.BLACK);
		etRecAddress.setText(address.getTitle());
	}
	
	/**
	 * 地址定位的定点图标监听，打开腾讯地图选点
	 */
	@Override
	public void onClick(View v) {
		// Opens the map picker for result. This listener is registered only on locAddIv in
		// initView, so only that icon reaches it.
		Intent txMapIntent = new Intent(this, TencentMapMainActivity.class);
		startActivityForResult(txMapIntent, REQUEST_CODE);
	}
}
