/*
 * Shows a bottom sheet with two scroll pickers, one of dates and one of time slots, and saves the
 * chosen pair to the server. setContentView reads the time list, tag, bounds and base date from
 * the Intent. initView then builds the date list and fills both pickers. The picker listeners keep
 * date and time current, and finish(View) sends them through ApiClient.updateImmInfo. When the
 * server answers "1", the pair is returned to the caller with RESULT_OK.
 */
package com.velnerel.wochu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.velnerel.wochu.R;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.ChooseDate;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.view.ScrollerNumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateChoose extends BaseActivity {
	
	private ScrollerNumberPicker datePicker,timePicker;

	private ArrayList<String> listTime,mDates;
	private String CurrentDate;
	
	private int tag;
	private ChooseDate chooseDate;
	private String date,time;
	private int MinDate,MaxDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(false);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.bottom_choose_date);
		
		listTime = getIntent().getStringArrayListExtra("listTime");
		// With tag 1, the default, the date range comes from the MinDate, MaxDate and CurrentDate
		// extras; with tag 0 it comes from the ChooseDate bean.
		tag = getIntent().getIntExtra("tag", 1);
		chooseDate = (ChooseDate) getIntent().getSerializableExtra("choosedate");
		
		MinDate = getIntent().getIntExtra("MinDate", 0);
		MaxDate = getIntent().getIntExtra("MaxDate", 0);
		CurrentDate = getIntent().getStringExtra("CurrentDate");
	}

	@Override
	protected void initView() {
		datePicker = (ScrollerNumberPicker)findViewById(R.id.id_date);
		timePicker = (ScrollerNumberPicker)findViewById(R.id.id_time);
		
		initDate();
		datePicker.setData(mDates);
		// Both pickers start on their first entry, and date and time hold those entries, so a save
		// without scrolling still sends a value.
		datePicker.setDefault(0);
		if (mDates.size()>0){
			date = mDates.get(0);
		}
		
		timePicker.setData(listTime);
		timePicker.setDefault(0);
		if (listTime.size()>0){
			time = listTime.get(0);
		}

		datePicker.setOnSelectListener(new MyPickerEndListener(R.id.id_date));
		timePicker.setOnSelectListener(new MyPickerEndListener(R.id.id_time));
		
	}

	/**
	 * One listener per picker; mViewId, not the id argument, decides whether date or time is
	 * updated.
	 */
	private class MyPickerEndListener implements ScrollerNumberPicker.OnSelectListener{

		private int mViewId;
		
		public MyPickerEndListener(int m_ViewId){
			this.mViewId = m_ViewId;
		}
		
		@Override
		public void endSelect(int id, String text) {
			// Empty selections are ignored, so the last value is kept.
			if (TextUtils.isEmpty(text)){
				return;
			}
			System.out.println("id-->"+id+"text----->"+text);
			switch (mViewId) {
			case R.id.id_date:
				date = text;
				break;
			case R.id.id_time:
				time = text;
				break;
			default:
				break;
			}
		}

		@Override
		public void selecting(int id, String text) {
		}
	}
	
	
	private void initDate(){
		if (1 == this.tag){
			mDates = new ArrayList<String>();
			// 日期范围为CurrentDate之后第MinDate天到第MaxDate天
			for (int i = MinDate - 1; i < MaxDate; i++) {
				// i + 1 runs from MinDate to MaxDate inclusive, e.g. MinDate 1 and MaxDate 3 give
				// the days 1, 2 and 3 days after CurrentDate.
				mDates.add(getDate(CurrentDate,i+1));
			}
		}else if (0 == tag){
			mDates = new ArrayList<String>();
			for (int i = chooseDate.getMinDate()-1; i < chooseDate.getMaxDate(); i++) {
				mDates.add(getDate(chooseDate.getCurrentDate(),i+1));
			}
		}
	}
	

	/**
	 * Closes without setting a result, so the caller sees RESULT_CANCELED.
	 */
	public void close(View v){
		this.finish();
	}
	
	public void finish(View v){
		
		if (baseHasNet()){
			ApiClient.updateImmInfo(0, date, time, new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					// Replies that arrive once the activity is finishing are dropped.
					if (this == null||isFinishing()){
						return true;
					}
					switch (msg.what) {
					case 0:
						// Only a reply of "1" counts as saved; any other payload leaves the sheet
						// open with no message.
						if (msg.obj.toString().equals("1")){
							// 保存成功！
							Intent data = new Intent();
							data.putExtra("isSave", true);
							data.putExtra("Date", date);
							data.putExtra("Time", time);
							setResult(Activity.RESULT_OK, data);
							// Calls Activity.finish(), not this finish(View) overload.
							finish();
						}
						break;
					// -1 falls through to -2, so both show the message text from msg.obj.
					case -1:
						
					case -2:
						ToastMessage(msg.obj.toString());
						break;
					default:
						break;
					}
					return true;
				}
			}));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes closes the sheet without a result.
		this.finish();
		return true;
	}
	
	private String getDate(String st,int MORE_PER_DAY){
		
		Date date = StringToDate(st);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// Calendar.add rolls over month and year ends, so an offset past the end of a month lands
		// in the next month.
		calendar.add(Calendar.DATE, MORE_PER_DAY);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String InDate = sdf.format(calendar.getTime());
		return InDate;
	}
	
	private Date StringToDate(String date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		 Date d;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			// An unparsable string falls back to the current time, so the dates count from today.
			d = new Date();
		} 
		return d;
	}
}
