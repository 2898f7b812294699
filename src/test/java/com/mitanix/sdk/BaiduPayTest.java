/*
 * Tests the Baidu channel against a local GameServer on port 18080 whose args,
 * {"baiduUse":{"110000":true}}, turn Baidu on for city 110000 only. Every test starts from points
 * p1, priced 6, and p2, with an empty price, and a listener that records each result as "result
 * code money payMethod msg". DKPlatform's pay-center answer comes from its static payStatusCode,
 * so a test that changes it restores it. pay waits for one more record, and logged checks what the
 * SDK and the channel wrote to the log.
 */
package com.mitanix.sdk;

import static com.mitanix.TestSupport.idleUntil;
import static com.mitanix.TestSupport.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.duoku.platform.single.DKPlatform;
import com.mitanix.base.BaseUtils;
import com.mitanix.hlqx.mgdd.bd.Manifest;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.util.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaiduPayTest {

	private static final String ARGS = "{\"baiduUse\":{\"110000\":true}}";
	/**
	 * JUnit makes a new instance per test, so each test gets a fresh Activity, results list and
	 * BaiduPay.
	 */
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private List<String> results = new ArrayList<String>();
	private BaiduPay pay = new BaiduPay(false, "g1", "1.0", "c1", "v1", "u1");
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// Started before init, on a fixed port that tearDown frees for the next test.
		server = GameServer.start(18080, ARGS);
		pay.addPayConfig(new BaiduPay.BaiduConfig("p1", "6", "pc1", "金币"));
		// p2's empty price makes the server reject its order in
		// failedOrdersReportZeroWithTheReason.
		pay.addPayConfig(new BaiduPay.BaiduConfig("p2", "", "pc2", "礼包"));
		pay.init(activity, (result, code, money, payMethod, msg) ->
				results.add(result + " " + code + " " + money + " " + payMethod + " " + msg));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void pay(String pointid, String cityid, boolean isUseClick) throws Exception {
		int count = results.size();
		pay.Pay(pointid, cityid, "0", "1", isUseClick);
		// Waits for one more record, so each pay ends before the next starts and the list keeps
		// their order.
		idleUntil(() -> results.size() > count);
	}

	@Test
	public void manifestDeclaresTheBdPermission() throws Exception {
		assertEquals(Manifest.permission.bd, activity.getPackageManager().getPermissionInfo(Manifest.permission.bd, 0).name);
	}

	@Test
	public void startUpAsksForArgsAndInitsBaidu() throws Exception {
		// The args arrive through a background thread, so the test waits for the file to hold
		// them.
		idleUntil(() -> ARGS.equals(BaseUtils.getLocalData(activity, "b_a_i_d_u.cfp")));
		assertEquals(ARGS, BaseUtils.getLocalData(activity, "b_a_i_d_u.cfp"));
		assertTrue(logged("bggameInit success"));
	}

	@Test
	public void lifecycleCallsReachBaidu() {
		pay.onResume();
		pay.onPause();
		pay.gamePause();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("resumeBaiduMobileStatistic") && logged("pauseBaiduMobileStatistic"));
		assertTrue(logged("bggamePause success"));
	}

	@Test
	public void onKeyDownAnswersTheStoredCallbackOrFinishes() {
		// other shares the Activity but has no listener.
		BaiduPay other = new BaiduPay(false, "g1", "1.0", "c1", "v1", "u1");
		other.init(activity, null);
		pay.onKeyDown((code, msg) -> results.add(code + " " + msg));
		// With no argument, onKeyDown answers the callback stored by the previous call, giving the
		// same record twice.
		pay.onKeyDown();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("1 退出游戏", "1 退出游戏"), results);
		assertFalse(activity.isFinishing());
		// other has no stored callback, so its onKeyDown finishes the Activity instead.
		other.onKeyDown();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void payForUnknownPointOnlyLogs() {
		// No order is asked for, so nothing waits for a record.
		pay.Pay("nope", "110000", "0", "1", true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("can't find PayConfig by id :nope"));
		assertEquals(0, results.size());
	}

	@Test
	public void cheapPayWithSimWhereBaiduIsOffAnswers888() throws Exception {
		// 46000 makes getMNO give 1, and city 310000 is absent from baiduUse; the record is 888
		// followed by four empty fields.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46000");
		pay("p1", "310000", false);
		assertEquals(Arrays.asList("888    "), results);
		assertFalse(logged("invokePayCenterActivity"));
	}

	@Test
	public void payOpensThePayCenterWithTheOrderAndReportsItsAnswer() throws Exception {
		// Each code gets its own order: 3010 records result 1, 3012 and 3014 record -1, and 3011
		// records 0.
		for (int code : new int[] { 3010, 3012, 3014, 3011 }) {
			DKPlatform.payStatusCode = code;
			pay("p1", "110000", false);
		}
		// payStatusCode is static, so its default goes back for the tests that follow.
		DKPlatform.payStatusCode = 3012;
		assertEquals(Arrays.asList("1 3010 6 baidu ", "-1 3012 6 baidu ", "-1 3014 6 baidu ", "0 3011 6 baidu "), results);
		// logged matches a substring, and the props text goes on with the order number, which
		// changes from run to run, so the check stops just before it.
		assertTrue(logged("invokePayCenterActivity pc1 6 金币 "));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void failedOrdersReportZeroWithTheReason() throws Exception {
		// The empty money fails the server's money=[^&]+ check, so it answers result 0 with its
		// msg; the record shows that msg after an empty money field.
		pay("p2", "110000", true);
		server.removeContext("/order");
		// An order number that is empty, though result is 1, gives the 数据异常002 record.
		server.createContext("/order", exchange -> GameServer.reply(exchange, "{\"result\":1,\"orderno\":\"\"}"));
		pay("p1", "110000", true);
		// With the server down, the request throws and OtherUtils supplies its network-error msg.
		server.stop(0);
		pay("p1", "110000", true);
		assertEquals(Arrays.asList("0 1  baidu 订单缺少计费点或金额", "0 1 6 baidu 支付失败，数据异常002",
				"0 1 6 baidu 网络异常，请稍后再试"), results);
	}
}
