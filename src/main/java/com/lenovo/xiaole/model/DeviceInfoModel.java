/*
 * Plain device fields with no initializers: DeviceId starts at 0 and the strings start at null.
 */
package com.lenovo.xiaole.model;

public class DeviceInfoModel {
    public int DeviceId;
    public String LoginName;
    public String DeviceName;
    public String Timezone;
}
