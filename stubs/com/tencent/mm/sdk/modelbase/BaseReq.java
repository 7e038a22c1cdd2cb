// Stand-in for the WeChat SDK (legacy com.tencent.mm.sdk): base of requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Command type: 1 = auth, 5 = pay. */
    public abstract int getType();
}
