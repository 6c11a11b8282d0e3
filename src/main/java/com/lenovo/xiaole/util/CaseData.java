/*
 * Turns device status values into drawable or string resource IDs and display text. Location type,
 * battery level, signal, satellite count, role type, command code and alarm type each get their
 * own method, together with a weekday-set formatter and a mobile number check. Methods that take a
 * number as a string parse it with Integer.valueOf, so null, empty or non-numeric text throws
 * NumberFormatException. Values that match no case give -1 in some methods and a default icon or
 * string in others.
 */
package com.lenovo.xiaole.util;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.xiaole.R;

public class CaseData {
	/**
	 * 定位方式转换
	 * @param locationTypeInt
	 * @return
	 */
	public int returnLocationType(int locationTypeInt) {
		// 1 gives GPS, 2 LBS and 3 WIFI; 0 and every other code, for example 7 or -1, give the
		// not-located string.
		int LocationTypeStrID;
		switch (locationTypeInt) {
		case 0:
			LocationTypeStrID = R.string.app_State_NotLocated;
			break;
		case 1:
			LocationTypeStrID = R.string.app_State_GPS;
			break;
		case 2:
			LocationTypeStrID = R.string.app_State_LBS;
			break;
		case 3:
			LocationTypeStrID = R.string.app_State_WIFI;
			break;
		default:
			LocationTypeStrID = R.string.app_State_NotLocated;
			break;
		}
		return LocationTypeStrID;
	}
	/**
	 * 返回电池图标ID
	 * @param BatteryStr
	 * @return
	 */
	public int returnBattryIconID(String BatteryStr) {
		// Ten-point buckets with an inclusive upper bound: 0..10 gives icon 1, 11..20 icon 2, up
		// to 91..100 icon 10. For example "45" falls in 41..50 and gives main_electricity_5.
		int BatteryInt = Integer.valueOf(BatteryStr);
		// Stays -1 for values below 0 or above 100, since no branch matches them.
		int BatteryIconID = -1;
		if (BatteryInt >= 0 && BatteryInt <= 10) {
			BatteryIconID = R.mipmap.main_electricity_1;
		} else if (BatteryInt > 10 && BatteryInt <= 20) {
			BatteryIconID = R.mipmap.main_electricity_2;
		} else if (BatteryInt > 20 && BatteryInt <= 30) {
			BatteryIconID = R.mipmap.main_electricity_3;
		} else if (BatteryInt > 30 && BatteryInt <= 40) {
			BatteryIconID = R.mipmap.main_electricity_4;
		} else if (BatteryInt > 40 && BatteryInt <= 50) {
			BatteryIconID = R.mipmap.main_electricity_5;
		} else if (BatteryInt > 50 && BatteryInt <= 60) {
			BatteryIconID = R.mipmap.main_electricity_6;
		} else if (BatteryInt > 60 && BatteryInt <= 70) {
			BatteryIconID = R.mipmap.main_electricity_7;
		} else if (BatteryInt > 70 && BatteryInt <= 80) {
			BatteryIconID = R.mipmap.main_electricity_8;
		} else if (BatteryInt > 80 && BatteryInt <= 90) {
			BatteryIconID = R.mipmap.main_electricity_9;
		} else if (BatteryInt > 90 && BatteryInt <= 100) {
			BatteryIconID = R.mipmap.main_electricity_10;
		}
		return BatteryIconID;
	}
	/**
	 * 返回电池图标ID
	 * @param BatteryStr
	 * @return
	 */
	public int returnElectricityIconID(String BatteryStr) {
		// Unlike returnBattryIconID, 0 and 100 get their own icons, and each middle bucket's icon
		// is named by its lower bound. For example "15" gives electricity10 and "95" gives
		// electricity90. Outside 0..100 the result stays -1.
		int BatteryInt = Integer.valueOf(BatteryStr);
		int BatteryIconID = -1;
		if (BatteryInt == 0) {
			BatteryIconID = R.mipmap.electricity0;
		} else if (BatteryInt > 0 && BatteryInt <= 10) {
			BatteryIconID = R.mipmap.electricity1;
		} else if (BatteryInt > 10 && BatteryInt <= 20) {
			BatteryIconID = R.mipmap.electricity10;
		} else if (BatteryInt > 20 && BatteryInt <= 30) {
			BatteryIconID = R.mipmap.electricity20;
		} else if (BatteryInt > 30 && BatteryInt <= 40) {
			BatteryIconID = R.mipmap.electricity30;
		} else if (BatteryInt > 40 && BatteryInt <= 50) {
			BatteryIconID = R.mipmap.electricity40;
		} else if (BatteryInt > 50 && BatteryInt <= 60) {
			BatteryIconID = R.mipmap.electricity50;
		} else if (BatteryInt > 60 && BatteryInt <= 70) {
			BatteryIconID = R.mipmap.electricity60;
		} else if (BatteryInt > 70 && BatteryInt <= 80) {
			BatteryIconID = R.mipmap.electricity70;
		} else if (BatteryInt > 80 && BatteryInt <= 90) {
			BatteryIconID = R.mipmap.electricity80;
		} else if (BatteryInt > 90 && BatteryInt <= 99) {
			BatteryIconID = R.mipmap.electricity90;
		} else if (BatteryInt == 100) {
			BatteryIconID = R.mipmap.electricity100;
		}
		return BatteryIconID;
	}
	/**
	 * Sinal图标
	 * @param SinalStr
	 * @return
	 */
	public int returnSinalIconID(String SinalStr) {
		// 0 gives signal_0; 1..25, 26..50 and 51..75 give levels 1 to 3; 76..99 gives level 4 and
		// exactly 100 gives level 5. For example "60" gives main_signal_3. Negative values and
		// values above 100 reach the else and also give signal_0.
		int SinalInt = Integer.valueOf(SinalStr);
		int SinalIconID;
		if (SinalInt == 0) {
			SinalIconID = R.mipmap.main_signal_0;
		} else if (SinalInt > 0 && SinalInt <= 25) {
			SinalIconID = R.mipmap.main_signal_1;
		} else if (SinalInt > 25 && SinalInt <= 50) {
			SinalIconID = R.mipmap.main_signal_2;
		} else if (SinalInt > 50 && SinalInt <= 75) {
			SinalIconID = R.mipmap.main_signal_3;
		} else if (SinalInt > 75 && SinalInt < 100) {
			SinalIconID = R.mipmap.main_signal_4;
		} else if (SinalInt == 100) {
			SinalIconID = R.mipmap.main_signal_5;
		} else {
			SinalIconID = R.mipmap.main_signal_0;
		}
		return SinalIconID;
	}

	
	
