// Stand-in for the Zeus platform SDK's callback type.
package com.zeus.core.api.base;

public interface OnRewardCallback {
    void onReward(String result);
}
