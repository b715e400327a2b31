/*
 * Two-wheel picker for a delivery date and a time slot within it. Calls must come in order.
 * initDate supplies the date list. onFinishInflate creates the wheels when inflated from XML.
 * parData derives the date strings, plus per-date slot names and ids keyed by date string, and the
 * default positions from entries flagged checked. processData loads the wheels and installs their
 * listeners. Each finished selection posts REFRESH_VIEW to the handler, which then calls
 * OnSelectingListener.selected(true). getTimeId reports the id of the chosen slot.
 */
package com.pellevo.wochu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velnerel.wochu.R;
import com.pellevo.wochu.bean.DateInfo;
import com.pellevo.wochu.bean.ShippingTimeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下单页面的时间选择控件
 */
public class DatePicker extends LinearLayout {

	/**
	 * Static, so each inflation overwrites them and every DatePicker instance reads the wheels of
	 * the most recently inflated one. provincePicker holds dates, cityPicker time slots.
	 */
	public static ScrollerNumberPicker provincePicker;
	public static ScrollerNumberPicker cityPicker;
	private static final int REFRESH_VIEW = 0x001;
	private OnSelectingListener onSelectingListener;
	private int lastDateIndex = -1;
	private int lastTimeIndex = -1;
	private int tempCounyIndex = -1;
	private List<DateInfo> province_list = new ArrayList<DateInfo>();
	private List<DateInfo> dateInfoList = new ArrayList<DateInfo>();
	private HashMap<String, List<String>> city_map = new HashMap<String, List<String>>();
	private HashMap<String, List<String>> timeMap = new HashMap<String, List<String>>();
	private HashMap<String, List<ShippingTimeInfo>> shipping_time_info_map = new HashMap<String, List<ShippingTimeInfo>>();
	private HashMap<String, List<String>> timeDisplayNameMap = new HashMap<String, List<String>>();
	private HashMap<String, List<Integer>> timeDisplayIdMap = new HashMap<String, List<Integer>>();
	private ArrayList<String> mDates = new ArrayList<String>();
	private List<String> mTimes = new ArrayList<String>();
	private List<DateInfo> shippingdatelist = new ArrayList<DateInfo>();
	/**
	 * Slot id matched by position to the names in timeDisplayNameMap. It stays 0 until processData
	 * or a time selection sets it.
	 */
	private int timeId = 0;
	private Context context;
	private String dateTimeString;
	private String city_code_string;
	private int defaultDateSelectPosition = 0;
	private int defaultTimeSelectPosition = 0;

