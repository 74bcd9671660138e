/*
 * Shows the days of one month that have diet records, lets the user pick another month from a
 * year/month wheel dialog, and offers a management mode where days are checked and all their
 * records deleted in one request. Each change of month, successful delete or matching event clears
 * dietDayList, notifies the adapter and calls getDietLogPeriod_new. That method sends the month's
 * first and last day, fills the list from the reply and sorts it newest first. Selection lives in
 * each day's checked flag; isDietDayAllChecked turns those flags into allChecked and the check-all
 * icon, so it must run after flags change. The EventBus registration made in onCreate is removed
 * in onDestroy.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.DietDayAdapter;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.wheelview.adapter.ArrayWheelAdapter;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import com.lc.galdero.eventbus.DeleteDietLogEvent;
import com.lc.galdero.eventbus.DietDayCheckedChangeEvent;
import com.lc.galdero.eventbus.DietRecordFinishEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.diet.DietLogDaysListResData;
import com.lc.galdero.net.netbean.diet.DietLogResData;
import com.lc.galdero.net.netbean.diet.GetDietLogReqDto;
import com.lc.galdero.net.netbean.diet.NewVersionGetDietLogDaysListData;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 根据时间段查看饮食记录页面
 */
public class DietPeriodActivity extends BaseActivity{
	/**
	 * Prefix for the log tags of both network callbacks, joined with the method name so their
	 * output can be told apart.
	 */
	private String tag = "DietPeriodActivity";
	
	private ImageButton ib_diet_period_back;	//返回按钮
	private Button btn_diet_period_operate;		//管理 or 完成 按钮
	private Button btn_diet_period_month;		//当前查看年月按钮
	private RecyclerView rv_diet_period_days;		//所有年月天数 及其 下面饮食记录 列表
	private LinearLayout ll_diet_period_no_data_tip;	//无数据时提示显示
	private Button btn_diet_period_add;			//添加饮食记录按钮
	private LinearLayout ll_diet_period_operate;	//出现时，添加饮食记录 按钮隐藏
	private TextView tv_diet_period_check_all;		//全选/全不选
	private Button btn_diet_period_delete;			//删除选中饮食记录
	
	private WheelView wv_dialog_year_month_selector_year;	//年月选择 年列表
	private WheelView wv_dialog_year_month_selector_month;	//年月选择 月列表
	
	/**
	 * Only its year and month matter: the request range, the wheel selections, the month button
	 * text and the event filter are all read from this calendar.
	 */
	private Calendar curLookCal;					//要查看的 月 的日历实例对象
	private List<DietLogDaysListResData> dietDayList;		//饮食记录天数列表
	private DietDayAdapter dietDayAdapter;		//饮食天数列表适配器
	
	/**
	 * Static, so the value is shared by every instance of this class and outlives any one screen;
	 * onCreate resets it to false so a new screen always starts outside management mode.
	 */
	public static boolean operateIsShow = false;	//管理 操作是否出现
	
	/**
	 * Cached result of isDietDayAllChecked; the check-all click reads it to decide whether to
	 * check or uncheck everything, so it is stale until that method reruns.
	 */
	private boolean allChecked = false;			//所有饮食天均处于选中状态？
	
	/**
	 * Raised by each call to getDietLogPeriod_new; a reply is applied only if its captured number
	 * still equals this value.
	 */
	private int loadSeq = 0;			//最近一次获取日期列表请求的序号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Registered before any request is sent, so a record or delete event posted while the
		// first load runs still reaches this screen.
		EventBus.getDefault().register(this);
		setViews();
		
		// Management mode and the flag start off together; the operate button's click handler
		// relies on them agreeing.
		ll_diet_period_operate.setVisibility(View.GONE);	//初始状态管理操作隐藏
		operateIsShow = false;
		
		curLookCal = Calendar.getInstance();	//获取当前时间
		
		// The adapter gets this list object, and every later update changes it in place with
		// clear, addAll or set and then notifies the adapter; it is never replaced by a new list.
		dietDayList = new ArrayList<DietLogDaysListResData>();
		dietDayAdapter = new DietDayAdapter(this , dietDayList);
		rv_diet_period_days.setLayoutManager(new LinearLayoutManager(this));
		rv_diet_period_days.setAdapter(dietDayAdapter);
		
		//查看当前年月的饮食记录日期
		getDietLogPeriod_new();
		
