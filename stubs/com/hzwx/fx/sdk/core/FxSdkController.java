// Stand-in for the publishing SDK.
package com.hzwx.fx.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hzwx.fx.sdk.FWxSDK;
import com.hzwx.fx.sdk.core.entity.FxAuthInfo;
import com.hzwx.fx.sdk.core.entity.FxInitConfig;
import com.hzwx.fx.sdk.core.entity.FxResult;
import com.hzwx.fx.sdk.core.entity.PayParams;
import com.hzwx.fx.sdk.core.entity.Report;
import com.hzwx.fx.sdk.core.entity.RequestParams;
import com.hzwx.fx.sdk.core.entity.RoleMessage;
import com.hzwx.fx.sdk.core.listener.LoginCallback;
import com.hzwx.fx.sdk.core.utils.AppUtil;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class FxSdkController {
    private static final String TAG = "FxSdk";
    private LoginCallback loginCallback;
    private volatile String userName;
    private RoleMessage role;
    private TextView floatView;

    public interface InitCallback { void onInit(); }
    public interface SdkInfoCallback { void onSdkInfo(int responseCode, Map<String, String> sdkInfo, String message); }
    public interface VipCallback { void onVip(boolean isVip); }
    public interface PayCallback { void onPay(FxResult payResult, String responseMsg); }

    public void init(Activity activity, FxInitConfig config, InitCallback callback) {
        FxGlobalUtil.instance().context = activity.getApplicationContext();
        callback.onInit();
    }

    public void getSDkInfo(SdkInfoCallback callback) {
        FxGlobalUtil g = FxGlobalUtil.instance();
        callback.onSdkInfo(0, new TreeMap<>(Map.of("version", FWxSDK.VERSION, "gameId", g.setting("FX_GAME_ID"),
                "channel", g.setting("FX_CHANNEL"))), "ok");
    }

    public void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    public void login(Activity activity) {
        FxGlobalUtil g = FxGlobalUtil.instance();
        loginCallback.loginResult(FxResult.SUCCESS, new FxAuthInfo(UUID.randomUUID().toString(), g.setting("FX_GAME_ID"),
                g.setting("FX_GAME_SECRET"), g.setting("FX_CHANNEL"), g.setting("FX_EXT_INFO")), "登录成功", false);
    }

    public void initUserInfo(Activity activity, String accessToken, String userId, String userName) {
        this.userName = userName;
        Log.i(TAG, "signed in: " + userId + " " + userName);
    }

    public boolean isLogin() {
        return userName != null;
    }

    public void logout(boolean showTip) {
        userName = null;
        Log.i(TAG, "signed out");
    }

    public void switchingAccount(Activity activity) {
        logout(false);
        login(activity);
    }

    public void isVIP(VipCallback callback) {
        callback.onVip(isLogin() && role != null && role.getVipLevel() > 0);
    }

    public void showVIPCustomerWindow(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(isLogin() ? "专属客服为您服务：" + userName : "未登录").show();
    }

    public void pay(Activity activity, PayParams params, PayCallback callback) {
        callback.onPay(FxResult.FAILURE, isLogin()
                ? "未支付：" + params.getProductName() + " " + params.getMoney() : "未登录，无法支付");
    }

    public void showFloat(Activity activity) {
        dismissFloat();
        TextView view = new TextView(activity);
        view.setText("FX");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLUE);
        activity.addContentView(view, new ViewGroup.LayoutParams(-2, -2));
        floatView = view;
    }

    public void dismissFloat() {
        if (floatView != null) ((ViewGroup) floatView.getParent()).removeView(floatView);
        floatView = null;
    }

    public void reportedData(Report report, RoleMessage message) {
        role = message;
        Log.i(TAG, report + " " + AppUtil.toJson(message));
    }

    public void showStimulateAd(Activity activity, RequestParams params) {
        Toast.makeText(activity, params.getAdCodeId() == null ? "未配置广告位"
                : "暂无可展示的广告：" + AppUtil.toJson(params), Toast.LENGTH_SHORT).show();
    }

    public void exitApp(Activity activity) {
        AppUtil.exitApp(activity);
    }

    public void registerLifecycle(Activity activity) {
        Log.i(TAG, "registerLifecycle");
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate " + savedInstanceState);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged " + newConfig);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }
}