	/**
	 * 返回角色图标
	 * @param type
	 * @return
	 */
	public int returnRoleIconID(int type) {
		// Types 0 to 8 each map to one role icon; any other type leaves -1.
		int SinalIconID = -1;
		if (type == 0) {
			SinalIconID = R.mipmap.role_dad;
		} else if (type == 1) {
			SinalIconID = R.mipmap.role_mom;
		} else if (type == 2) {
			SinalIconID = R.mipmap.role_sister;
		} else if (type == 3) {
			SinalIconID = R.mipmap.role_grandpa;
		} else if (type == 4) {
			SinalIconID = R.mipmap.role_grandma;
		} else if (type == 5) {
			SinalIconID = R.mipmap.role_brother;
		} else if (type == 6) {
			SinalIconID = R.mipmap.role_grandfather;
		} else if (type == 7) {
			SinalIconID = R.mipmap.role_grandmother;
		} else if (type == 8) {
			SinalIconID = R.mipmap.role_default;
		}
		return SinalIconID;
	}
	/**
	 * 指令图标
	 * @param SinalStr
	 * @return
	 */
	public int returnCommandIconID(String SinalStr) {
		// Exact string matches, so "3" does not match "0003". Several codes share one icon, for
		// example "0003" and "1012", and any unknown code gives command_default. A null code
		// throws from equals.
		int CommandIconID;
		if (SinalStr.equals("00000")) {
			CommandIconID = R.mipmap.command_family_member;
		} else if (SinalStr.equals("0001")) {
			CommandIconID = R.mipmap.command_sos;
		} else if (SinalStr.equals("0003")|| SinalStr.equals("1012")) {
			CommandIconID = R.mipmap.command_upload_interval;
		} else if (SinalStr.equals("0009")) {
			CommandIconID = R.mipmap.command_centernumber;
		} else if (SinalStr.equals("0011")) {
			CommandIconID = R.mipmap.command_reset;
		} else if (SinalStr.equals("0031")) {
			CommandIconID = R.mipmap.command_takephoto;
		} else if (SinalStr.equals("0039")) {
			CommandIconID = R.mipmap.command_location;
		} else if (SinalStr.equals("0048")) {
			CommandIconID = R.mipmap.command_shutdown;
		} else if (SinalStr.equals("0052")) {
			CommandIconID = R.mipmap.command_low_power_alarm;
		} else if (SinalStr.equals("0056")) {
			CommandIconID = R.mipmap.command_anti_shedding;
		} else if (SinalStr.equals("0072")) {
			CommandIconID = R.mipmap.command_voice_guardianship;
		} else if (SinalStr.equals("0079")) {
			CommandIconID = R.mipmap.command_step_switch;
		} else if (SinalStr.equals("0084")) {
			CommandIconID = R.mipmap.command_dial_number;
		} else if (SinalStr.equals("0116") || SinalStr.equals("9017") || SinalStr.equals("0057")) {//闹钟
			CommandIconID = R.mipmap.command_alarm;
		} else if (SinalStr.equals("0117") || SinalStr.equals("1107")) {
			CommandIconID = R.mipmap.command_classtime;
		} else if (SinalStr.equals("0120")) {
			CommandIconID = R.mipmap.command_workingmode;
		} else if (SinalStr.equals("0125")) {
			CommandIconID = R.mipmap.command_reward_safflower;
		} else if (SinalStr.equals("0133") || SinalStr.equals("1106") || SinalStr.equals("1315")) {//电话簿
			CommandIconID = R.mipmap.command_phonebook;
		} else if (SinalStr.equals("1319")) {
			CommandIconID = R.mipmap.command_familynumber;
		} else if (SinalStr.equals("1516")) {
			CommandIconID = R.mipmap.command_text_push;
		} else if (SinalStr.equals("9012")) {
			CommandIconID = R.mipmap.command_heartrate;
		} else if (SinalStr.equals("9013")) {
			CommandIconID = R.mipmap.command_bloodpressure;
		} else if (SinalStr.equals("9015") || SinalStr.equals("0078")) {
			CommandIconID = R.mipmap.command_trackingmode;
		} else if (SinalStr.equals("9018")) {
			CommandIconID = R.mipmap.command_finddevice;
		} else if (SinalStr.equals("9027")) {
			CommandIconID = R.mipmap.command_citynumber;
		} else {
			CommandIconID = R.mipmap.command_default;
		}
		return CommandIconID;
	}
	/**
	 * 卫星信号图标
	 * @param SinalStr
	 * @return
	 */
	public int returnSatelliteIconID(String SinalStr) {
		// 0 gives satellite_0, 1..4 level 1 and 5..8 level 2; 9..12 and every value above 12 give
		// level 3. For example "10" gives main_satellite_3. Negative values reach the else and
		// give satellite_0.
		int SinalInt = Integer.valueOf(SinalStr);
		int SinalIconID;
		if (SinalInt == 0) {
			SinalIconID = R.mipmap.main_satellite_0;
		} else if (SinalInt > 0 && SinalInt <= 4) {
			SinalIconID = R.mipmap.main_satellite_1;
		} else if (SinalInt > 4 && SinalInt <= 8) {
			SinalIconID = R.mipmap.main_satellite_2;
		} else if (SinalInt > 8 && SinalInt <= 12) {
			SinalIconID = R.mipmap.main_satellite_3;
		} else if (SinalInt > 12) {
			SinalIconID = R.mipmap.main_satellite_3;
		} else {
			SinalIconID = R.mipmap.main_satellite_0;
		}
		return SinalIconID;
	}
	
	
	
