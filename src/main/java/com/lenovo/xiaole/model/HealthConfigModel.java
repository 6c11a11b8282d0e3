/*
 * Five boxed Boolean flags, all false by default; Serializable so the whole set can be passed
 * along intact.
 */
package com.lenovo.xiaole.model;

import java.io.Serializable;

//记录步数睡眠心率血压血糖是否采集数据的配置类
public class HealthConfigModel implements Serializable {

    public Boolean Step = false;
    public Boolean Sleep = false;
    public Boolean HeartRate = false;
    public Boolean BloodPressure = false;
    public Boolean BloodSugar = false;
}
