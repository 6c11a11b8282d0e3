package com.lenovo.xiaole.model;

/**
 * 一条告警消息
 */
public class ExcdeptionListWhitoutCodeModel {
    public int ExceptionID = -1;

    /**
     * A local selection flag for list editing.
     */
    public Boolean isCheck = false;
}
