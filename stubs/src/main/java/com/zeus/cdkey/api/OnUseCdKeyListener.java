// Stand-in for the Zeus platform SDK's cd-key callback type.
package com.zeus.cdkey.api;

public interface OnUseCdKeyListener {
    void onSuccess(String productId);

    void onFailed(int code, String msg);
}
