// Stand-in for the publishing SDK.
package com.hzwx.fx.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;

import com.hzwx.fx.sdk.core.listener.DebugConfig;

public class UriTipDialog {
    public static void show(Activity activity) {
        show(activity, FxGlobalUtil.instance().getDebugConfig());
    }

    static void show(Activity activity, DebugConfig config) {
        new AlertDialog.Builder(activity).setMessage(config.getConfig() + "\n" + FxGlobalUtil.instance().getHost()).show();
    }
}
