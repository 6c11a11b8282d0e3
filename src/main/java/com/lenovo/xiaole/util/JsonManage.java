/*
 * Turns server response text into values in two ways. The static helpers each parse the text with
 * org.json, read one top-level key and return a fallback, an empty string or -1, when parsing or
 * reading fails, so callers never see an exception from them. The instance methods are reached
 * through the lazily created single instance from getJsonManage. They hand the whole text to
 * fastjson to bind it to a model class and do not catch, so malformed JSON raises fastjson's
 * unchecked JSONException in the caller. The two styles share no state and can be used on the same
 * text.
 */
package com.lenovo.xiaole.util;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.model.CheckDeviceModel;
import com.lenovo.xiaole.model.CheckVersionReturnModel;
import com.lenovo.xiaole.model.CommandListReturnModel;
import com.lenovo.xiaole.model.DelMessageReturnModel;
import com.lenovo.xiaole.model.DeviceInformationReturnModel;
import com.lenovo.xiaole.model.DeviceListReturnModel;
import com.lenovo.xiaole.model.ExcdeptionListWhitoutCodeReturnModel;
import com.lenovo.xiaole.model.GeofenceListReturnModel;
import com.lenovo.xiaole.model.GetActivityDetailReturnModel;
import com.lenovo.xiaole.model.GetAddressListReturnModel;
import com.lenovo.xiaole.model.GetCityAreasReturnModel;
import com.lenovo.xiaole.model.GetDoctorsDetailReturnModel;
import com.lenovo.xiaole.model.GetDoctorsListReturnModel;
import com.lenovo.xiaole.model.GetOrderListReturnModel;
import com.lenovo.xiaole.model.GetServiceDetailReturnModel;
import com.lenovo.xiaole.model.GetServiceOrderReturnModel;
import com.lenovo.xiaole.model.GetServiceProductsReturnModel;
import com.lenovo.xiaole.model.GetUserStatusReturnModel;
import com.lenovo.xiaole.model.HealthDayStepModel;
import com.lenovo.xiaole.model.HealthInfoModle;
import com.lenovo.xiaole.model.HealthSleepModel;
import com.lenovo.xiaole.model.HealthStepModel;
import com.lenovo.xiaole.model.HeartrateAndBloodModel;
import com.lenovo.xiaole.model.LoginDeviceInfoModel;
import com.lenovo.xiaole.model.LoginUserInfoModel;
import com.lenovo.xiaole.model.RequestListReturnModel;
import com.lenovo.xiaole.model.ReturnHistoryListModel;
import com.lenovo.xiaole.model.ReturnSavePushSettingModel;
import com.lenovo.xiaole.model.ShareListReturnModel;
import com.lenovo.xiaole.model.ThirdPartyResult;
import com.lenovo.xiaole.model.UserInfoReturnModel;
import com.lenovo.xiaole.model.VoiceReturnModel;
import com.lenovo.xiaole.model.VolunteerJoinListReturnModel;
import com.lenovo.xiaole.model.VolunteerRecommendListReturnModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json管理
 */
public class JsonManage {


    /**
     * Holds the single instance once getJsonManage has created it; it stays null until the first
     * call.
     */
    private static JsonManage instance = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards. The class keeps
     * no other fields, so the instance serves only to reach the non-static parsers.
     */
    public static JsonManage getJsonManage() {
        if (instance == null) {
            instance = new JsonManage();
        }
        return instance;
    }

    /**
     * Private, so getJsonManage is the only way to obtain an instance.
     */
    private JsonManage() {

    }


