// Replacement of the Youdao auth SDK's FingerSource for this project: which device fingerprint an
// activation is bound to, as the number the native library takes.
package com.youdao.zhiyun.sdk.online_auth;

public enum FingerSource {
    ANDROID_ID(0),
    MAC(1);

    private final int value;

    FingerSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
