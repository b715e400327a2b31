/*
 * Edits one saved delivery address. It loads the address by id through ApiClient, fills the form,
 * lets the user change the region with a list picker or a map picker, and saves or deletes it.
 * Region names and ids live in the mCur* fields, and each source overwrites them: the server load,
 * the picker result, the map result and the map EventBus event. Save sends those ids, not the text
 * shown on screen. Every ApiClient reply comes back as a Handler message: what 0 means success,
 * and -1 or -2 carry an error text that is shown as a toast.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pellevo.wochu.bean.Address;
import com.pellevo.wochu.bean.RegionItem;
import com.pellevo.wochu.net.ApiClient;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the TextWatcher for the form fields and as the click listener for the map icon only;
 * the other buttons get their own anonymous listeners.
 */
public class EditAddress extends BaseActivity implements TextWatcher,
		View.OnClickListener {
	private TextView tvTitle;
	private EditText etName;
	private EditText etPhone;
	private LinearLayout linAddress;
	private TextView tvProvince;
	private TextView tvCity;
	private TextView tvDistrict;
	private EditText etAddress;// 定位地址
	private EditText etDetAddress;// 详细地址
	private EditText etCode;
	private Button deleteBtn;
	private CheckBox cbDefault;
	private Button btnSave;
	private int addressId;// 编号(修改地址用到)
	/**
	 * Starts from the intent's "districtId" extra, or -1 if it is absent, and is replaced whenever
	 * a district is picked from the list or the map.
	 */
	private int districtId;// 是否支持配送
	private Handler editHandler;
	private Address address;
	private SwipeBackLayout mSwipeBackLayout;

	private ImageView mImageView;
	/**
	 * Stays empty until getGetRegions answers; while it is empty, tapping the region row does
	 * nothing.
	 */
	private List<RegionItem> regionList = new ArrayList<RegionItem>();

	/**
	 * Broadcast after a successful delete, with extra is_default set to 1.
	 */
	public static final String ACTION = "com.velnerel.wochu.ui.action";

	private String mCurProviceName = "";// 当前省份名称
	private String mCurCityName = "";// 当前省份市区名称
	private String mCurDistrictName = "";// 当前省份市区地区商圈名称
	/**
	 * The ids start at -1 and are filled by the server load, the region picker or the map.
	 * updateAddress sends them as strings, so an id that was never set goes out as "-1".
	 */
	private int mCurProviceId = -1;// 当前省份id
	private int mCurCityId = -1;// 当前市区id
	private int mCurDistrictId = -1;// 当前地区商圈id

	/**
	 * Set only by showReturnData. If the map is never used, the save sends "0.0" for both
	 * coordinates.
	 */
	private float myLatitude;// 纬度
	private float myLongitude;// 经度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isSystemBarOpen(true);

		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(1);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.edit_address);
		// addressId defaults to 0 when the extra is missing, and the same value is used by the
		// load, update and delete calls.
		addressId = getIntent().getIntExtra("addressId", 0);
		districtId = getIntent().getIntExtra("districtId", -1);

		// These names feed the 上海 check in the save listener until a picker replaces them.
		mCurProviceName = getIntent().getStringExtra("provinceName");
		mCurCityName = getIntent().getStringExtra("cityName");
		mCurDistrictName = getIntent().getStringExtra("districtName");

		// Registered here and unregistered in onDestroy, so that onEventMainThread receives map
		// selections.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initView() {
		tvTitle = ((TextView) findViewById(R.id.tv_title));
		etName = ((EditText) findViewById(R.id.et_name));
		etPhone = ((EditText) findViewById(R.id.et_phone));
		linAddress = ((LinearLayout) findViewById(R.id.lin_address));
		tvProvince = ((TextView) findViewById(R.id.tv_province));
		tvCity = ((TextView) findViewById(R.id.tv_city));
		tvDistrict = ((TextView) findViewById(R.id.tv_district));
		etAddress = ((EditText) findViewById(R.id.et_address));
		etDetAddress = ((EditText) findViewById(R.id.et_det_add));
		etCode = ((EditText) findViewById(R.id.et_code));
		cbDefault = ((CheckBox) findViewById(R.id.set_default));
		btnSave = ((Button) findViewById(R.id.save_address_btn));
		deleteBtn = (Button) findViewById(R.id.delete_address_btn);
		tvTitle.setText(getString(R.string.edit_address));

		mImageView = (ImageView) findViewById(R.id.add_addres_loc_img);
		mImageView.setOnClickListener(this);

		// Both buttons start disabled. A successful load enables them, and from then on
		// onTextChanged toggles the save button.
		btnSave.setEnabled(false);
		deleteBtn.setEnabled(false);

		// Listeners are attached before the load starts, so the setText calls made when the
		// address arrives also run onTextChanged and mark any invalid field.
		setListeners();
		initAddressData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	// Fills the address fields from a map selection event
	public void onEventMainThread(TencentMapEvent mapEvent) {

		// By the greenrobot EventBus naming rule this runs on the main thread, so showReturnData
		// can change the views directly.
		AddressByDistrictInfo mAddressByDistrictInfo = mapEvent
				.getmAddressByDistrictInfo();
		LocAddress mLocAddress = mapEvent.getmLocAddress();

		showReturnData(mAddressByDistrictInfo, mLocAddress);
	}

	private void setListeners() {
		// The district TextView is changed only by code. Each fill path sets it after province and
		// city, so the save check here sees all three new values.
		tvDistrict.addTextChangedListener(this);
		etName.addTextChangedListener(this);
		etPhone.addTextChangedListener(this);
		etAddress.addTextChangedListener(this);
		etDetAddress.addTextChangedListener(this);
		etCode.addTextChangedListener(this);

		deleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!baseHasNet()) {
					return;
				}
				deleteAddress();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!baseHasNet()) {
					return;
				}
				// The province name must contain 上海 and districtId must pass isSupportArea before
				// updateAddress runs. Both failures show the same toast.
				if (!mCurProviceName.contains("上海")) {
					ToastUtil.simpleToast(getApplicationContext(),
							getResources().getString(
									R.string.distribution_area_shanghai));
					return;
				}
				if (!isSupportArea()) {
					ToastUtil.simpleToast(getApplicationContext(),
							getResources().getString(
									R.string.distribution_area_shanghai));
					return;
				}
				updateAddress();
			}
		});

		linAddress.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Opens AreaChoose2 with request code 1 and passes the region list;
				// onActivityResult case 1 handles the choice.
				if (regionList.size() > 0) {
					Intent intent = new Intent(EditAddress.this,
							AreaChoose2.class);
					intent.putExtra("regionList", (Serializable) regionList);
					startActivityForResult(intent, 1);
				}
			}
		});

		// Regions are fetched once, when listeners are set. A what 0 reply carries a JSON array
		// that is parsed into RegionItem objects; other replies are ignored and leave the list
		// empty.
		ApiClient.getGetRegions(new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				// The isFinishing check drops any reply that arrives after the activity has
				// started closing.
				if ((this != null) && (!isFinishing())) {
					switch (msg.what) {
					default:
						return true;
					case 0:
						Gson gson = new Gson();
						regionList = gson.fromJson(
								msg.obj.toString(),
								new TypeToken<List<RegionItem>>() {
								}.getType());
					}
				}
				return true;
			}
		}));
	}

	private boolean isSupportArea() {
		// Only 0 is refused, so the -1 default from a missing extra passes.
		return districtId != 0 ? true : false;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	/**
	 * Recomputes every field on each change, whichever one changed. setSelected(true) flags a
	 * field as invalid. Save needs name, province, city, district and detail address to be
	 * non-empty and a phone that isMobileNO accepts. Zip code and located address do not gate it;
	 * for example, a phone that isMobileNO rejects keeps save disabled even when every other field
	 * is filled.
	 */
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		String name = this.etName.getText().toString();
		this.etName.setSelected(StringUtils.isEmpty(name));
		String phone = this.etPhone.getText().toString();
		this.etPhone.setSelected(StringUtils.isEmpty(phone)
				|| !CommonUtil.isMobileNO(phone));
		this.etAddress.getText().toString();
		String detAddress = this.etDetAddress.getText().toString();
		this.etDetAddress.setSelected(StringUtils.isEmpty(detAddress));
		String code = this.etCode.getText().toString();
		this.etCode.setSelected(!CommonUtil.isZipNO(code));

		String province = this.tvProvince.getText().toString();
		String city = this.tvCity.getText().toString();
		String district = this.tvDistrict.getText().toString();
		if ((StringUtils.isEmpty(name)) || (StringUtils.isEmpty(province))
				|| (StringUtils.isEmpty(city)) || (StringUtils.isEmpty(district))
				|| (StringUtils.isEmpty(detAddress)) || (!CommonUtil.isMobileNO(phone))) {
			this.btnSave.setEnabled(false);
			return;
		}
		this.btnSave.setEnabled(true);
	}

	/**
	 * Without network the load is skipped, and the form stays empty with both buttons disabled.
	 */
	private void initAddressData() {
		if (!baseHasNet()) {
			return;
		}
		editHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				if ((this != null) && (!isFinishing())) {
					switch (msg.what) {
					default:
						return true;
					case 0:
						Gson gson = new Gson();
						address = gson.fromJson(
								msg.obj.toString(),
								Address.class);

						// The ids arrive as strings and are parsed so that updateAddress can
						// resend them. The view tags keep the string form.
						mCurProviceId = Integer.parseInt(address
								.getProvinceId());
						mCurCityId = Integer.parseInt(address.getCityId());
						mCurDistrictId = Integer.parseInt(address
								.getDistrictId());

						etName.setText(address.getConsignee());
						etPhone.setText(address.getTel());

						// The trailing comma matches the other display paths and leaves the
						// province and city text non-empty even when a name is blank.
						tvProvince.setText(address.getProvince() + ",");
						tvProvince.setTag(address.getProvinceId());
						tvCity.setText(address.getCity() + ",");
						tvCity.setTag(address.getCityId());
						tvDistrict.setText(address.getDistrict());
						tvDistrict.setTag(address.getDistrictId());
						etAddress.setText(address.getLocationPoint());
						etAddress.setTag(address.getLocationPoint());
						etDetAddress.setText(address.getAddress());
						etDetAddress.setTag(address.getAddress());
						etCode.setText(address.getZipCode());
						// An isDefault of 1 checks the default box; any other value unchecks it.
						cbDefault.setChecked(address.getIsDefault() == 1 ? true
								: false);
						btnSave.setEnabled(true);
						deleteBtn.setEnabled(true);
						break;
					case -1:
					case -2:
						ToastMessage(msg.obj.toString());
					}
				}
				return true;
			}
		});
		ApiClient.getAddressById(addressId, editHandler);
	}

	/**
	 * Shows the loading dialog and hides it when the reply arrives. A true result broadcasts
	 * ACTION, shows a toast and closes the screen; a false result only shows a toast.
	 */
	private void deleteAddress() {
		diaLoading.show();
		ApiClient.addressDelete(addressId + "", new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				if ((this != null) && (!isFinishing())) {
					diaLoading.hide();
					switch (msg.what) {
					default:
						return true;
					case 0:
						boolean isSuccess = ((Boolean) msg.obj)
								.booleanValue();
						if (isSuccess) {
							sendMyBroadcast();
							ToastMessage(getString(R.string.delete_address_sucess));
							finish();
							break;
						}
						ToastMessage(getString(R.string.delete_address_fail));
						break;
					case -1:
					case -2:
						ToastMessage(msg.obj.toString());
					}
				}
				return true;
			}
		}));
	}

	private void sendMyBroadcast() {
		Intent intent = new Intent(ACTION);
		intent.putExtra("is_default", 1);
		sendBroadcast(intent);
	}

	/**
	 * Reads the current text fields, but the region comes from the mCur* ids rather than the view
	 * tags. For example, after district 5 is picked, "5" is sent.
	 */
	private void updateAddress() {
		String name = this.etName.getText().toString();
		String phone = this.etPhone.getText().toString();
		String locAddress = this.etAddress.getText().toString();
		String code = this.etCode.getText().toString();
		String detAddress = this.etDetAddress.getText().toString();

		// 经纬度
		String mLatitude = myLatitude + "";
		String mLongitude = myLongitude + "";

		diaLoading.show();
		ApiClient.addressCreateUpdate(1, this.addressId, name, phone, mCurProviceId+"", mCurCityId+"",
				mCurDistrictId+"", detAddress, code, this.cbDefault.isChecked(), locAddress,
				mLatitude, mLongitude, new Handler(new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						if ((this != null) && (!isFinishing())) {
							// A successful update shows a toast and closes the screen without the
							// broadcast that delete sends.
							diaLoading.hide();
							switch (msg.what) {
							default:
								return true;
							case 0:
								boolean isSuccess = ((Boolean) msg.obj)
										.booleanValue();
								if (isSuccess) {
									ToastMessage(getString(R.string.update_address_sucess));
									finish();
									break;
								}
								ToastMessage(getString(R.string.update_address_fail));
								break;
							case -1:
							case -2:
								ToastMessage(msg.obj
										.toString());
							}
						}
						return true;
					}
				}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled or empty result is ignored for both request codes.
		if (resultCode != RESULT_OK || data == null)
			return;

		switch (requestCode) {
		case 1:
			// If isSave is false, the region and fields stay as they were.
			boolean isSave = data.getBooleanExtra("isSave", false);
			if (isSave) {

				// 清空
				etAddress.setText("");

				// 保存
				mCurProviceName = data.getStringExtra("province");
				mCurCityName = data.getStringExtra("city");
				mCurDistrictName = data.getStringExtra("district");
				mCurProviceId = data.getIntExtra("provinceId", -1);
				mCurCityId = data.getIntExtra("cityId", -1);
				// districtId follows the chosen district so isSupportArea judges it.
				mCurDistrictId = data.getIntExtra("districtId", -1);
				districtId = mCurDistrictId;

				// 显示
				tvProvince.setText(mCurProviceName + ",");
				tvCity.setText(mCurCityName + ",");
				tvDistrict.setText(mCurDistrictName);
			}
			break;
		// The result of the map picker goes through the same path as the EventBus map event.
		case 2:
			AddressByDistrictInfo mAddressByDistrictInfo = (AddressByDistrictInfo) data
					.getSerializableExtra("AddressByDistrictInfo");
			LocAddress mLocAddress = (LocAddress) data
					.getSerializableExtra("LocAddress");
			showReturnData(mAddressByDistrictInfo, mLocAddress);

			break;
		}

	}

	/**
	 * Names and coordinates come from the LocAddress, while the ids come from the
	 * AddressByDistrictInfo. districtId is updated as well, so isSupportArea judges the district
	 * chosen on the map. The located address field shows the place title.
	 */
	private void showReturnData(AddressByDistrictInfo addressByDistrictInfo,
			LocAddress Address) {
		// 保存
		mCurProviceName = Address.getProvince();
		mCurCityName = Address.getCity();
		mCurDistrictName = Address.getDistrict();

		myLatitude = Address.getLatitude();// 纬度
		myLongitude = Address.getLongitude();// 经度

		mCurProviceId = addressByDistrictInfo.getProvinceId();
		mCurCityId = addressByDistrictInfo.getCityId();
		mCurDistrictId = addressByDistrictInfo.getDistrictId();
		districtId = addressByDistrictInfo.getDistrictId();

		// 显示
		tvProvince.setText(mCurProviceName + ",");
		tvCity.setText(mCurCityName + ",");
		tvDistrict.setText(mCurDistrictName);

		etAddress.setText(Address.getTitle());
	}

	@Override
	public void onClick(View v) {
		// Only the map icon uses this listener, so every click here opens the map picker with
		// request code 2.
		Intent intent = new Intent(this, TencentMapMainActivity.class);
		startActivityForResult(intent, 2);
	}

}
