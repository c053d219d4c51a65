// Stand-in for the publishing SDK.
package com.hzwx.fx.sdk;

import com.hzwx.fx.sdk.core.FxSdkController;

public class FWxSDK {
    public static final String VERSION = "1.0.0-stub";
    private static final FxSdkController INSTANCE = new FxSdkController();

    public static FxSdkController getInstance() {
        return INSTANCE;
    }
}
