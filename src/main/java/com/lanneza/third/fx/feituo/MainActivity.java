/*
 * Runs a screen that drives the SDK controller from FWxSDK. onCreate sets up the controller, and
 * initFun wires each button to one controller call: login, logout, VIP, pay, float window, role
 * reports or rewarded ad. Login outcomes arrive in loginResult, which signs the authorization
 * fields, posts them to oauth/token through Retrofit and passes the returned token and user to
 * initUserInfo. Role and payment payloads are built fresh on every click, taking any values typed
 * into the VIP and amount fields. Activity callbacks are passed on to the controller after the
 * superclass call.
 */
package com.lanneza.third.fx.feituo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.annotations.SerializedName;
import com.hzwx.fx.sdk.FWxSDK;
import com.hzwx.fx.sdk.core.FxGlobalUtil;
import com.hzwx.fx.sdk.core.FxSdkController;
import com.hzwx.fx.sdk.core.UriTipDialog;
import com.hzwx.fx.sdk.core.api.EntityCallback;
import com.hzwx.fx.sdk.core.api.Resp;
import com.hzwx.fx.sdk.core.entity.FxAuthInfo;
import com.hzwx.fx.sdk.core.entity.FxInitConfig;
import com.hzwx.fx.sdk.core.entity.FxResult;
import com.hzwx.fx.sdk.core.entity.PayParams;
import com.hzwx.fx.sdk.core.entity.Report;
import com.hzwx.fx.sdk.core.entity.RequestParams;
import com.hzwx.fx.sdk.core.entity.RoleMessage;
import com.hzwx.fx.sdk.core.listener.DebugConfig;
import com.hzwx.fx.sdk.core.listener.LoginCallback;
import com.hzwx.fx.sdk.core.utils.AppUtil;
import com.sy4399.yszj.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Implementing LoginCallback lets initFun register this activity with setLoginCallback(this), so
 * every login, switch or cancel outcome reaches loginResult.
 */
public class MainActivity extends AppCompatActivity implements LoginCallback {
    public static final String TAG = "sy-wxfx-demo";
    /**
     * Fetched once when the activity is constructed and shared by every click handler and
     * forwarded callback below.
     */
    private final FxSdkController instance = FWxSDK.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w(TAG, "onCreate: ");
        setContentView(R.layout.activity_main);
        // Lifecycle registration comes first, and getSDkInfo is nested inside init's completion
        // callback, so the info query runs only after init reports completion.
        instance.registerLifecycle(this);
        instance.init(this, new FxInitConfig(), () -> {
            instance.getSDkInfo((responseCode, sdkInfo, message) -> {
                Log.d(TAG, "loadMsg: " + sdkInfo.toString());
            });
        });
        instance.onCreate(this, savedInstanceState);

