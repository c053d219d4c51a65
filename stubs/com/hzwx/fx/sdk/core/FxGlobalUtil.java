// Stand-in for the publishing SDK.
package com.hzwx.fx.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.hzwx.fx.sdk.core.listener.DebugConfig;
import com.hzwx.fx.sdk.core.listener.DebugConfig.Config;
import com.hzwx.fx.sdk.core.utils.AppUtil;

public class FxGlobalUtil {
    private static final FxGlobalUtil INSTANCE = new FxGlobalUtil();
    Context context;

    public static FxGlobalUtil instance() {
        return INSTANCE;
    }

    String setting(String key) {
        return AppUtil.getMetaData(context, key, null);
    }

    public String getHost() {
        return setting("FX_HOST");
    }

    public DebugConfig getDebugConfig() {
        return new DebugConfig(context, "sdk", new Config("release", "SDK 正式环境"), new Config("test", "SDK 测试环境"));
    }

    public DebugConfig getPlatformDebugConfig() {
        return new DebugConfig(context, "platform", new Config("release", "平台正式环境"), new Config("test", "平台测试环境"));
    }

    public void showPlatformTip(Activity activity) {
        UriTipDialog.show(activity, getPlatformDebugConfig());
    }
}
