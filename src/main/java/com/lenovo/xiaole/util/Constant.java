/*
 * Holds the app-wide constants as static members: numeric state codes, login-type values, the map
 * and logging switches, request URLs built from one base address, action name strings and an
 * account identifier pair. Everything except MapType and isLog is final. Those two are plain
 * mutable statics, so any code may change them at runtime and every later reader, such as
 * LogManage, sees the new value. The URLs and strings are compile-time constants, so classes that
 * use them hold their own copy of the text and must be rebuilt when a value here changes.
 */
package com.lenovo.xiaole.util;

/**
 * 常量
 */
public class Constant {

    // state codes
    public static final Integer State_0 = 0;

    /**
     * Each state code is named after its own value, so the name carries no meaning beyond the
     * number. They are Integer objects, so equals compares their values, while == compares object
     * references.
     */
    public static final Integer State_5 = 5;
    public static final Integer State_6 = 6;

    public static final Integer State_7 = 7;
    public static final Integer State_10 = 10;


    public static final Integer State_100 = 100;


    public static final Integer State_200 = 200;


    /**
     * The codes fall into ranges by hundreds and thousands, for example 1000 to 1005 and 1100 to
     * 1107. This class offers no mapping from a number back to its field, so adding a code means
     * adding a field.
     */
    public static final Integer State_1000 = 1000;
    public static final Integer State_1001 = 1001;

    public static final Integer State_1002 = 1002;
    public static final Integer State_1003 = 1003;
    public static final Integer State_1004 = 1004;
    public static final Integer State_1005 = 1005;


    public static final Integer State_1100 = 1100;
    public static final Integer State_1101 = 1101;
    public static final Integer State_1102 = 1102;
    public static final Integer State_1103 = 1103;
    public static final Integer State_1105 = 1105;
    public static final Integer State_1106 = 1106;
    public static final Integer State_1107 = 1107;


    public static final Integer State_1500 = 1500;

    public static final Integer State_1501 = 1501;


    public static final Integer State_1300 = 1300;


    public static final Integer State_1700 = 1700;
    public static final Integer State_1702 = 1702;


    public static final Integer State_1800 = 1800;
    public static final Integer State_1801 = 1801;

    public static final Integer State_1802 = 1802;
    public static final Integer State_1803 = 1803;


    public static final Integer State_2001 = 2001;
    public static final Integer State_2002 = 2002;


    public static final Integer State_2200 = 2200;

    public static final Integer State_3700 = 3700;
    public static final Integer State_3701 = 3701;

    public static final Integer State_3800 = 3800;

    public static final Integer State_3900 = 3900;


    public static final Integer State_4000 = 4000;


    // login type
    public static final Integer LoginType_User = 0;
    /**
     * LoginType_User is 0, which is also what JsonManage.returnLoginType gives when the parsed
     * JSON has no LoginType key, because optInt falls back to 0. Only text that fails to parse
     * gives -1.
     */
    public static final Integer LoginType_Device = 1;

    // map
    public static String MapType = "google";

    /**
     * Every LogManage method reads isLog on each call, so setting it false at runtime silences
     * those logs from the next call on. MapType above is likewise non-final and holds the map
     * provider name as plain text.
     */
    public static boolean isLog = true;

    //------------------------------begin 沉浸式状态栏 -------------------------------//
    // 沉浸式状态栏
    public static final boolean  isOpenImmersiveStatusBar = true;
    //------------------------------end 沉浸式状态栏 -------------------------------//


