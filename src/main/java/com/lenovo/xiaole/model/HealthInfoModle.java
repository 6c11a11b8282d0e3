/*
 * A device's health summary: DeviceId and State start at -1 and text at empty, while the step,
 * heart, blood and sleep readings default to 0.
 */
package com.lenovo.xiaole.model;

public class HealthInfoModle {

    public int DeviceId = -1;
    public String SerialNumber = "";
    public String LastUpdateTime = "";
    public String Note = "";
    public int State = -1;
    public int Step;
    public float Distance;
    public float Energy;
    public float HeartRate;
    public float BloodMax;
    public float BloodMin;
    public float SleepAll;
    public float DeepSleep;
    public float LightSleep;
}
