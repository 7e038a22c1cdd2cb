// Stand-in for the Baidu location SDK (obfuscated shape): the location listener; a(loc) gets a fix.
package com.baidu.location;

public interface e_2 {
    void a(BDLocation location);
}