    //------------------------------begin url -------------------------------//
    public static final String BaseUrl = "https://api.service.example/api/";
    /**
     * Each URL is BaseUrl followed by a Controller/Action path. BaseUrl already ends with a slash,
     * so the paths start without one. For example, LoginUrl becomes BaseUrl plus User/Login, with
     * exactly one slash between the two parts.
     */
    public static final String GetUserStatusUrl = BaseUrl + "User/GetUserStatus";
    public static final String LoginUrl = BaseUrl + "User/Login";
    public static final String DeleteFileByIdsUrl = BaseUrl + "Files/DeleteFileByIds";
    public static final String CheckVersionUrl = BaseUrl + "AppInfo/CheckVersion";
    public static final String ChangePasswordUrl = BaseUrl + "User/ChangePassword";
    public static final String ChangePasswordNeedSMSCodeUrl = BaseUrl + "User/ChangePasswordNeedSMSCode";
    public static final String PersonDeviceListUrl = BaseUrl + "Device/PersonDeviceList";
    public static final String GetStepsForHourUrl = BaseUrl + "Health/GetStepsForHour";
    public static final String GetHealthUrl = BaseUrl + "Health/GetHealth";
    public static final String GetStepsForDayUrl = BaseUrl + "Health/GetStepsForDay";
    public static final String GetHealthByTypeUrl = BaseUrl + "Health/GetHealthByType";
    public static final String GetPersonProfileUrl = BaseUrl + "Person/GetPersonProfile";
    public static final String GetAddressListUrl = BaseUrl + "PositionInfoCollect/GetAddressList";
    public static final String GetCityAreasUrl = BaseUrl + "PositionInfoCollect/GetCityAreas";
    public static final String GetOrdersUrl = BaseUrl + "Service/GetOrders";
    public static final String GetServiceDetailUrl = BaseUrl + "Service/GetServiceDetail";
    public static final String GetServiceOrderUrl = BaseUrl + "Service/GetServiceOrder";
    public static final String GetServiceProductsUrl = BaseUrl + "Service/GetServiceProducts";
    public static final String GetDoctorsUrl = BaseUrl + "Doctor/GetDoctors";
    public static final String GetActivityDetailUrl = BaseUrl + "Volunteer/GetActivityDetail";
    public static final String GetVolunteerActivitysUrl = BaseUrl + "Volunteer/GetVolunteerActivitys";
    public static final String GetAddVolunteerActivitysUrl = BaseUrl + "Volunteer/GetAddVolunteerActivitys";
    public static final String HealthInfoUrl = BaseUrl + "Device/HealthInfo";
    public static final String UserInfoUrl = BaseUrl + "User/UserInfo";
    public static final String EditUserInfoUrl = BaseUrl + "User/EditUserInfo";
    public static final String ValidateCodeUrl = BaseUrl + "Device/ValidateCode";
    public static final String CustomRegisterUrl = BaseUrl + "User/CustomRegister";
    public static final String RegisterUrl = BaseUrl + "User/Register";
    public static final String ProcessUrl = BaseUrl + "AuthShare/Process";
    public static final String GetDoctorDetailUrl = BaseUrl + "Doctor/GetDoctorDetail";
    public static final String SavePersonProfileUrl = BaseUrl + "Person/SavePersonProfile";
    public static final String AddressUrl = BaseUrl + "Location/Address";
    public static final String AddDeviceAndUserGroupUrl = BaseUrl + "Device/AddDeviceAndUserGroup";
    public static final String CheckDeviceUrl = BaseUrl + "Device/CheckDevice";
    /**
     * The path string is sent exactly as written. Renaming the field is harmless, but editing this
     * text changes the request path.
     */
    public static final String ExcdeptionListWhitoutCodeUrl = BaseUrl + "ExceptionMessage/ExcdeptionListWhitoutCode";
    public static final String DelMessageUrl = BaseUrl + "AuthShare/DelMessage";
    public static final String AddOrEditAddressUrl = BaseUrl + "PositionInfoCollect/AddOrEditAddress";
    public static final String DelAddressUrl = BaseUrl + "PositionInfoCollect/DelAddress";
    public static final String SetDetaultUrl = BaseUrl + "PositionInfoCollect/SetDetault";
    public static final String PickOrderUrl = BaseUrl + "Service/PickOrder";
    public static final String JoinActivityUrl = BaseUrl + "Volunteer/JoinActivity";
    public static final String CommandListUrl = BaseUrl + "Command/CommandList";
    public static final String CreateGeofenceUrl = BaseUrl + "Geofence/CreateGeofence";
    public static final String EditGeofenceUrl = BaseUrl + "Geofence/EditGeofence";
    public static final String GetPushSettingUrl = BaseUrl + "Push/GetPushSetting";
    public static final String SavePushSettingUrl = BaseUrl + "Push/SavePushSetting";
    public static final String SendCommandUrl = BaseUrl + "Command/SendCommand";
    public static final String VoiceFileListByTimeUrl = BaseUrl + "Files/VoiceFileListByTime";
    public static final String UpdateRelationNameUrl = BaseUrl + "AuthShare/UpdateRelationName";
    public static final String RemoveShareUrl = BaseUrl + "AuthShare/RemoveShare";
    public static final String ShareListUrl = BaseUrl + "AuthShare/ShareList";
    public static final String RequestListUrl = BaseUrl + "AuthShare/RequestList";
    public static final String VoiceUploadUrl = BaseUrl + "Files/VoiceUpload";
    public static final String HistoryUrl = BaseUrl + "Location/History";
    public static final String GeofenceListUrl = BaseUrl + "Geofence/GeofenceList";
    public static final String DeleteGeofenceUrl = BaseUrl + "Geofence/DeleteGeofence";
    public static final String ChangeFenceStatusUrl = BaseUrl + "Geofence/ChangeFenceStatus";
    public static final String UpdateFileForReadUrl = BaseUrl + "Files/UpdateFileForRead";
    public static final String GetVoiceUrl = BaseUrl + "Files/GetVoice";


    //------------------------------end url -------------------------------//



    //------------------------------begin action -------------------------------//
    public static final String PushCount_Action = "PushCount_Action";
    /**
     * Each action string equals its own field name, so the values stay distinct as long as the
     * field names do. Any code matching them must use the exact text, case included.
     */
    public static final String RequestListRefresh_Action = "RequestListRefresh_Action";
    public static final String VoicePush_Action = "VoicePush_Action";
    public static final String NoticeVoiceService_End = "NoticeVoiceService_End";
    public static final String NoticeVoiceService_Start = "NoticeVoiceService_Start";
    public static final String TimeIntervalService_Action = "TimeIntervalService_Action";
    public static final String AuthShare_Action = "AuthShare_Action";

    //------------------------------end action -------------------------------//

    // ---------------------------- begin lenovo id --------------------------------//
    // 联想账号的APPID与RID
    public final static String APPID = "YOUR_APPID";
    /**
     * RID is paired with APPID above. Both are final, unlike MapType and isLog, so neither can be
     * changed while the app runs.
     */
    public final static String RID = "YOUR_RID";
    // ---------------------------- end lenovo id --------------------------------//



}
