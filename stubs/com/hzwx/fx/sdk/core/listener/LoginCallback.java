// Stand-in for the publishing SDK.
package com.hzwx.fx.sdk.core.listener;

import com.hzwx.fx.sdk.core.entity.FxAuthInfo;
import com.hzwx.fx.sdk.core.entity.FxResult;

public interface LoginCallback {
    void loginResult(FxResult fxResult, FxAuthInfo fxAuthInfo, String message, boolean isBind);
}