		// Listeners are attached after the list and adapter exist, because the check-all and
		// delete handlers read dietDayList.
		setListeners();
	}
	
	/*
	 * 设置监听
	 */
	private void setListeners(){
		//返回
		ib_diet_period_back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//选择查看年月
		btn_diet_period_month.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				showYearMonthSelectorDialog();
			}
		});
		
		//添加饮食记录
		btn_diet_period_add.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {		
				
				//跳转到饮食记录日期记录页面
				Intent intent = new Intent(DietPeriodActivity.this , HeatCountDayActivity.class);				
				// No result is awaited here; when a record is finished elsewhere, a
				// DietRecordFinishEvent leads this screen to reload if the month matches.
				startActivity(intent);
			}
		});
		
		//管理 or 完成
		btn_diet_period_operate.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				//完成 点击	
				if(operateIsShow){
					// Leaving management mode: the add button comes back and the operate bar
					// hides, the reverse of the other branch.
					btn_diet_period_operate.setText("管理");
					operateIsShow = false;
					
					btn_diet_period_add.setVisibility(View.VISIBLE);
					ll_diet_period_operate.setVisibility(View.GONE);
					
					// Both branches clear every check, so a selection never carries over between
					// entering and leaving management mode.
					if(dietDayList != null){
						for(int i=0; i< dietDayList.size(); i++){
							dietDayList.get(i).setChecked(false);
						}
						
						//判断列表项是否全选
						isDietDayAllChecked();
						
						dietDayAdapter.notifyDataSetChanged();		//更新列表
					}
					
				}               
				//管理 点击
				else{
					// Entering management mode swaps the add button for the check-all and delete
					// bar.
					btn_diet_period_operate.setText("完成");
					operateIsShow = true;
					
					btn_diet_period_add.setVisibility(View.GONE);
					ll_diet_period_operate.setVisibility(View.VISIBLE);
					
					if(dietDayList != null){
						for(int i=0; i< dietDayList.size(); i++){
							dietDayList.get(i).setChecked(false);
						}
						
						//判断列表项是否全选
						isDietDayAllChecked();
						
						dietDayAdapter.notifyDataSetChanged();		//更新列表
					}
				}
			}
		});
		
		//全选/全不选
		tv_diet_period_check_all.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
								
				//如果原来是 全选，则需要全部不选
				if(allChecked){
					// allChecked was true, so every flag is cleared; the rerun of
					// isDietDayAllChecked then sets allChecked false and shows the unchecked icon.
					if(dietDayList != null){
						for(int i=0; i< dietDayList.size(); i++){
							dietDayList.get(i).setChecked(false);
						}
						
						//判断列表项是否全选
						isDietDayAllChecked();
						
						dietDayAdapter.notifyDataSetChanged();		//更新列表
					}
				}
				//如果原来是 非全选，则需要全部选中
				else{
					// Any day unchecked counts as not all checked, so this sets every flag; with
					// one or more days, allChecked becomes true, while an empty list leaves it
					// false.
					if(dietDayList != null){
						for(int i=0; i< dietDayList.size(); i++){
							dietDayList.get(i).setChecked(true);
						}
						
						//判断列表项是否全选
						isDietDayAllChecked();
						
						dietDayAdapter.notifyDataSetChanged();		//更新列表
					}
				}
			}
		});
		
		//删除
		btn_diet_period_delete.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				//记录选中项的饮食记录id及日期
				final List<String> checkedIds = new ArrayList<String>();
				// Dates are gathered only to know whether any day is checked; only the record ids
				// are sent to the server.
				List<String> dates = new ArrayList<String>();
				
				// Every record under every meal group of each checked day is collected, so
				// deleting a day removes all of its records.
				if(dietDayList != null){
					for(int i=0; i< dietDayList.size(); i++){
						if(dietDayList.get(i).getChecked()){
							dates.add(dietDayList.get(i).getTime());
							
							List<NewVersionGetDietLogDaysListData> dietTypeList = dietDayList.get(i).getListData();
							for(int dietType=0; dietType<dietTypeList.size(); dietType++){
								List<DietLogResData> dietLogList =  dietTypeList.get(dietType).getList();
								for(int dietlog=0; dietlog<dietLogList.size(); dietlog++){
									checkedIds.add(dietLogList.get(dietlog).getDietLogId());
								}
							}							
						}
					}
				}
				
				// The guard counts checked days, not ids, so a checked day with an empty record
				// list still opens the confirm dialog.
				if(dates.size() == 0){
					ToastUtils.showShort(DietPeriodActivity.this, "请先选择要删除的饮食记录");
					return;
				}
				
				//显示删除饮食记录提示框
				showDeleteDietTipDialog(checkedIds);
			}
		});
	}
	
	/*
	 * 获取更新查看 年与月的 有饮食记录的 日期列表
	 */
	private void getDietLogPeriod_new(){
		//得到需要查看的年
		int curLookYear = curLookCal.get(Calendar.YEAR);
		//得到需要查看的月
		int curLookMonth = curLookCal.get(Calendar.MONTH) + 1;
		//得到要查看的月的最大天数
		int curLookMaxDay = curLookCal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		// Dates use the form year-MM-dd; the month is zero-padded by hand and Calendar.MONTH is
		// zero-based, hence the +1 above.
		String startTime = "";
		String endTime = "";
		
		// For month 3 of a 31-day month this gives Y-03-01 to Y-03-31; the last day comes from
		// getActualMaximum and is 28 to 31, so it never needs padding.
		if(curLookMonth < 10){
			startTime = curLookYear + "-0" + curLookMonth + "-01";
			endTime = curLookYear + "-0" + curLookMonth +  "-" +curLookMaxDay;
		}
		else{
			startTime = curLookYear + "-" + curLookMonth + "-01";
			endTime = curLookYear + "-" + curLookMonth +  "-" +curLookMaxDay;
		}
		//请求参数
		GetDietLogReqDto getDietLogReq = new GetDietLogReqDto();
		// GetDietLogReqData is an inner class, so it is created through the outer request object.
		GetDietLogReqDto.GetDietLogReqData reqData = getDietLogReq.new GetDietLogReqData();
		reqData.setStartTime(startTime);
		reqData.setEndtTime(endTime);
		getDietLogReq.setData(reqData);
		
		// The number is captured before the call; if the month changes and a second request is
		// sent, the first reply sees seq 1 against loadSeq 2 and returns early.
		final int seq = ++loadSeq;
		DietSubscribe.getDietLogPeriodNewForBody(getDietLogReq, new OnSuccessAndFaultSub( new OnSuccessAndFaultListener() {
			
			@Override
			public void onSuccess(String result) {
				Log.i(tag + "==getDietLogPeriod_new", result);
				// The check comes before parsing, so a dropped reply neither touches the list nor
				// the no-data tip.
				if(seq != loadSeq){
					return;
				}
				
				Type type = new TypeToken<BaseDataResDto<List<DietLogDaysListResData>>>(){}.getType();
				 BaseDataResDto<List<DietLogDaysListResData>> getDietLogResDto = new Gson().fromJson(result, type);
				 // A status value of 1 marks success; any other status, like onFault, leaves the
				 // list and tip as they are, with only a log line for faults.
				 if(getDietLogResDto.getStatus().getValue() == 1){
					 //将获取到的数据添加到列表中，并且将列表项的选中都设置为未选中
					 for(int i=0; i<getDietLogResDto.getData().size(); i++){
						 // Flags are cleared on the new objects before they enter the list, so a
						 // reload never shows days as checked.
						 getDietLogResDto.getData().get(i).setChecked(false);
					 }
					 //判断列表项是否全选
					 isDietDayAllChecked();
					 
					 // The response is swapped in, replacing whatever dietDayList held, and only
					 // the latest request's response is used.
					 dietDayList.clear();
					 dietDayList.addAll(getDietLogResDto.getData());
					 
					 //给数据排序
					 dietDayListSort();
					 
					 dietDayAdapter.notifyDataSetChanged();
					 
					 //显示无数据时的提示
					 if(dietDayList.size() == 0){
						 ll_diet_period_no_data_tip.setVisibility(View.VISIBLE);
					 }
					 else{
						 ll_diet_period_no_data_tip.setVisibility(View.GONE);
					 }
				 }
			}
			
			@Override
			public void onFault(String errorMsg) {
				Log.i(tag + "==getDietLogPeriod_new", "网络错误：" + errorMsg);
			}
		}));
	}
	
	
	/*
	 * 给饮食天记录按天数排序，天大的在前面
	 */
	private void dietDayListSort(){
		// Bubble sort in descending order: each pass moves the earliest remaining day to the end
		// of the unsorted part, so the newest day ends up first.
		for(int i=0; i<dietDayList.size()-1; i++){
			for(int j=0; j<dietDayList.size()-1-i; j++){
				// Stripping the hyphens turns year-MM-dd into an eight-digit number that compares
				// like the date, e.g. day 09 of month 03 beats day 28 of month 02 because 0309
				// exceeds 0228 within the same year. The time string must hold only digits and
				// hyphens or parseInt throws.
				int temp1 = Integer.parseInt(dietDayList.get(j).getTime().replaceAll("-", ""));
				int temp2 = Integer.parseInt(dietDayList.get(j + 1).getTime().replaceAll("-", ""));
				if(temp1 < temp2){
					DietLogDaysListResData temp = dietDayList.get(j);
					dietDayList.set(j, dietDayList.get(j+1));
					dietDayList.set(j+1, temp);
				}
			}
		}
	}
	
	/*
	 * 显示年月选择
	 */
	private void showYearMonthSelectorDialog(){
		// The dialog view is inflated fresh on each open, and the two wheel fields are reassigned
		// to its wheels, so they point at the latest dialog only.
		final View dialog_content_view = LayoutInflater.from(DietPeriodActivity.this).inflate(R.layout.dialog_bottomslip_year_month_selector, null);
		final BottomslipDialog bottomslipDialog = new BottomslipDialog(DietPeriodActivity.this).builder(dialog_content_view); 
		
		Button btn_dialog_year_month_selector_confirm = (Button) dialog_content_view.findViewById(R.id.btn_dialog_year_month_selector_confirm);
		wv_dialog_year_month_selector_year = (WheelView) dialog_content_view.findViewById(R.id.wv_dialog_year_month_selector_year);
		wv_dialog_year_month_selector_month = (WheelView) dialog_content_view.findViewById(R.id.wv_dialog_year_month_selector_month);
		
		//确定按钮点击
		btn_dialog_year_month_selector_confirm.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Setting the day to 1 first keeps the month change from rolling over: a lenient
				// Calendar on day 31 set to a 30-day month would land in the following month.
				bottomslipDialog.dismiss();
				//改变当前查看年月
				curLookCal.set(Calendar.DAY_OF_MONTH, 1);
				// Wheel positions start at 0 for year 2000, matching createYearList, so position 5
				// gives 2005.
				curLookCal.set(Calendar.YEAR, wv_dialog_year_month_selector_year.getCurrentPosition() + 2000);
				// The month wheel lists 1 to 12 from position 0, which lines up with Calendar's
				// zero-based MONTH.
				curLookCal.set(Calendar.MONTH, wv_dialog_year_month_selector_month.getCurrentPosition());
				
				// The label adds 1 back to the zero-based month, so position 0 shows as month 1.
				btn_diet_period_month.setText(wv_dialog_year_month_selector_year.getCurrentPosition() + 2000 + "年" +(curLookCal.get(Calendar.MONTH)+1) + "月");
				
				// The tip and old days are cleared before the request, so the previous month's
				// days are not shown while the new month loads.
				ll_diet_period_no_data_tip.setVisibility(View.GONE);
				dietDayList.clear();
				dietDayAdapter.notifyDataSetChanged();
				
				//重新获取该年月的饮食记录日期
				getDietLogPeriod_new();
			}
		});
		
		//初始化轮子
		initYearMonthWheel();
		
		bottomslipDialog.show();
	}
	
	/*
	 * 初始化年月轮子
	 */
	private void initYearMonthWheel(){
		// One style object is shared by both wheels, so both render the same way.
		WheelView.WheelViewStyle holoStyle = new WheelView.WheelViewStyle();
    	holoStyle.selectedTextColor = Color.parseColor("#333333");
    	holoStyle.textColor = Color.GRAY;
    	holoStyle.selectedTextSize = 20;
    	holoStyle.selectedTextBold = true;
    	holoStyle.holoBorderColor = Color.parseColor("#cccccc");
    	
		//初始化年轮子
		wv_dialog_year_month_selector_year.setWheelAdapter(new ArrayWheelAdapter(DietPeriodActivity.this));
		wv_dialog_year_month_selector_year.setSkin(WheelView.Skin.Holo);
		wv_dialog_year_month_selector_year.setWheelData(createYearList());
		wv_dialog_year_month_selector_year.setStyle(holoStyle);
		// Adds the year unit beside the wheel; the month wheel below uses the same call with its
		// own unit and offset.
		wv_dialog_year_month_selector_year.setExtraText("年", Color.parseColor("#333333"), 40, 120 , true);
		
		//从2000年算起
		wv_dialog_year_month_selector_year.setSelection((curLookCal.get(Calendar.YEAR) - 2000));
		
		
		//初始化月轮子
		wv_dialog_year_month_selector_month.setWheelAdapter(new ArrayWheelAdapter(DietPeriodActivity.this));
		wv_dialog_year_month_selector_month.setSkin(WheelView.Skin.Holo);
		wv_dialog_year_month_selector_month.setWheelData(createMonthList());
		wv_dialog_year_month_selector_month.setStyle(holoStyle);
		wv_dialog_year_month_selector_month.setExtraText("月", Color.parseColor("#333333"), 40, 70 , true);
		
		// Both wheels open on the month being viewed, not today's date; e.g. a viewed year of 2010
		// selects position 10.
		wv_dialog_year_month_selector_month.setSelection(curLookCal.get(Calendar.MONTH));
	}
	
	/*
	 * 将要显示的年份添加到列表中
	 */
	private ArrayList<Integer> createYearList() {  
		//获取当前年份
		int curYear = Calendar.getInstance().get(Calendar.YEAR);
		  
        ArrayList<Integer> list = new ArrayList<>();  
        // The range ends at the device's current year, so later years cannot be picked; a viewed
        // year outside 2000 to now would give a position outside this list.
        for (int i = 2000; i <= curYear; i++) {  
            list.add(i);  
        }  
        return list;  
    }
	
	/*
	 * 将要显示的月份添加到列表里
	 */
	private ArrayList<Integer> createMonthList() {  
        ArrayList<Integer> list = new ArrayList<>();  
        // Twelve entries at positions 0 to 11, read back directly as Calendar.MONTH.
        for (int i = 1; i <= 12; i++) {  
            list.add(i);  
        }  
        return list;  
    }
	
	/*
	 * 删除饮食记录提示框
	 */
	private void showDeleteDietTipDialog(final List<String> checkedId){
		// Generic confirm layout; only the message text is specific to deleting.
		View dialog_content_view = LayoutInflater.from(this).inflate(R.layout.dialog_center_confirm_tip, null);
		final CenterDialog centerDialog = new CenterDialog(this).builder(dialog_content_view);
		
		TextView tv_dialog_confirm_tip_words = (TextView) dialog_content_view.findViewById(R.id.tv_dialog_confirm_tip_words);
		Button btn_dialog_confirm_tip_no = (Button) dialog_content_view.findViewById(R.id.btn_dialog_confirm_tip_no);
		Button btn_dialog_confirm_tip_yes = (Button) dialog_content_view.findViewById(R.id.btn_dialog_confirm_tip_yes);
		
		tv_dialog_confirm_tip_words.setText("确定要删除选中的饮食记录？");
		btn_dialog_confirm_tip_no.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				centerDialog.dismiss();
			}
		});
		
		// The dialog closes before the request, and the ids captured at delete-click time are sent
		// even if checks change afterwards.
		btn_dialog_confirm_tip_yes.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				centerDialog.dismiss();
				
				//删除饮食记录
				deleteDietLogByIds(checkedId);
			}
		});
		
		centerDialog.show();
	}
	/*
	 * 根据id批量删除饮食记录
	 */
	private void deleteDietLogByIds(List<String> ids){
		// The ids travel as the data field of a generic request wrapper, all in one call.
		BaseDataReqDto<List<String>> baseReq = new BaseDataReqDto<List<String>>();
		baseReq.setData(ids);
		
		DietSubscribe.deleteDietLogByIdsForBody(baseReq, new OnSuccessAndFaultSub( new OnSuccessAndFaultListener() {
			
			@Override
			public void onSuccess(String result) {
				Log.i(tag + "==deleteDietLog", result);
				
				Type type = new TypeToken<BaseDataResDto<List<DietLogDaysListResData>>>(){}.getType();
				BaseDataResDto<List<DietLogDaysListResData>> baseRes = new Gson().fromJson(result, type);
				// On success the days are reloaded from the server rather than removed locally, so
				// the list reflects what the server still holds.
				if(baseRes.getStatus().getValue() == 1){
					// The list is cleared before the refetch so the old days do not linger.
					dietDayList.clear();
					dietDayAdapter.notifyDataSetChanged();
					//重新获取饮食记录日期
					getDietLogPeriod_new();
				}
				//失败
				else{
					// A non-success status and a network fault both leave the list and its checks
					// untouched, so the user can retry with the same selection.
					ToastUtils.showShort(DietPeriodActivity.this, "删除失败，请稍后重试或联系客服");
				}
			}
			
			@Override
			public void onFault(String errorMsg) {
				Log.i(tag + "==deleteDietLog", "网络错误：" + errorMsg);
				ToastUtils.showShort(DietPeriodActivity.this, "删除失败，请稍后重试");
			}
		}));
	}
	/*
	 * 判断饮食天所有项是否被选中
	 */
	private void isDietDayAllChecked(){
		
		// An empty or null list counts as not all checked, so the check-all icon never shows
		// checked with nothing to check.
		if(dietDayList == null || dietDayList.size() == 0){
			allChecked = false;
			Drawable drawable = getResources().getDrawable(R.mipmap.checked_no);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first or it would not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_diet_period_check_all.setCompoundDrawables(drawable, null, null, null);
			return;
		}
		
		for(int i=0; i< dietDayList.size(); i++){
			if(!dietDayList.get(i).getChecked()){
				allChecked = false;
				//改变标志
				Drawable drawable = getResources().getDrawable(R.mipmap.checked_no);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_diet_period_check_all.setCompoundDrawables(drawable, null, null, null);
				
				return;
			}
		}
		
		// Reached only when the loop found no unchecked day in a non-empty list.
		allChecked = true;
		//改变标志
		Drawable drawable = getResources().getDrawable(R.mipmap.checked_yes);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_diet_period_check_all.setCompoundDrawables(drawable, null, null, null);
	}
	
	/*
	 * 添加饮食记录完成后的通知
	 */
	@Subscribe
	public void onEventMainThread(DietRecordFinishEvent event){
		// Only events whose what value is dietRecordFinish are handled; others are ignored.
		if(event.getWhat().equals("dietRecordFinish")){
			//判断该事件是不是本页面所查看的年月
			int curYear = curLookCal.get(Calendar.YEAR);
			int curMonth = curLookCal.get(Calendar.MONTH) + 1;
			String curYearMonthStr = "";
			// Builds a year-MM prefix like Y-07, padded the same way as the request dates, so it
			// can be matched against the event's date string.
			if(curMonth < 10){
				curYearMonthStr = curYear + "-0" + curMonth;
			}
			else{
				curYearMonthStr = curYear + "-" + curMonth;
			}
			
			//如果是的话则更新
			if(event.getDateStr().startsWith(curYearMonthStr)){
				// Reloads only when the finished record falls in the month shown; a record in
				// another month leaves this list alone.
				ll_diet_period_no_data_tip.setVisibility(View.GONE);
				dietDayList.clear();
				dietDayAdapter.notifyDataSetChanged();
				getDietLogPeriod_new();
			}
		}
	}
	
	/*
	 * 饮食天条目选中状态改变后的通知
	 */
	@Subscribe
	public void onEventMainThread(DietDayCheckedChangeEvent event){
		//判断所有饮食记录天是否已经处于选择状态
		isDietDayAllChecked();
	}
	
	
	/*
	 * 删除饮食记录后的通知
	 */
	@Subscribe
	public void onEventMainThread(DeleteDietLogEvent event){
		// The list is emptied and the adapter notified before the refetch.
		dietDayList.clear();
		// Unlike a record-finished event, no date check is made: any delete event reloads the
		// month being viewed.
		dietDayAdapter.notifyDataSetChanged();
		//重新获取饮食记录
		getDietLogPeriod_new();
	}	
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_diet_period;
	}
	
	/*
	 * 初始化相关控件
	 */
	private void setViews(){
		ib_diet_period_back = (ImageButton) findViewById(R.id.ib_diet_period_back);
		btn_diet_period_operate = (Button) findViewById(R.id.btn_diet_period_operate);
		btn_diet_period_month = (Button) findViewById(R.id.btn_diet_period_month);
		rv_diet_period_days = (RecyclerView) findViewById(R.id.rv_diet_period_days);
		ll_diet_period_no_data_tip = (LinearLayout) findViewById(R.id.ll_diet_period_no_data_tip);
		btn_diet_period_add = (Button) findViewById(R.id.btn_diet_period_add);
		ll_diet_period_operate = (LinearLayout) findViewById(R.id.ll_diet_period_operate);
		tv_diet_period_check_all = (TextView) findViewById(R.id.tv_diet_period_check_all);
		btn_diet_period_delete = (Button) findViewById(R.id.btn_diet_period_delete);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate; without it EventBus would keep a reference to
		// this destroyed activity and keep calling its subscribers.
		EventBus.getDefault().unregister(this);
	}
}
