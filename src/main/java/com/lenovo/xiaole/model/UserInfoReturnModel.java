/*
 * UserInfo is created with the object, so it is not null by default.
 */
package com.lenovo.xiaole.model;

public class UserInfoReturnModel {

    public UserInfoModel UserInfo = new UserInfoModel();

}
