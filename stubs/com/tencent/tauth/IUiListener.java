// Stand-in for the QQ connect SDK: result listener of login and OpenAPI calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
