/*
 * Wraps one SavePushSettingModel in Item, which is null until assigned.
 */
package com.lenovo.xiaole.model;

public class ReturnSavePushSettingModel {
    public SavePushSettingModel Item;
}
