/*
 * A role with a name, empty by default, and a Type id that starts at 1.
 */
package com.lenovo.xiaole.model;

public class RoleModel {

    /**
     * 角色名称
     */
    public String Name = "";

    /**
     * 角色ID
     */
    public int Type = 1;
}
