/*
 * Request setting a RelationName for a UserId and DeviceId, both ids starting at -1.
 */
package com.lenovo.xiaole.model;

public class UpdateRelationNameModel {

    public String RelationName = "";

    public int UserId = -1;

    public int DeviceId = -1;
}
