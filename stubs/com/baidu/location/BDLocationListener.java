// Stand-in for the Baidu location SDK (obfuscated shape): the listener type the app implements.
package com.baidu.location;

public interface BDLocationListener extends e_2 {
}