	public static boolean isMobileNumber(String mobiles) {
		// The whole string must be 11 digits, starting with 1 and with a second digit from 3 to 8;
		// matches() requires a full match, so extra characters fail.
		String telRegex = "[1][345678]\\d{9}"; 
		// Null or empty input returns false before the pattern is applied.
		if (TextUtils.isEmpty(mobiles)) return false;
		else return mobiles.matches(telRegex); 
	}
	
	/**
	 * 获取星期
	 * @param weekStr
	 * @param context
	 * @return
	 */
	public String getWeekStr(String weekStr,Context context){
		// Each digit 1..7 found anywhere in the input adds a space and that day's name, always in
		// Monday-first order, so the result starts with a space. For example "31" gives " Monday
		// Wednesday". Other characters are ignored, and empty input gives "".
		String weekString = "";
		if(weekStr.contains("1")){
			weekString = weekString+" "+context.getString(R.string.app_monday);
		}
		if(weekStr.contains("2")){
			weekString = weekString+" "+context.getString(R.string.app_tuesday);
		}
		if(weekStr.contains("3")){
			weekString = weekString+" "+context.getString(R.string.app_wednesday);
		}
		if(weekStr.contains("4")){
			weekString = weekString+" "+context.getString(R.string.app_thursday);
		}
		if(weekStr.contains("5")){
			weekString = weekString+" "+context.getString(R.string.app_friday);
		}
		if(weekStr.contains("6")){
			weekString = weekString+" "+context.getString(R.string.app_saturday);
		}
		if(weekStr.contains("7")){
			weekString = weekString+" "+context.getString(R.string.app_sunday);
		}
		// The whole-string checks run after the per-day loop and replace its result only on an
		// exact match, so "67" becomes the weekend label but "76" stays a list of two days.
		if(weekStr.equals("67")){
			weekString = context.getString(R.string.app_weekend);
		}
		if(weekStr.equals("12345")){
			weekString = context.getString(R.string.app_workingday);
		}
		if(weekStr.equals("1234567")){
			weekString = context.getString(R.string.app_everyday);
		}
		return weekString;
	}
	/**
	 * 获取闹钟类型
	 * @param weekStr
	 * @param context
	 * @return
	 */
	public String getAlarmTypeStr(String weekStr,Context context){
		// "1", "2" and "3" map to the three Command_9017 type strings; any other value gives an
		// empty string.
		String weekString = "";
		if(weekStr.equals("1")){
			weekString = context.getString(R.string.Command_9017_Type1);
		}
		else if(weekStr.equals("2")){
			weekString = context.getString(R.string.Command_9017_Type2);
		}
		else if(weekStr.equals("3")){
			weekString = context.getString(R.string.Command_9017_Type3);
		}
		return weekString;
	}
}