	// 刷新界面
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Selections post here instead of calling the listener directly, so the listener runs
		// later, on the looper of the thread that created this Handler.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null) {
					onSelectingListener.selected(true);
				}
				break;
			default:
				break;
			}
		}
	};

	public DatePicker(Context context) {
		super(context);
		this.context = context;
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 载入日期
	 * 
	 * @return void
	 */
	public void initDate(List<DateInfo> shippingdatelist) {
		this.shippingdatelist = shippingdatelist;
	}

	/**
	 * 初始化时间数据
	 * 
	 * @return void
	 */
	public void parData() {
		// Only mDates is cleared. The maps are keyed by date string, so repeated calls overwrite
		// same-date entries and keep entries for dates no longer listed.
		mDates.clear();
		for (int i = 0; i < shippingdatelist.size(); i++) {
			String date = shippingdatelist.get(i).getShipping_date();
			mDates.add(date);
			// If several dates or slots are flagged checked, the last one wins. Both positions
			// stay at their previous value, initially 0, when none are flagged.
			if (shippingdatelist.get(i).isIscheck() == true) {
				defaultDateSelectPosition = i;
				for (int n = 0; n < shippingdatelist.get(i).getShippingtimelist().size(); n++) {
					if (shippingdatelist.get(i).getShippingtimelist().get(n).isIscheck() == true) {
						defaultTimeSelectPosition = n;
					}
				}
			}

			List<ShippingTimeInfo> shippingTimeInfoList = shippingdatelist
					.get(i).getShippingtimelist();
			List<String> TimeDispayNameList = new ArrayList<String>();
			List<Integer> TimeDisplayIdList = new ArrayList<Integer>();
			for (int index = 0; index < shippingTimeInfoList.size(); index++) {
				TimeDispayNameList.add(shippingTimeInfoList.get(index)
						.getShipping_time());
				TimeDisplayIdList.add(shippingTimeInfoList.get(index)
						.getShipping_time_id());
			}
			timeDisplayNameMap.put(date, TimeDispayNameList);
			timeDisplayIdMap.put(date, TimeDisplayIdList);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The wheels exist only after this runs, so processData depends on it.
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
	}

	/**
	 * 
	 * 初始化选择日期和时间
	 * 
	 * @return void
	 */
	public void processData() {
		// Needs parData to have run first: with mDates empty, get(defaultDateSelectPosition)
		// throws.
		provincePicker.setData(mDates);
		provincePicker.setDefault(defaultDateSelectPosition);
		cityPicker.setData(timeDisplayNameMap.get(mDates
				.get(defaultDateSelectPosition)));
		cityPicker.setDefault(defaultTimeSelectPosition);
		List<Integer> defaultIds = timeDisplayIdMap.get(mDates
				.get(defaultDateSelectPosition));
		// Leaves timeId unchanged when the default position is past the slots for the default
		// date.
		if (defaultIds != null && defaultTimeSelectPosition < defaultIds.size()) {
			timeId = defaultIds.get(defaultTimeSelectPosition);
		}
		provincePicker
				.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
					@Override
					public void selecting(int id, String text) {
					}

					@Override
					public void endSelect(int id, String text) {
						// Changing the date reloads the time wheel and resets it to its first
						// slot. The reload is skipped when the same date is picked again or the
						// time wheel shows no text.
						defaultTimeSelectPosition = 0;
						if (text == null || text.equals(""))
							return;
						if (lastDateIndex != id) {
							String selectedTime = cityPicker.getSelectedText();
							if (selectedTime == null || selectedTime.equals(""))
								return;
							cityPicker.setData(timeDisplayNameMap.get(mDates
									.get(id)));
							cityPicker.setDefault(defaultTimeSelectPosition);
							int dateCount = Integer.valueOf(provincePicker
									.getListSize());
							if (id > dateCount) {
								provincePicker.setDefault(dateCount - 1);
							}
						}
						// The listener is notified even when the same date is chosen again.
						lastDateIndex = id;
						Message message = new Message();
						message.what = REFRESH_VIEW;
						handler.sendMessage(message);
					}
				});

		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}

			// Refreshed on every completed selection. It is the key into
			// timeDisplayIdMap below.
			String selectDay;

			@Override
			public void endSelect(int id, String text) {
				if (text == null || text.equals(""))
					return;
				selectDay = provincePicker.getSelectedText();
				if (selectDay == null || selectDay.equals(""))
					return;
				if (lastTimeIndex != id) {
					int timeCount = Integer.valueOf(cityPicker.getListSize());
					if (id > timeCount) {
						cityPicker.setDefault(timeCount - 1);
					}
				}
				lastTimeIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
				// Reads the slot id at the same index as the chosen name. When this runs on the
				// handler's thread, the posted message is handled after it returns, so the
				// listener already sees the new id.
				timeId = timeDisplayIdMap.get(selectDay).get(id);
			}
		});
	}

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public String getCity_code_string() {
		return city_code_string;
	}

	public String getCity_string() {
		// Date and time text joined by a tab. The result is also kept in dateTimeString.
		dateTimeString = provincePicker.getSelectedText() + "\t"
				+ cityPicker.getSelectedText();
		return dateTimeString;
	}

	public String getDateString() {
		return provincePicker.getSelectedText();
	}

	public String getTimeString() {
		return cityPicker.getSelectedText();
	}

	public int getTimeId() {
		return timeId;
	}

}
