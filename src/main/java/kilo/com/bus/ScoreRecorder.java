/*
 * Keeps install and usage figures in the private SharedPreferences file "KILO_INSTALL": install
 * date, last-launch date, launch count, a per-day launch count, a stored usage value and an
 * activation flag. getInstance must run first, because every static method uses the static
 * preferences and editor that the constructor sets. isFirstInstall is the per-launch entry. On the
 * first run it records both dates and the installed flag; later it computes days since the last
 * launch and since install, updates both counters and saves today as the last launch. Dates are
 * stored as "yyyy/MM/dd" strings.
 */
package kilo.com.bus;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScoreRecorder {

	private static String PREFERENCES = "KILO_INSTALL";
	private static String INSTALL_TIME = "INSTALL_TIME";
	private static String Last_TIME = "Last_TIME";
	private static String useHZ = "useHZ";
	private static String usingCount = "usingCount";
	private static String DAY_count="DAYCount";
	private static final String hasInstall="hasInstall";
	private static final String activation_str ="activation";
	private static SharedPreferences sharePreferences;
	private static SharedPreferences.Editor editor;
	private Context context;
	private static ScoreRecorder instance;
	
	/**
	 * Whole days, held only in memory and set by isFirstInstall on launches after the first.
	 */
	private static int compareTime =0;
	private static int usedTime =0;
	private static boolean activation=false;
	
	
	
	private ScoreRecorder(Context context){
		this.context=context;
		sharePreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		editor=sharePreferences.edit();
	}
	
	public static ScoreRecorder getInstance(Context context){
		// The first context wins; later calls ignore their argument.
		if(instance==null){
			instance=new ScoreRecorder(context);
		}
		return instance;
	}
	
	private static boolean hasInstall(){
		return sharePreferences.getBoolean(hasInstall, false);
	}
	/**
	 * @return 是否首次安装
	 * 
	 * */
	public static boolean isFirstInstall(){
		boolean r=true;
		if(hasInstall()==false){
			r=true;
			setLastTime(new Date());
			setInstallTime(new Date());
			// The first run sets no counts; usingCount and DAYCount start from their defaults of
			// 0.
			changeState();
		}else{
			r=false;
			// The stored date has day precision, so a launch on the same calendar day gives 0 and
			// any later day gives at least 1.
			compareTime=compareTime(new Date(), getLastTime());
			usedTime=compareTime(new Date(), getTime(INSTALL_TIME));
			// A launch on the same day adds one to DAYCount, and a launch on a later day restarts
			// it at 1. For example, three launches on one new day store 1, 2 and 3.
			if(compareTime==0)
				setDayCount(false);
			else
				setDayCount(true);
			saveCount();
			setLastTime(new Date());
		}
		return r;
	}
	/**
	 * 安装时保存原始安装状态
	 */
	private static void changeState(){
		editor.putBoolean(hasInstall, true);
		editor.commit();
	}
	
	
	/**
	 * Reads the stored flag rather than the static activation field.
	 */
	public static boolean getActivation(){
		return sharePreferences
				.getBoolean(activation_str, false);
	}
	public static void setActivation(boolean b){
		activation=b;
		editor.putBoolean(activation_str, activation);
		editor.commit();
	}
	
	/**
	 * 使用次数++
	 */
	public static void saveCount(){
		int count=sharePreferences.getInt(usingCount, 0);
		count++;
		editor.putInt(usingCount, count);
		editor.commit();
	}
	
	public static int getDayCount(){
		return sharePreferences.getInt(DAY_count, 0);
	}
	
	/**
	 * isClear starts from 0 before the increment, so a cleared count is stored as 1, not 0.
	 */
	public static void setDayCount(boolean isClear){
		int count;
		if (isClear) 
			count=0;
		else
			count=sharePreferences.getInt(DAY_count, 0);
		count++;
		System.out.println("count:"+count);
		editor.putInt(DAY_count, count);
		editor.commit();
	}
	
	/**
	 * Stores the value unchanged; getUseHz reads it back with a default of 0.
	 */
	public static void setUseHZ(int useday ){
		editor.putInt(useHZ, useday);
		editor.commit();
	}
	public static int getUseHz(){
		return sharePreferences
				.getInt(useHZ, 0 );
	}
	
	public static int getCount(){
		return sharePreferences.getInt(usingCount, 0);
	}
	
	public static int getCompareLastTime(){
		return compareTime;
	}
	
	public static int getUsedTime(){
		return usedTime;
	}
	
	
	/**
	 * 两个日期相差的天数
	 */
	private static int compareTime(Date nowdate,Date whichTime) {
		int r;
		// Integer division drops partial days; for example, 36 hours gives 1. The result is
		// negative if whichTime is later than nowdate.
		r=(int) ((nowdate.getTime()-whichTime.getTime())/ (3600*24*1000));
		return r;
	}

	
	// ----------------------------------------LastTime
	
	/**
	 * 获取上次的保存的日期时间，不存在得话，返回今天
	 * @return Date 上次的保存的日期时间，不存在得话，返回今天
	 */
	public static Date getLastTime() {
		// With nothing stored, today's string is the default, so a day difference against it is 0.
		return new Date(sharePreferences.getString(Last_TIME, getTime2String(new Date()))); 
	}
	
	/**
	 * 设置上次启动日期时间为date,并保存
	 */
	public static void setLastTime(Date date) {
	    setTime(date, Last_TIME);
	  }
	public static void setInstallTime(Date date){
		setTime(date, INSTALL_TIME);
		
	}

	/**
	 * 读取指定日期，不存在得话，返回今天
	 * @param which 是哪个时间
	 */
	public static Date getTime(String which) {
		String str_sdf = getTime2String(new Date());
		
		String str=sharePreferences.getString(which,
				str_sdf.toString());
		// The string is read back with the Date(String) constructor, in the same "yyyy/MM/dd" form
		// setTime writes.
		return new Date(str);
	}
	
	/**
	 * 返回日期的字符串形式 yyyy/MM/dd
	 * */
	
	private static String getTime2String(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd"); 
		String str_sdf = sdf.format(date);
		return str_sdf;
	}

	
	
	private static void setTime(Date date,String which){
		String str=getTime2String(date);
		editor.putString(which, str);
		// commit() writes synchronously on every setter call.
		editor.commit();
	};
	
	

}