        // Runs after setContentView because every findViewById in initFun needs the inflated
        // layout and would return null before it.
        initFun();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish on back is skipped and exitApp alone decides
        // what happens.
        instance.exitApp(this);
    }

    private void initFun() {
        Log.i(TAG, "initFun: ");
        // The callback is registered before any button can trigger a login, so early results are
        // not lost.
        instance.setLoginCallback(this);
        // 环境切换
        Button debugButton = findViewById(R.id.action_settings);
        // Both DebugConfig objects are read once here, and their lambdas capture them, so
        // switchSdkConfig mutates these same instances on later clicks.
        DebugConfig debugConfig = FxGlobalUtil.instance().getDebugConfig();
        debugButton.setText(R.string.sdk_env);
        debugButton.setOnClickListener(v -> onDebugConfigClick(debugConfig, v));
        Button platformDebugButton = findViewById(R.id.btn_sdk_change);
        DebugConfig platformDebugConfig = FxGlobalUtil.instance().getPlatformDebugConfig();
        platformDebugButton.setText(R.string.platform_env);
        platformDebugButton.setOnClickListener(v -> onPlatformDebugConfigClick(platformDebugConfig, v));

        findViewById(R.id.btn_feitu_debug).setOnClickListener(v -> UriTipDialog.show(this));
        findViewById(R.id.btn_sdk_debug).setOnClickListener(v -> FxGlobalUtil.instance().showPlatformTip(this));

        findViewById(R.id.btn_logout).setOnClickListener(v -> instance.logout(false));
        findViewById(R.id.btn_login).setOnClickListener(v -> instance.login(this));
        // isVIP answers asynchronously, and the toast text is chosen from the boolean it passes
        // back.
        findViewById(R.id.btn_vip).setOnClickListener(v -> instance.isVIP(
                isVip -> Toast.makeText(
                        this,
                        String.format("当前账号 %s VIP", isVip ? "是" : "不是"),
                        Toast.LENGTH_SHORT
                ).show()
        ));
        findViewById(R.id.btn_vip_window).setOnClickListener(v -> instance.showVIPCustomerWindow(this));

        findViewById(R.id.btn_switching_account).setOnClickListener(v -> instance.switchingAccount(this));
        // makePayInfo runs on each click, so every order gets a new millisecond trade number and
        // the current content of the amount field.
        findViewById(R.id.btnPay).setOnClickListener(v -> instance.pay(this, makePayInfo(), (payResult, responseMsg) -> {
            Toast.makeText(this, "demo:"+responseMsg, Toast.LENGTH_SHORT).show();
            Log.d(TAG, String.format("payResult: %s(%s)", payResult, responseMsg));
        }));
        findViewById(R.id.btnShowFloat).setOnClickListener(v -> instance.showFloat(this));
        findViewById(R.id.btnHideFloat).setOnClickListener(v -> instance.dismissFloat());


        // This button goes through reportLong, which checks login first, while the five buttons
        // below send a single report with no login check.
        findViewById(R.id.reportBtnPause).setOnClickListener(v -> reportLong());
        findViewById(R.id.reportBtn1).setOnClickListener(v -> instance.reportedData(Report.SELECT_SERVER_PAGE, makeRoleMessage()));
        findViewById(R.id.reportBtn2).setOnClickListener(v -> instance.reportedData(Report.CREATE_ROLE_PAGE, makeRoleMessage()));
        findViewById(R.id.reportBtn3).setOnClickListener(v -> instance.reportedData(Report.CREATE_ROLE, makeRoleMessage()));
        findViewById(R.id.reportBtn4).setOnClickListener(v -> instance.reportedData(Report.ENTER_GAME, makeRoleMessage()));
        findViewById(R.id.reportBtnUpLevel).setOnClickListener(v -> instance.reportedData(Report.UPGRADE_LEVEL, makeRoleMessage()));

        // reqParams is rebuilt on every click, so the ad code is read from the manifest each time.
        findViewById(R.id.btnAD).setOnClickListener(v -> instance.showStimulateAd(this, reqParams()));

    }

    /**
     * The view argument is unused, and both handlers open the same dialog, differing only in which
     * DebugConfig they pass.
     */
    private void onDebugConfigClick(DebugConfig debugConfig, View view) {
        switchSdkConfig(debugConfig);
    }

    private void onPlatformDebugConfigClick(DebugConfig debugConfig, View view) {
        switchSdkConfig(debugConfig);
    }

    /**
     * 激励广告参数
     */
    private RequestParams reqParams() {
        RequestParams r = new RequestParams();
        // Reads an application meta-data entry from the manifest, and null is passed on as the ad
        // code if the entry is absent.
        String adCodeId = AppUtil.getMetaData(this, "TT_PANGOLIN_AD_CODE", null);
        Log.d(TAG, "广告ID：" + adCodeId);
        r.setAdCodeId(adCodeId);
        r.setRoleId("1");
        r.setRoleName("test Role");
        r.setServerId("0");
        r.setServerName("test server");
        return r;
    }


    /**
     * Returns a new RoleMessage on each call, so callers never share or mutate an earlier one; the
     * VIP level defaults to 1 unless the vipNum field overrides it.
     */
    private RoleMessage makeRoleMessage() {
        RoleMessage message = new RoleMessage();
        message.setRoleId("1"); // 角色 ID
        message.setRoleName("Role Test"); // 角色名称
        message.setServerId("10086"); // 区服 ID
        message.setServerName("中国移动"); // 区服 名称
        message.setLevel(10); // 角色等级
        message.setGuild("斧头帮"); // 工会 名称
        message.setMoney(BigDecimal.valueOf(0)); // 余额
        message.setBattlePower(0); // 角色 战力
        message.setTotalRecharge(BigDecimal.valueOf(0)); // 历史充值金额
        message.setVipLevel(1); // 角色 VIP 等级
        // The server creation time is simply the moment this message is built.
        message.setServerCreatedTime(new Date(System.currentTimeMillis())); // 服务器创建时间
        message.setTurnLevel(0); // 转生数
        TextInputLayout textInputLayout = findViewById(R.id.vipNum);
        Editable text = textInputLayout.getEditText().getText();

        if (text != null) {
            String s = text.toString();

            // An empty field keeps the default of 1, and typing "5" sets level 5; text that is not
            // an integer, such as "2.5", makes Integer.parseInt throw NumberFormatException, which
            // nothing here catches.
            if (!TextUtils.isEmpty(s)) {
                message.setVipLevel(Integer.parseInt(s));
            }
        }
        return message;
    }

    /**
     * Stops with a toast when not logged in; otherwise it sends all five report types in order,
     * reusing one message object.
     */
    private void reportLong() {
        if (!instance.isLogin()) {
            Toast.makeText(this, "还未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        RoleMessage message = makeRoleMessage();
        instance.reportedData(Report.SELECT_SERVER_PAGE, message);
        instance.reportedData(Report.CREATE_ROLE_PAGE, message);
        instance.reportedData(Report.CREATE_ROLE, message);
        instance.reportedData(Report.ENTER_GAME, message);
        instance.reportedData(Report.UPGRADE_LEVEL, message);
    }

    /**
     * Shows the configs of debugConfig in a spinner, preselects the active one and, on confirm,
     * writes the choice back and exits the app.
     */
    private void switchSdkConfig(DebugConfig debugConfig) {
        List<DebugConfig.Config> debugConfigSet = debugConfig.getDebugConfigSet();
        // Stays 0 when no entry matches the active config, so the spinner then opens on the first
        // item.
        int checkActive = 0;
        ArrayAdapter<DebugConfig.Config> configs = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                debugConfigSet.toArray(new DebugConfig.Config[0]));
        for (int i = 0; i < configs.getCount(); i++) {
            DebugConfig.Config item = configs.getItem(i);
            // Entries are matched by their getConfig value rather than by object identity; with
            // entries [A, B, C] and B active, the loop stops with checkActive = 1.
            if (debugConfig.getConfig().getConfig().equals(item.getConfig())) {
                checkActive = i;
                break;
            }
        }
        configs.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(configs);
        spinner.setSelection(checkActive);
        new AlertDialog.Builder(this)
                .setView(spinner)
                .setTitle("环境切换（切换后需要重新启动）")
                .setPositiveButton("确认切换并退出应用", (dialog, which) -> {
                    // The position is read when the button is pressed, so it reflects the user's
                    // final spinner choice.
                    DebugConfig.Config selectConfig = configs.getItem(spinner.getSelectedItemPosition());
                    // An unchanged selection returns before any write, so neither the config nor
                    // the app is touched.
                    if (selectConfig.getConfig().equals(debugConfig.getConfig().getConfig())) {
                        Toast.makeText(this, "配置没有变化", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Written into the shared DebugConfig captured in initFun, and the dialog
                    // title states that it takes effect only after a restart.
                    debugConfig.setConfig(selectConfig.getConfig());
                    Toast.makeText(this, String.format("修改配置为(%s)，并已清除浏览器缓存， 稍后会退出游戏", selectConfig), Toast.LENGTH_SHORT).show();
                    // The Handler is created on the thread running the click listener, and exitApp
                    // fires 1000 ms after the toast is posted.
                    new Handler().postDelayed(() -> AppUtil.exitApp(this), 1000);
                })
                .setNeutralButton("取消", (dialog, which) -> {
                })
                .create().show();
    }

    /**
     * Each order gets a millisecond timestamp as its trade number, so two clicks in the same
     * millisecond would repeat it.
     */
    private PayParams makePayInfo() {
        PayParams params = new PayParams();

        params.setCpTradeNo(String.valueOf(System.currentTimeMillis())); // 游戏订单号
        params.setServerID("10086"); // 区服ID
        params.setServerName("中国移动"); // 区服名称
        params.setRoleID("1"); // 角色ID
        params.setAccessToken("fd30163ckpr1echovbg"); // 随机字符串
        params.setRoleLevel("111"); // 角色等级
        params.setRoleVipLevel("1"); // 角色VIP等级
        params.setRoleName("Role Test"); // 角色名
        // 元宝数量
        params.setMoney(100);
        // 兑换比例
        params.setRate(100);
        params.setProductDesc("春节优惠包"); // 商品描述
        params.setProductID("6");// 商品ID，对应自己后台商品ID
        params.setProductName("test_月卡_2"); // 商品名称
        params.setProductNumber("1"); // 商品数量
        // The path is appended to the host with no separator added, so the host string must
        // already end where the path can begin.
        params.setNotifyUrl(FxGlobalUtil.instance().getHost() + "pay/demoNotify"); // 平台内给定

        TextInputLayout textInputLayout = findViewById(R.id.payMoney);
        Editable text = textInputLayout.getEditText().getText();

        if (text != null) {
            String s = text.toString();

            if (!TextUtils.isEmpty(s)) {
                // Parsed as a double and truncated toward zero by intValue, so "12.9" becomes 12
                // and "0.5" becomes 0.
                params.setMoney(BigDecimal.valueOf(Double.parseDouble(s)).intValue());
            }
        }
        return params;
    }

    public interface AccessToken {

        @FormUrlEncoded
        @POST("oauth/token")
        Call<Resp<AccountTokenMessage>> accessVerify(
                @Field("xx_game_id") String gameId,
                @Field("authorize_code") String authorizeCode,
                @Field("ip") String ip,
                @Field("ext_info") String extInfo,
                @Field("channel") String channel,
                @Field("time") String timestamp,
                @Field("sign") String sign);

        class AccountTokenMessage implements Serializable {
            @SerializedName("access_token")
            private String accessToken;
            @SerializedName("user_id")
            private String userId;
            @SerializedName("user_name")
            private String userName;

            public String getUserId() {
                return userId;
            }

            public AccountTokenMessage setUserId(String userId) {
                this.userId = userId;
                return this;
            }

            public String getUserName() {
                return userName;
            }

            public AccountTokenMessage setUserName(String userName) {
                this.userName = userName;
                return this;
            }

            public String getAccessToken() {
                return accessToken;
            }

            public AccountTokenMessage setAccessToken(String accessToken) {
                this.accessToken = accessToken;
                return this;
            }
        }
    }

    /**
     * 处理登录回调结果
     *
     * @param fxResult   登录结果
     * @param fxAuthInfo 授权信息
     * @param message    信息
     * @param isBind     保留字段
     */
    @Override
    public void loginResult(FxResult fxResult, FxAuthInfo fxAuthInfo, String message, boolean isBind) {
        Log.d(TAG, String.format("登录结果：[%s](%s) %s ", fxResult, message, AppUtil.toJson(fxAuthInfo)));
        // Only SUCCESS, CANCEL and FAILURE are handled; any other FxResult value passes through
        // the switch with no action.
        switch (fxResult) {
            case SUCCESS:
                String authorizeCode = fxAuthInfo.getAuthorizeCode();
                String xxGameId = fxAuthInfo.getGameId();
                String xxGameSecret = fxAuthInfo.getGameSecret();
                String channel = fxAuthInfo.getChannel();
                String extInfo = fxAuthInfo.getExtInfo();
                String ip = AppUtil.getLocalIpAddress();
                // Seconds, not milliseconds: 1700000000123 ms becomes the string "1700000000".
                String time = String.valueOf(System.currentTimeMillis() / 1000L);
                // The keys are concatenated in alphabetical order with "&", and xx_game_secret
                // comes last; the secret is part of the signed text but is not sent as a form
                // field, and a null value appears as the word "null".
                String signStr =
                        "authorize_code=" + authorizeCode + "&"
                                + "channel=" + channel + "&"
                                + "ext_info=" + extInfo + "&"
                                + "ip=" + ip + "&"
                                + "time=" + time + "&"
                                + "xx_game_id=" + xxGameId + "&"
                                + "xx_game_secret=" + xxGameSecret;
                // The signature is the lower-cased result of AppUtil.md5 over that text and is
                // sent as the sign field.
                String sign = AppUtil.md5(signStr).toLowerCase();
                // The logged fields match the signed text except that the secret is left out.
                Log.d(TAG, String.format("sign :\n" +
                                "authorize_code=%s\n" +
                                "channel=%s\n" +
                                "ext_info=%s\n" +
                                "ip=%s\n" +
                                "time=%s\n" +
                                "xx_game_id=%s",
                        authorizeCode, channel, extInfo, ip, time, xxGameId));

                String baseUrl = FxGlobalUtil.instance().getHost();
                Log.d(TAG, "AccessToken baseUrl:  " + baseUrl);
                AppUtil.makeRetrofit(baseUrl).create(AccessToken.class).accessVerify(
                        xxGameId,
                        authorizeCode,
                        ip,
                        extInfo,
                        channel,
                        time,
                        sign
                ).enqueue(new EntityCallback<Resp<AccessToken.AccountTokenMessage>>() {
                    @Override
                    public void onResponse(Call<Resp<AccessToken.AccountTokenMessage>> call, Resp<AccessToken.AccountTokenMessage> r) throws Exception {
                        // Any ret other than 1 is treated as a failed check by throwing, and the
                        // content is read only after this check passes.
                        if (1 != r.getRet()) {
                            throw new Exception("发行二次验证异常 :" + AppUtil.toJson(r));
                        }
                        AccessToken.AccountTokenMessage accountTokenMessage = r.getContent();
                        Log.d(TAG, "onResponse: Fx二验成功 " + AppUtil.toJson(r));
                        // Exceptions from initUserInfo are printed and not rethrown, so they do
                        // not leave onResponse.
                        try {
                            instance.initUserInfo(
                                    MainActivity.this,
                                    accountTokenMessage.getAccessToken(),
                                    accountTokenMessage.getUserId(),
                                    accountTokenMessage.getUserName()
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Resp<AccessToken.AccountTokenMessage>> call, Throwable t) {
                        // The superclass handling runs first; the toast is then posted through
                        // runOnUiThread so it is created on the UI thread whichever thread reports
                        // the failure.
                        super.onFailure(call, t);
                        runOnUiThread(() -> {
                            Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        });
                        // A failed token exchange ends with logout(false) after the toast is
                        // queued.
                        instance.logout(false);
                    }
                });
                break;
            case CANCEL:
                // Cancel and failure only show a toast and start no network call.
                Toast.makeText(this, "登录取消", Toast.LENGTH_SHORT).show();
                break;
            case FAILURE:
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach the controller after the superclass has handled them.
        instance.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded in the same way so the controller sees every grant.
        instance.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The controller receives each configuration change after the activity's own handling.
        instance.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents delivered to this running activity are passed to the controller as well.
        instance.onNewIntent(this, intent);
    }
}