    /**
     * 返回消息是多少
     *
     * @param response response
     * @return String
     */
    public static String returnMsg(String response) {

        // Starts empty so that text which is not a JSON object, or which has no msg key, gives an
        // empty string. getString throws JSONException for a missing key, and the catch below
        // swallows it after printing the stack trace. For example, {"msg":"ok"} gives ok, and {}
        // gives an empty string.
        String msg = "";

        try {
            JSONObject object = new JSONObject(response);

            msg = object.getString("msg");


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return msg;
    }



    /**
     * 返回code是多少
     *
     * @param response response
     * @return int
     */
    public static int returnCode(String response) {

        // -1 is the failure value, returned when the text does not parse or when code is missing
        // or not a number. getInt also accepts a numeric string, so both {"code":"200"} and
        // {"code":200} give 200. No Constant state code is -1, so a failure cannot be mistaken for
        // one of them.
        int code = -1;

        try {
            JSONObject object = new JSONObject(response);

            code = object.getInt("code");


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return code;
    }



    /**
     * 返回status是多少
     *
     * @param response response
     * @return int
     */
    public static int returnAreaCodeStatus(String response) {

        // Same pattern as returnCode, but it reads the status key and gives -1 on any failure.
        int status = -1;

        try {
            JSONObject object = new JSONObject(response);

            status = object.getInt("status");


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return status;
    }



    /**
     *
     * 返回响应data
     * @param response response
     * @return String
     */
    public static String returnData(String response) {

        String data = "";

        try {
            JSONObject object = new JSONObject(response);

            // getString also accepts a non-string value and returns its text. A nested object
            // under data therefore comes back as JSON text, so {"data":{"a":1}} gives {"a":1},
            // ready for one of the model parsers below.
            data = object.getString("data");


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return data;
    }


    /**
     *
     * 返回响应AccessToken
     * @param response response
     * @return String
     */
    public static String returnAccessToken(String response) {

        String data = "";

        try {
            JSONObject object = new JSONObject(response);

            // Keys are case-sensitive. This reads AccessToken exactly, just as returnMsg reads msg
            // and returnMessage reads Message, which are different keys.
            data = object.getString("AccessToken");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return data;
    }




    /**
     *
     * 返回message
     * @param response response
     * @return String
     */
    public static String returnMessage(String response) {

        String message = "";

        try {
            JSONObject object = new JSONObject(response);

            message = object.getString("Message");


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return message;
    }


    /**
     *
     * 返回voice
     * @param response response
     * @return String
     */
    public static String returnVoice(String response) {

        String message = "";

        try {
            JSONObject object = new JSONObject(response);

            // Voice is read as text; an empty result means the key was absent or the text was not
            // JSON.
            message = object.getString("Voice");


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return message;
    }



    /**
     *
     * 返回IMEI
     * @param response response
     * @return String
     */
    public static String returnIMEI(String response) {

        String IMEI = "";

        try {
            JSONObject object = new JSONObject(response);

            IMEI = object.getString("IMEI");


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return IMEI;
    }





    /**
     * 返回dataType
     *
     * @param Resolvestring Resolvestring
     * @return int
     */
    public static int returnDataType(String Resolvestring) {

        int dataType = -1;

        try {
            JSONObject object = new JSONObject(Resolvestring);
            // optInt, unlike getInt, does not throw: a missing or non-numeric DataType gives 0, so
            // -1 comes back only when the text itself fails to parse. For example, {} gives 0 and
            // the text abc gives -1.
            dataType = object.optInt("DataType");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataType;
    }




    /**
     * 返回DeviceID
     *
     * @param Resolvestring Resolvestring
     * @return int
     */
    public static int returnDeviceID(String Resolvestring) {

        int DeviceID = -1;

        try {
            JSONObject object = new JSONObject(Resolvestring);
            // Same rule as returnDataType: 0 for a missing DeviceID, and -1 only for text that
            // does not parse.
            DeviceID = object.optInt("DeviceID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return DeviceID;
    }

    /**
     * 返回FileID
     *
     * @param Resolvestring Resolvestring
     * @return int
     */
    public static int returnFileID(String Resolvestring) {

        int FileId = -1;

        try {
            JSONObject object = new JSONObject(Resolvestring);
            // The key is FileId with a lowercase d, unlike the method name, and a missing key
            // gives 0 through optInt.
            FileId = object.optInt("FileId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return FileId;
    }

    /**
     * 返回state
     *
     * @param Resolvestring Resolvestring
     * @return int
     */
    public static int returnState(String Resolvestring) {

        int State = -1;

        try {
            JSONObject object = new JSONObject(Resolvestring);
            // A missing State key gives 0, the same value as Constant.State_0, so the two cases
            // cannot be told apart from the result.
            State = object.optInt("State");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return State;
    }

    /**
     * 返回loginType
     *
     * @param Resolvestring Resolvestring
     * @return int
     */
    public static int returnLoginType(String Resolvestring) {

        int loginType = -1;

        try {
            JSONObject object = new JSONObject(Resolvestring);
            // A missing LoginType key gives 0, which equals Constant.LoginType_User; -1 appears
            // only for text that does not parse.
            loginType = object.optInt("LoginType");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loginType;
    }


    /**
     * 返回Address
     *
     * @param response response
     * @return String
     */
    public static String returnAddressString(String response) {

        String message = "";

        try {
            JSONObject object = new JSONObject(response);
            // Address is read as text, with an empty string on any parse or key failure.
            message = object.getString("Address");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return message;
    }



    // 解析-第三方登录结果
    public ThirdPartyResult returnThirdPartyResult(String json) {
        // All the model parsers below follow this form. fastjson builds the given class from the
        // whole text and leaves fields unset when their keys are absent. A malformed string throws
        // out of the method because nothing here catches it. These are instance methods, so call
        // them through getJsonManage().
        return JSON.parseObject(json, ThirdPartyResult.class);
    }



    // 解析-登录用户信息
    public LoginUserInfoModel returnLoginUserInfoModel(String json) {
        return JSON.parseObject(json, LoginUserInfoModel.class);
    }


    // 解析-检查版本信息
    public CheckVersionReturnModel returnCheckVersionReturnModel(String json) {
        return JSON.parseObject(json, CheckVersionReturnModel.class);
    }


    // 解析-用户状态
    public GetUserStatusReturnModel returnUserStatusModel(String json) {
        return JSON.parseObject(json, GetUserStatusReturnModel.class);
    }


    // 解析-登录设备信息
    public LoginDeviceInfoModel returnLoginDeviceInfoModel(String json) {
        return JSON.parseObject(json, LoginDeviceInfoModel.class);
    }


    // 解析-设备列表
    public DeviceListReturnModel returnDeviceListReturnModel(String json) {
        return JSON.parseObject(json, DeviceListReturnModel.class);
    }



    // 解析-服务详情
    public GetServiceDetailReturnModel returnGetServiceDetailReturnModel(String json) {
        return JSON.parseObject(json, GetServiceDetailReturnModel.class);
    }



    // 解析-订单列表
    public GetOrderListReturnModel returnGetOrderListReturnModel(String json) {
        return JSON.parseObject(json, GetOrderListReturnModel.class);
    }




    // 解析-步数数据列表
    public HealthStepModel returnHealthStepModel(String json) {
        return JSON.parseObject(json, HealthStepModel.class);
    }

    // 解析-  心跳血压数据列表
    public HeartrateAndBloodModel returnHeartrateAndBloodModel(String json) {
        return JSON.parseObject(json, HeartrateAndBloodModel.class);
    }


    // 解析-睡眠状态数据列表
    public HealthSleepModel returnHealthSleepModel(String json) {
        return JSON.parseObject(json, HealthSleepModel.class);
    }


    // 解析-步数每一天的数据列表
    public HealthDayStepModel returnHealthDayStepModel(String json) {
        return JSON.parseObject(json, HealthDayStepModel.class);
    }


    // 解析-用户订单列表
    public GetServiceOrderReturnModel returnGetServiceOrderReturnModel(String json) {
        return JSON.parseObject(json, GetServiceOrderReturnModel.class);
    }



    // 解析-地址列表
    public GetAddressListReturnModel returnGetAddressListReturnModel(String json) {
        return JSON.parseObject(json, GetAddressListReturnModel.class);
    }





    // 解析-商品列表
    public GetServiceProductsReturnModel returnGetServiceProductsReturnModel(String json) {
        return JSON.parseObject(json, GetServiceProductsReturnModel.class);
    }



    // 解析-志愿者活动列表
    public VolunteerJoinListReturnModel returnVolunteerJoinListReturnModel(String json) {
        return JSON.parseObject(json, VolunteerJoinListReturnModel.class);
    }


    // 解析-志愿者活动列表
    public VolunteerRecommendListReturnModel returnVolunteerRecommendListReturnModel(String json) {
        return JSON.parseObject(json, VolunteerRecommendListReturnModel.class);
    }


    // 解析-血压  步数
    public HealthInfoModle returnHealthInfoModle(String json) {
        return JSON.parseObject(json, HealthInfoModle.class);
    }


    // 解析-用户详情
    public UserInfoReturnModel returnUserInfoReturnModel(String json) {
        return JSON.parseObject(json, UserInfoReturnModel.class);
    }

    // 解析-设备信息
    public DeviceInformationReturnModel returnDeviceInformationReturnModel(String json) {
        return JSON.parseObject(json, DeviceInformationReturnModel.class);
    }

    // 解析 -  验证设备
    public CheckDeviceModel returnCheckDeviceModel(String json) {
        return JSON.parseObject(json, CheckDeviceModel.class);
    }

    // 解析 - 消息列表
    public ExcdeptionListWhitoutCodeReturnModel returnExcdeptionListWhitoutCodeReturnModel(String json) {
        return JSON.parseObject(json, ExcdeptionListWhitoutCodeReturnModel.class);
    }


    // 解析 - 删除消息
    public DelMessageReturnModel returnDelMessageReturnModel(String json) {
        return JSON.parseObject(json, DelMessageReturnModel.class);
    }





    // 解析 - 医生列表
    public GetDoctorsListReturnModel returnGetDoctorsReturnModel(String json) {
        return JSON.parseObject(json, GetDoctorsListReturnModel.class);
    }



    // 解析 - 城市区域
    public GetCityAreasReturnModel returnGetCityAreasReturnModel(String json) {
        return JSON.parseObject(json, GetCityAreasReturnModel.class);
    }

    // 解析 - 指令列表
    public CommandListReturnModel returnCommandListReturnModel(String json) {
        return JSON.parseObject(json, CommandListReturnModel.class);
    }


    // 解析 - 医生详情
    public GetDoctorsDetailReturnModel returnGetDoctorsDetailReturnModel(String json) {
        return JSON.parseObject(json, GetDoctorsDetailReturnModel.class);
    }


    // 解析 - 活动详情
    public GetActivityDetailReturnModel returnGetActivityDetailReturnModel(String json) {
        return JSON.parseObject(json, GetActivityDetailReturnModel.class);
    }


    // 解析 - 请求列表
    public RequestListReturnModel returnRequestListReturnModel(String json) {
        return JSON.parseObject(json, RequestListReturnModel.class);
    }


    // 解析 - 我的分享列表
    public ShareListReturnModel returnShareListReturnModel(String json) {
        return JSON.parseObject(json, ShareListReturnModel.class);
    }


    // 解析 - 轨迹回放
    public ReturnHistoryListModel returnReturnHistoryListModel(String json) {
        return JSON.parseObject(json, ReturnHistoryListModel.class);
    }


    // 解析 - 电子栅栏列表
    public GeofenceListReturnModel returnGeofenceListReturnModel(String json) {
        return JSON.parseObject(json, GeofenceListReturnModel.class);
    }


    // 解析 - 返回语音数据
    public VoiceReturnModel returnVoiceReturnModel(String json) {
        return JSON.parseObject(json, VoiceReturnModel.class);
    }


    // 解析 - 返回保存设置
    public ReturnSavePushSettingModel returnSavePushSettingModel(String json) {
        return JSON.parseObject(json, ReturnSavePushSettingModel.class);
    }


    // 解析 - 任意类型
    public <T> T returnModel(String json,Class<T> Class){

        // Generic form of the parsers above: returnModel(json, HealthStepModel.class) does the
        // same as returnHealthStepModel(json). The parameter named Class is an ordinary variable
        // holding the target type.
        return JSON.parseObject(json,Class);
    }






}
