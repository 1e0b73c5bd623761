// Stand-in for the old WeChat SDK's BaseResp: the base of WeChat's replies, with their error code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
}
