/*
 * Exercises MainActivity under Robolectric by clicking its views and checking the toasts, dialogs,
 * log lines and login state of the controller returned by getInstance. Every test starts with that
 * controller signed out, a freshly built activity, and a local token server on port 18611 that
 * tearDown stops again. Results that arrive later are polled through await, which also runs work
 * queued on the main looper. Assertions on the FxSdk log pick entries by position, so they depend
 * on how many SDK log lines were written before them and in what order.
 */
package com.lanneza.third.fx.feituo;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.hzwx.fx.sdk.core.FxGlobalUtil;
import com.hzwx.fx.sdk.core.FxSdkController;
import com.hzwx.fx.sdk.core.entity.FxResult;
import com.hzwx.fx.server.TokenServer;
import com.sun.net.httpserver.HttpServer;
import com.sy4399.yszj.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static com.hzwx.fx.sdk.FWxSDK.getInstance;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setUp signs this controller out again, so a sign-in made by one test cannot carry over into
     * the next.
     */
    private final FxSdkController sdk = getInstance();
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        sdk.logout(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server binds port 18611 on every run, so a test that needs a different secret must
        // stop this one before starting its own.
        server = TokenServer.start(18611, "demo-secret");
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once without waiting for open exchanges, which frees
        // the port before the next setUp binds it.
        server.stop(0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Checks the condition up to 100 times, sleeping 50 ms and then draining the main looper each
     * round. It gives up after about 5 seconds (100 × 50 ms) and then fails through the final
     * assertion. Draining the looper is what lets results posted back to the main thread run at
     * all.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Sign-in finishes only after the token round trip, so the helper waits until the controller
     * reports a login rather than trusting the click.
     */
    private void login() throws InterruptedException {
        click(R.id.btn_login);
        await(sdk::isLogin);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String sdkLog(int index) {
        return ShadowLog.getLogsForTag("FxSdk").get(index).msg;
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * The looper is drained after the click so that any work the positive button posts has run
     * before the caller checks toasts or saved settings.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void start() {
        // Prints the label of each touchable Button that shares a parent with the login button,
        // then every MainActivity log line. It has no assertions, so it fails only if these
        // lookups throw.
        for (View v : ((View) activity.findViewById(R.id.btn_login).getParent()).getTouchables()) {
            if (v instanceof Button) System.out.println(((Button) v).getText());
        }
        ShadowLog.getLogsForTag(MainActivity.TAG).forEach(log -> System.out.println("log: " + log.msg));
    }

    @Test
    public void opensWithEnvironmentButtonsAndLogsSdkInfo() {
        assertEquals("SDK 环境切换", ((TextView) activity.findViewById(R.id.action_settings)).getText().toString());
        assertEquals("平台环境切换", ((TextView) activity.findViewById(R.id.btn_sdk_change)).getText().toString());
        // Expects the second MainActivity log line (index 1) to hold the SDK info map with its
        // keys in alphabetical order.
        assertEquals("loadMsg: {channel=demo, gameId=1001, version=1.0.0-stub}",
                ShadowLog.getLogsForTag(MainActivity.TAG).get(1).msg);
    }

    @Test
    public void loginPassesTheServerCheck() throws Exception {
        login();
        // Expects the fourth FxSdk line to hold an eight-character user id followed by a player_
        // name with eight more characters.
        assertTrue(sdkLog(3).matches("signed in: \\w{8} player_\\w{8}"));
    }

    @Test
    public void refusedCheckToastsAndSignsOut() throws Exception {
        // Replaces the server with one that holds a different secret, so the signature the app
        // sends no longer checks out. The old server is stopped first to free port 18611.
        server.stop(0);
        server = TokenServer.start(18611, "wrong secret");
        // Marks the controller as signed in beforehand, so the test can show that the refused
        // check signs it out again.
        sdk.initUserInfo(activity, "token", "id", "name");
        click(R.id.btn_login);
        await(() -> toast() != null && !sdk.isLogin());
        assertTrue(toast().contains("sign mismatch"));
    }

    @Test
    public void cancelAndFailureToast() {
        // Calls the callback directly with null auth info, so cancel and failure must be reported
        // without reading any auth fields.
        activity.loginResult(FxResult.CANCEL, null, "", false);
        assertEquals("登录取消", toast());
        activity.loginResult(FxResult.FAILURE, null, "", false);
        assertEquals("登录失败", toast());
    }

    @Test
    public void vipNeedsSignInAndVipRole() throws Exception {
        click(R.id.btn_vip);
        assertEquals("当前账号 不是 VIP", toast());
        // Signing in alone is not enough for a positive answer; the test also clicks reportBtn1
        // before asking again.
        login();
        click(R.id.reportBtn1);
        click(R.id.btn_vip);
        assertEquals("当前账号 是 VIP", toast());
    }

    @Test
    public void logoutAndSwitchAccount() throws Exception {
        login();
        click(R.id.btn_logout);
        // Logout takes effect at once, while switching account signs in again only after the round
        // trip, which is why the await follows.
        assertFalse(sdk.isLogin());
        click(R.id.btn_switching_account);
        await(sdk::isLogin);
        assertEquals("signed out", sdkLog(5));
    }

    @Test
    public void switchingEnvironmentSavesAndExits() {
        click(R.id.action_settings);
        ((Spinner) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0)).setSelection(1);
        confirm();
        assertTrue(toast().startsWith("修改配置为(SDK 测试环境)"));
        assertEquals("test", FxGlobalUtil.instance().getDebugConfig().getConfig().getConfig());
        // Advancing the looper clock by one second lets work that the activity scheduled for later
        // run before isFinishing is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmingTheActiveEnvironmentChangesNothing() {
        click(R.id.btn_sdk_change);
        confirm();
        assertEquals("配置没有变化", toast());
        assertEquals("release", FxGlobalUtil.instance().getPlatformDebugConfig().getConfig().getConfig());
    }

    @Test
    public void tipButtonsShowTheirEnvironment() {
        click(R.id.btn_feitu_debug);
        // The message is the environment label, a newline, then the host, which here uses the same
        // port as the token server.
        assertEquals("SDK 正式环境\nhttp://127.0.0.1:18611/", dialogMessage());
        click(R.id.btn_sdk_debug);
        assertTrue(dialogMessage().startsWith("平台正式环境"));
    }

    @Test
    public void payAnswersUnpaid() throws Exception {
        click(R.id.btnPay);
        assertEquals("demo:未登录，无法支付", toast());
        login();
        ((TextInputLayout) activity.findViewById(R.id.payMoney)).getEditText().setText("6.5");
        click(R.id.btnPay);
        assertEquals("demo:未支付：test_月卡_2 6", toast());
    }

    @Test
    public void reportAllNeedsSignIn() throws Exception {
        click(R.id.reportBtnPause);
        assertEquals("还未登录", toast());
        login();
        ((TextInputLayout) activity.findViewById(R.id.vipNum)).getEditText().setText("3");
        click(R.id.reportBtnPause);
        // One click is expected to send several reports in turn, from SELECT_SERVER_PAGE at log
        // index 4 up to UPGRADE_LEVEL at index 8, which carries the vipLevel of 3 typed above.
        assertTrue(sdkLog(4).startsWith("SELECT_SERVER_PAGE {"));
        assertTrue(sdkLog(8).matches("UPGRADE_LEVEL \\{.*\"vipLevel\":3.*"));
    }

    @Test
    public void floatShowsAndHides() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        click(R.id.btnShowFloat);
        // The float view is expected as the content's second child, after the activity's own
        // layout at index 0; hiding it must leave only that layout.
        assertEquals("FX", ((TextView) content.getChildAt(1)).getText().toString());
        click(R.id.btnHideFloat);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void adVipWindowBackPressAndForwarding() {
        click(R.id.btnAD);
        assertTrue(toast().contains("\"adCodeId\":\"945123456\""));
        click(R.id.btn_vip_window);
        assertEquals("未登录", dialogMessage());
        // Calls the lifecycle method directly and expects the activity to pass it on to the
        // controller, which logs it.
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertTrue(sdkLog(3).startsWith("onConfigurationChanged"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
