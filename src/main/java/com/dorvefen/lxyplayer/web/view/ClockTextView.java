/*
 * A TextView that rewrites itself once a second with the current date and time. refreshTextTime
 * starts a loop by posting a message to an inner Handler. Each handled message sets the text from
 * getTextByMode and posts itself again one second later. Detaching from the window removes the
 * pending message, which ends the loop. setMode supplies the seven on/off flags that choose which
 * fields appear. With no mode, or fewer than seven flags, the text comes from
 * DateUtils.getStringDate instead.
 */
package com.dorvefen.lxyplayer.web.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.dorvefen.lxyplayer.tools.DateUtils;

import java.util.Calendar;

@SuppressLint("AppCompatCustomView")
public class ClockTextView extends TextView{
	
	private static final int MSG_REFRESH=1000;
	private String mode=null;

	public ClockTextView(Context context) {
		super(context);
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view, so text
	 * updates run on that thread.
	 */
	private Handler mHandle=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==MSG_REFRESH){
				String text=getTextByMode();
				ClockTextView.this.setText(text);
				sendEmptyMessageDelayed(MSG_REFRESH, 1000);
			}
		}
	};
	
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(mHandle.hasMessages(MSG_REFRESH)){
			mHandle.removeMessages(MSG_REFRESH);
		}
	}
	
	public void refreshTextTime(){
		getPaint().setAntiAlias(false);
		// Clearing any pending refresh first keeps a single loop running; without it, each call
		// would add another one-second chain and the text would update more often.
		if(mHandle.hasMessages(MSG_REFRESH)){
			mHandle.removeMessages(MSG_REFRESH);
		}
		mHandle.sendEmptyMessage(MSG_REFRESH);
	}
	
	public void setMode(String mode) {
		this.mode = mode;
	}
	
	// mode flags in order: year, month, day, hour, minute, second, week
	public String getTextByMode(){
		if(mode!=null){
			// The brackets are stripped and the rest is split on commas, so
			// "[true,false,false,true,true,false,false]" turns on hour and minute only. Each entry
			// must equal "true" exactly, so a space after a comma, as in " true", counts as off.
			String[] options=mode.replace("[", "").replace("]", "").split(",");
			StringBuffer sb=new StringBuffer();
			Calendar calendar=Calendar.getInstance();
			// A list with fewer than seven entries skips formatting and falls through to the
			// default string.
			if(options.length>=7){
				int year=0,month=0,day=0,hour=0,minute=0,second=0,week=0;
				if(options[0].equals("true")){
					year=calendar.get(Calendar.YEAR);
					sb.append(year);
				}
				if(options[1].equals("true")){
					if(year>0){
						sb.append("-");
					}
					// Calendar.MONTH starts at zero, so March gives 2 + 1 = 3, padded to "03".
					month=calendar.get(Calendar.MONTH)+1;
					if(month>0&&month<10){
						sb.append("0"+month);
					}else{
						sb.append(month);						
					}
				}
				if(options[2].equals("true")){
					if(sb.toString().length()>0){
						sb.append("-");
					}
					day=calendar.get(Calendar.DAY_OF_MONTH);
					if(day>0&&day<10){
						sb.append("0"+day);
					}else{
						sb.append(day);						
					}
				}
				// A single space separates any date part from the weekday or time that may follow.
				if(sb.toString().length()>0){
					sb.append(" ");
				}
				if(options[6].equals("true")){
					week=calendar.get(Calendar.DAY_OF_WEEK);
					sb.append(DateUtils.getWeek(week));
				}
				// week is still 0 unless the weekday flag was on, because DAY_OF_WEEK runs from 1
				// to 7.
				if(week!=0){
					sb.append(" ");
				}
				if(options[3].equals("true")){
					// Calendar.HOUR_OF_DAY is the 24-hour value from 0 to 23. For example,
					// 3:07:09 PM shows as "15:07:09".
					hour=calendar.get(Calendar.HOUR_OF_DAY);
					if(hour<10){
						sb.append("0"+hour);
					}else{
						sb.append(hour);						
					}
				}
				if(options[4].equals("true")){
					// A colon is added only if hour was printed, so minute and second without hour
					// give "07:09".
					if(options[3].equals("true")){
						sb.append(":");
					}
					minute=calendar.get(Calendar.MINUTE);
					if(minute<10){
						sb.append("0"+minute);
					}else{
						sb.append(minute);						
					}
				}
				if(options[5].equals("true")){
					if(options[3].equals("true")||options[4].equals("true")){
						sb.append(":");
					}
					second=calendar.get(Calendar.SECOND);
					if(second<10){
						sb.append("0"+second);
					}else{
						sb.append(second);						
					}
				}
				return sb.toString();
			}
		}
		
		return  DateUtils.getStringDate();
	}
}
