// Stand-in for the Baidu location SDK (obfuscated shape): LocationClientOption's location mode.
package com.baidu.location;

public enum n {
    Hight_Accuracy, Battery_Saving, Device_Sensors
}
