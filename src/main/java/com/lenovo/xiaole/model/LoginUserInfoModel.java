/*
 * User login reply: State and LoginType start at -1, text at empty, and Item is a new
 * UserInfoModel rather than null.
 */
package com.lenovo.xiaole.model;

//登录用户信息对象
public class LoginUserInfoModel {
    public int State = -1;
    public int LoginType = -1;
    public String AccessToken = "";
    public String Message = "";

    public UserInfoModel Item = new UserInfoModel();
    /**
     * UserStatus takes whatever a freshly constructed GetUserStatusReturnModel holds in its
     * UserStatus field.
     */
    public GetUserStatusReturnModel.UserStatusBean UserStatus=new GetUserStatusReturnModel().UserStatus;


}
