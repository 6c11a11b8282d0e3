/*
 * Command list result: a State plus an Items list that starts empty rather than null.
 */
package com.lenovo.xiaole.model;

import java.util.ArrayList;
import java.util.List;

public class CommandListReturnModel {

    public int State;
    public List<ItemsBean> Items =new ArrayList<>() ;

    /**
     * Static nested, so it can be created without an outer instance; its five fields start at null
     * or 0.
     */
    public static class ItemsBean {

        public String Name;
        public String Code;
        public String CmdValue;
        public int SMSType;
        public String SMSContent;
    }
}
