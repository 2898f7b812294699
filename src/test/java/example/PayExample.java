/*
 * Shows a game using both channels: one listener prints every result to standard output, each
 * channel gets its pay points and then init, and each pays once. It asserts nothing; the printed
 * lines are its output.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mitanix.base.PayBase;
import com.mitanix.sdk.BaiduPay;
import com.mitanix.sdk.MiguPay;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The README's example: a game pays through each channel and prints the results.
@RunWith(RobolectricTestRunner.class)
public class PayExample {

	@Test
	public void run() throws Exception {
		// Started first, so Baidu's args and order requests reach it.
		HttpServer server = GameServer.start(18080, "{\"baiduUse\":{\"110000\":true}}");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayBase.PayResultListener listener = (result, code, money, payMethod, msg) ->
				System.out.println(payMethod + ": result " + result + ", code " + code + ", money " + money + ", " + msg);

		BaiduPay baidu = new BaiduPay(false, "g1", "1.0", "c1", "v1", "u1");
		baidu.addPayConfig(new BaiduPay.BaiduConfig("p1", "6", "pc1", "金币"));
		baidu.init(activity, listener);
		MiguPay migu = new MiguPay();
		migu.addPayConfig(new MiguPay.MiguConfig("m1", "4", false, "month-007"));
		migu.init(activity, listener);

		// Three seconds passes MiguPay's start-up wait; a pay made sooner would only log a loading
		// message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		baidu.Pay("p1", "110000", "0", "1", true);
		migu.Pay("m1", "shop", "1", 0, "");
		// About two seconds of idling and sleeping lets Baidu's order thread hear the server and
		// post its answer, and runs the Migu billing answer.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Frees port 18080, which BaiduPayTest also uses.
		server.stop(0);
	}
}
