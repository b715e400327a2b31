/*
 * Lets the user edit one saved delivery address that arrives as an intent extra, then saves it to
 * the server. onCreate reads the ListAddressItemInfo extra before initView and initData run, and
 * initData fills every field from it, so the extra must be present. Region and detailed address
 * come back from two child screens through onActivityResult. The map screen also overwrites the
 * coordinates held in mListAddressItemInfo, and updateAccAdd later sends those coordinates. The
 * text watcher enables the save button only when the form is complete and the phone passes
 * CommonUtil.isMobileNO; a server count of 1 posts two EventBus events and closes the screen.
 */
package com.velnerel.wochu.ui.activity.addman.account;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import okhttp3.MediaType;
import okhttp3.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.DeleteAddressInfo;
import com.velnerel.wochu.beans.address.ListAddressItemInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.addressmanager.MapActivity;
import com.velnerel.wochu.ui.activity.addman.AddSelectRegionAct;
import com.velnerel.wochu.ui.activity.addman.util.AddManUtils;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 修改收货人地址
 */
public class AccRecAddEditAct extends BaseActivity implements View.OnClickListener,
		TextWatcher {

	private TextView mTv_title;
	private TextView mTv_control;
	private EditText mEt_user_name;
	private EditText mEt_phone_num;
	private EditText mEt_district;
	private TextView mEt_det_add;
	private LinearLayout mLl_back;
	private Button mBottom_but;
	private TextView mTv_add_tag;
	private EditText mEt_no_add;
	/**
	 * Labels offered by the tag dialog. The dialog's click index selects both the label from this
	 * array and the matching background, so the order must stay in step with the switch in
	 * showAddTagDialog.
	 */
	private String[] addSelTag = { "无", "家", "公司" };
	private ImageView mIv_down;
	/**
	 * The address being edited. initData reads it, and a map result writes new latitude and
	 * longitude into it, so it carries the latest coordinates into the update request.
	 */
	private ListAddressItemInfo mListAddressItemInfo;

	/**
	 * Extra key under which callers pass the Serializable ListAddressItemInfo; AccRecAddListAct
	 * uses it when opening this screen.
	 */
	public static final String INTENT_ACC_REC_ADD_EDIT_ACT = "intent_acc_rec_add_edit_act";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_acc_rec_add_edit_layout);
		// 获取数据
		mListAddressItemInfo = (ListAddressItemInfo) getIntent()
				.getSerializableExtra(INTENT_ACC_REC_ADD_EDIT_ACT);
		// Runs after the extra is read because initData dereferences mListAddressItemInfo; if the
		// extra is absent, the first getter call there throws.
		initView();
		initData();
	}

	private void initView() {
		mTv_title = (TextView) findViewById(R.id.tv_title);
		mTv_control = (TextView) findViewById(R.id.tv_control);
		mEt_user_name = (EditText) findViewById(R.id.et_user_name);
		mEt_phone_num = (EditText) findViewById(R.id.et_phone_num);
		mEt_district = (EditText) findViewById(R.id.et_district);
		mEt_det_add = (TextView) findViewById(R.id.et_det_add);
		mBottom_but = (Button) findViewById(R.id.bottom_but);
		mLl_back = (LinearLayout) findViewById(R.id.ll_back);
		mTv_add_tag = (TextView) findViewById(R.id.tv_add_tag);
		mIv_down = (ImageView) findViewById(R.id.iv_down);
		mEt_no_add = (EditText) findViewById(R.id.et_no_add);

		mIv_down.setOnClickListener(this);
		// The detailed address is a TextView, so it is changed by tapping it to open the map
		// screen, not by typing.
		mEt_det_add.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	private void initData() {
		mLl_back.setOnClickListener(this);
		mEt_district.setOnClickListener(this);

		mTv_title.setText(getResources().getString(
				R.string.add_man_my_rec_alter_add_new));
		mTv_control.setVisibility(View.INVISIBLE);

		// 显示已有的地址信息
		mEt_user_name.setText(mListAddressItemInfo.getConsignee());
		mEt_phone_num.setText(mListAddressItemInfo.getMobile());
		mEt_district.setText(mListAddressItemInfo.getRegion());
		mEt_det_add.setText(mListAddressItemInfo.getAddress());
		mTv_add_tag.setText(mListAddressItemInfo.getAddressName());
		mEt_no_add.setText(mListAddressItemInfo.getStreetNumber());
		// AddManUtils.getBgByTag picks the background from the stored tag name, so an existing tag
		// looks the same as one chosen in the dialog.
		mTv_add_tag.setBackground(AddManUtils.getBgByTag(
				mListAddressItemInfo.getAddressName(), this));

		mBottom_but
				.setText(getResources().getString(R.string.add_man_new_add_save_and_use));
		mBottom_but.setOnClickListener(this);
		// Watchers are added after the fields were filled above, so those setText calls do not run
		// onTextChanged; the button's enabled state is first computed when one of these four views
		// changes.
		mEt_user_name.addTextChangedListener(this);
		mEt_phone_num.addTextChangedListener(this);
		mEt_district.addTextChangedListener(this);
		// The tag view is watched so that choosing a tag in the dialog also re-runs the
		// completeness check; mEt_det_add and mEt_no_add have no watcher, so changing them alone
		// does not re-run it.
		mTv_add_tag.addTextChangedListener(this);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.bottom_but:
			updateAccAdd();
			break;
		case R.id.iv_down:
			showAddTagDialog();
			break;
		case R.id.et_district:
			// The region picker's result returns under REQUEST_CODE_ADDRESS and replaces only the
			// region text.
			startActivityForResult(new Intent(this,
					AddSelectRegionAct.class), REQUEST_CODE_ADDRESS);
			break;
		case R.id.et_det_add:
			// Sends the stored coordinates and address so the map can open at the current
			// location.
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("lon", mListAddressItemInfo.getLongitude());
			intent.putExtra("lat", mListAddressItemInfo.getLatitude());
			intent.putExtra("address", mListAddressItemInfo.getAddress());
			startActivityForResult(intent, REQUEST_CODE_MAP);
		default:
			break;
		}
	}

	private void showAddTagDialog() {
		new AlertDialog.Builder(this)
				.setTitle(
						getResources()
								.getString(R.string.add_man_sel_rec_tag))
				.setItems(addSelTag, new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// arg1 is the tapped index in addSelTag. For example, tapping the third
						// entry gives 2, which sets addSelTag[2] and the company background.
						switch (arg1) {
						case 0:
							mTv_add_tag.setText(addSelTag[0]);
							mTv_add_tag.setBackground(getResources().getDrawable(
									R.drawable.add_tag_no_bg));
							break;
						case 1:
							mTv_add_tag.setText(addSelTag[1]);
							mTv_add_tag.setBackground(getResources().getDrawable(
									R.drawable.add_tag_home_bg));
							break;
						case 2:
							mTv_add_tag.setText(addSelTag[2]);
							mTv_add_tag.setBackground(getResources().getDrawable(
									R.drawable.add_tag_company_bg));
							break;

						default:
							break;
						}
					}
				}).show();

	}

	/**
	 * 请求码
	 */
	public static final int REQUEST_CODE_ADDRESS = 1;
	public static final int REQUEST_CODE_MAP = 2;
	/**
	 * info and addrComp keep the last point and address parts returned by the map screen.
	 */
	private PoiInfo info;
	private ReverseGeoCodeResult.AddressComponent addrComp;
	private int positionResult;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, and data is read only when the result is RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_ADDRESS:
				String address = data
						.getStringExtra("start_Activity_for_Result_Add_Select_Region_Act");
				mEt_district.setText(address);
				break;

			case REQUEST_CODE_MAP:
				info = data.getParcelableExtra("poiInfo");
				addrComp = data.getParcelableExtra("addrCom");
				positionResult = data.getIntExtra("positionResult", 0);
				// Both extras must be present; otherwise the coordinates and the text fields keep
				// their previous values.
				if (info != null && addrComp != null) {
					// Coordinates are stored as strings by concatenation, so a latitude of 31.23
					// becomes "31.23", matching the string values of the request map.
					mListAddressItemInfo.setLatitude(info.location.latitude + "");
					mListAddressItemInfo.setLongitude(info.location.longitude + "");
					mEt_det_add.setText(info.name);
					// The region text becomes province, city and district joined with commas.
					mEt_district.setText(addrComp.province + "， " + addrComp.city
							+ "，" + addrComp.district);
				}
				break;
			}
		}
	}

	/**
	 * 修改我的地址
	 */
	private void updateAccAdd() {

		// The id that selects which server record is updated comes from the passed-in address, not
		// from the form.
		int updateAddId = mListAddressItemInfo.getId();
		String updateAddUseName = mEt_user_name.getText().toString().trim();
		String updateAddPhoNum = mEt_phone_num.getText().toString().trim();
		String updateAddDis = mEt_district.getText().toString().trim();
		String updateAddDetAdd = mEt_det_add.getText().toString().trim();
		String updateAddAddTag = mTv_add_tag.getText().toString().trim();
		String streetNumber = mEt_no_add.getText().toString().trim();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", updateAddId + "");
		map.put("addressName", updateAddAddTag);
		map.put("consignee", updateAddUseName);
		map.put("mobile", updateAddPhoNum);
		map.put("tel", "");
		map.put("region", updateAddDis);
		// Coordinates come from mListAddressItemInfo, which may have been updated by a map result,
		// not from any view.
		map.put("longitude", mListAddressItemInfo.getLongitude());
		map.put("latitude", mListAddressItemInfo.getLatitude());
		map.put("streetNumber", streetNumber);
		map.put("address", updateAddDetAdd);
		uploadupdateAddDataToSer(map);
	}

	/*
	 * 更新数据至服务器
	 */
	private void uploadupdateAddDataToSer(final Map<String, String> map) {
		ApiClients apiClients = new ApiClients();
		// The body has the shape {"address": {...map entries...}}. If the put throws, the trace is
		// printed and an empty object is posted.
		final JSONObject rootJson = new JSONObject();
		try {
			rootJson.put("address", new JSONObject(map));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Without a network connection nothing is sent and the screen stays open with no message.
		if (baseHasNet()) {
			OkHttpClientManager.postAsyn(apiClients.updateRecAdd(),
					rootJson.toString(), MediaType.parse("text/json"),
					new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {

						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							// The loading dialog stays up until onAfter hides it.
							showLoadingDialog("");

						}

						@Override
						public void onError(Request arg0, Exception arg1) {
							arg1.printStackTrace();
							ToastCheese("保存失败，请重试");
						}

						@Override
						public void onAfter() {
							super.onAfter();
							hideLoadingDialog();
						}

						@Override
						public void onResponse(
								BaseBean<DeleteAddressInfo> response) {
							// Success needs data whose count is exactly 1. Data with any other
							// count does nothing visible and leaves the screen open, while null
							// data shows the server's error message.
							if (response.getData() != null) {
								if (response.getData().getCount() == 1) {
									ToastCheese(getResources()
											.getString(
													R.string.add_man_my_rec_alter_add_new_success));

									// The "edit_address" event carries the saved consignee,
									// mobile, address and region; AccRecAddListAct.closeMe
									// subscribes to this tag and finishes on it.
									EventBus.getDefault()
											.post(new ListAddressItemInfo(
													map.get("consignee"), map
															.get("mobile"), map
															.get("address"),
													map.get("region")),
													"edit_address");
									// Posts 1 under "update_add_list" for any subscriber to that
									// tag.
									EventBus.getDefault().post(1,
											"update_add_list");
									finish();
								}
							} else {
								ToastCheese(response.getErrorMessage());
							}
						}

					});
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	/**
	 * 判断输入是否完整
	 */
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// All five fields are re-read on every change, whichever view fired, so the button state
		// reflects the whole form.
		String userName = mEt_user_name.getText().toString().trim();
		String phoneNum = mEt_phone_num.getText().toString().trim();
		String district = mEt_district.getText().toString().trim();
		String addDetail = mEt_det_add.getText().toString().trim();
		String addTag = mTv_add_tag.getText().toString().trim();

		// The button is enabled only when all five values are non-empty and the phone matches
		// isMobileNO; a fully filled form with a phone in the wrong format disables it.
		if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(phoneNum)
				&& !StringUtils.isEmpty(district)
				&& !StringUtils.isEmpty(addDetail)
				&& !StringUtils.isEmpty(addTag)
				&& CommonUtil.isMobileNO(phoneNum)) {
			mBottom_but.setEnabled(true);
		} else {
			mBottom_but.setEnabled(false);
		}
	}

}
