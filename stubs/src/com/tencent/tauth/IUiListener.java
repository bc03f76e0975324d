/* Stand-in for the Tencent QQ open SDK (not served here): the listener a QQ share reports to. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
