/*
 * Tests the China Mobile channel with no server: m1 priced 4 with index month-007, and m2 priced 2
 * with index 003. The listener records "result code money payMethod msg" and adds " before
 * xlgameAgentEn" while the agent's xlgameAgentEn call is not yet logged, so the expected lists
 * also prove every result came after that call. Billing answers come from
 * GameInterface.billingResult and the agent's choice from XlgameAgent.accept, both static. idle
 * moves the main clock three seconds, past the channel's start-up wait.
 */
package com.mitanix.sdk;

import static com.mitanix.TestSupport.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;

import com.mitanix.base.SDKCallBack;
import com.mitanix.tools.base.XUidUtils;
import com.xlgame.XlgameAgent;

import java.time.Duration;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiguPayTest {

	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private List<String> results = new ArrayList<String>();
	private SDKCallBack sdkCallBack = (code, msg) -> results.add(code + " " + msg);
	private MiguPay pay = new MiguPay();

	@Before
	public void setUp() {
		// These static fields outlive a test, so each test starts from a declined billing and an
		// agent that refuses.
		GameInterface.billingResult = 2;
		XlgameAgent.accept = false;
		pay.addPayConfig(new MiguPay.MiguConfig("m1", "4", false, "month-007"));
		pay.addPayConfig(new MiguPay.MiguConfig("m2", "2", true, "003"));
		pay.init(activity, (result, code, money, payMethod, msg) -> results.add(result + " " + code + " " + money + " "
				+ payMethod + " " + msg + (logged("xlgameAgentEn") ? "" : " before xlgameAgentEn")));
	}

	private void idle() {
		// Three seconds passes the start-up wait and runs every answer the billing calls posted
		// meanwhile.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private void setSim(String operator) {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(operator);
	}

	// codes from assets/xl_args.properties; Robolectric's network is 2G mobile
	private String cpParam(String position, String level) {
		// With an id of abcd1234, position p1 and level l1 give abcd1234g2v1p1l1.
		return XUidUtils.getInstance(activity).getUid() + "g2v1" + position + level;
	}

	@Test
	public void startUpWaitsThreeSecondsForInitializeApp() {
		setSim("46000");
		// 2900 ms is just short of the three-second wait, so start-up has not finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		pay.Pay("m2", "shop", "1", 0, "");
		pay.onKeyDown();
		pay.sdkData("m2", sdkCallBack);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("游戏正在加载，请稍后再试！"));
		// Each early call only logs the loading message; no SDK or agent call is made.
		assertFalse(logged("initializeApp") || logged("doBilling") || logged("exit") || logged("xlgameAgent"));
		idle();
		assertTrue(logged("initializeApp"));
		// The early calls were dropped rather than queued: after start-up nothing is recorded.
		assertEquals(0, results.size());
	}

	@Test
	public void confirmedExitFinishesTheActivity() {
		idle();
		pay.onKeyDown();
		idle();
		// The billing exit answers onConfirmExit, which finishes the Activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void monthPayBillsItsCodeAndReportsTheAnswer() {
		idle();
		// Codes 1, 2 and 3 are recorded as results 1, 2 and -1, with the messages "0", 支付失败 and an
		// empty one.
		for (int code : new int[] { 1, 2, 3 }) {
			GameInterface.billingResult = code;
			pay.Pay("m1", "shop", "1", 0, "");
			idle();
		}
		// m1 goes through the int overload of doBilling with 4 and the part of its index after
		// "month-".
		assertTrue(logged("doBilling 4 007 " + cpParam("p1", "l1")));
		assertEquals(Arrays.asList("1 1 4 ChinaMobile 0", "2 2 4 ChinaMobile 支付失败", "-1 3 4 ChinaMobile "), results);
	}

	@Test
	public void payAsksTheAgentAndBillsWithTheCpParam() {
		idle();
		pay.Pay("m2", "shop", "1", 0, "");
		idle();
		// Once the agent accepts, the level code in the cp param turns from l1 to a1 and the
		// record's message is "1".
		XlgameAgent.accept = true;
		GameInterface.billingResult = 1;
		pay.Pay("m2", "shop", "1", 0, "");
		idle();
		assertTrue(logged("doBilling 2 003 " + cpParam("p1", "l1")));
		assertTrue(logged("doBilling 2 003 " + cpParam("p1", "a1")));
		assertEquals(Arrays.asList("2 2 2 ChinaMobile 支付失败", "1 1 2 ChinaMobile 1"), results);
	}

	@Test
	public void payForUnknownPointOnlyLogs() {
		idle();
		pay.Pay("nope", "shop", "1", 0, "");
		idle();
		assertTrue(logged("can't find PayConfig by id :nope"));
		// An unknown point never reaches the agent.
		assertFalse(logged("xlgameAgent"));
		assertEquals(0, results.size());
	}

	@Test
	public void sdkDataBillsTheAgentsPointWithAChinaMobileSim() {
		idle();
		// 46001 gives getMNO 2, not 1, and sdkData then makes no agent call.
		setSim("46001");
		pay.sdkData("m2,m1", sdkCallBack);
		idle();
		assertFalse(logged("xlgameAgent"));
		setSim("46000");
		// The agent takes the first point of a list: m2 from "m2,m1", none from null, "-1" from ""
		// and zz, an unknown point, from "zz".
		for (String points : new String[] { "m2,m1", null, "", "zz" }) {
			pay.sdkData(points, sdkCallBack);
			idle();
		}
		// The agent's point is billed through the boolean overload of doBilling, with position p0
		// and level l0.
		assertTrue(logged("doBilling true true 003 " + cpParam("p0", "l0")));
		assertEquals(Arrays.asList("2 已触发,m2", "2 2 2 ChinaMobile ", "0 检定失败", "1 没有可用计费点", "1 没有可用计费点"), results);
	}
}
