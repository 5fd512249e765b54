/*
 * Robolectric tests that drive the platform message path end to end. Each test starts MainActivity
 * and sends JSON through Dispatcher.syncMessage, as the script would. It then runs the main looper
 * and reads any replies with Dispatcher.pollMessage. The tests check the login token, how pay
 * result codes map to paybackflag values, and that bad or unknown requests get no reply.
 */
package org.Welvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lenovo.lsf.gamesdk.LenovoGameApi;

import org.common.Dispatcher;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String LOGIN = "{\"message_type\":\"platform\",\"function\":\"login\"}";
	private static final String PAY = "{\"message_type\":\"platform\",\"function\":\"pay\",\"price\":\"6\",\"uid\":\"42\",\"server_id\":\"3\"}";

	@Before
	public void start() {
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void reset() {
		// Static state outlives a test, so the stub's result code is restored and the reply queue
		// is drained. Otherwise a leftover reply would reach the next test's pollMessage.
		LenovoGameApi.payResultCode = 1003;
		while (Dispatcher.pollMessage() != null) {
		}
	}

	/** The script's side: sends a message, lets the main looper run, takes what comes back. */
	private static JSONObject send(String message) throws Exception {
		// Every request in these tests, rejected ones included, must answer syncMessage with an
		// empty string; any real reply can only come back through the queue.
		assertEquals("", Dispatcher.syncMessage(message));
		// Runs work posted to the main looper before the queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		String back = Dispatcher.pollMessage();
		return back == null ? null : new JSONObject(back);
	}

	@Test
	public void login() throws Exception {
		JSONObject back = send(LOGIN);
		assertEquals("platform", back.getString("message_type"));
		assertEquals("login", back.getString("function"));
		// The stub's doAutoLogin builds the token as the app id, a dash, then a random UUID.
		assertTrue(back.getString("token").startsWith(SDKConfig.AppID + "-"));
		// Clearing the stub's app id makes its login report failure; the handler must still reply,
		// with an empty token.
		LenovoGameApi.doInit(null, null);
		assertEquals("", send(LOGIN).getString("token"));
	}

	@Test
	public void payAnswersUnpaid() throws Exception {
		JSONObject back = send(PAY);
		assertEquals("platform", back.getString("message_type"));
		assertEquals("pay_back", back.getString("function"));
		// With the stub's default code 1003 the reply carries flag 3.
		assertEquals(3, back.getInt("paybackflag"));
	}

	@Test
	public void payResultCodesInOrder() throws Exception {
		// The first payment finishes with 1001 and its reply stays queued, then the second uses
		// 1002. Replies come in send order: flag 0 for 1001, then flag 4 for 1002.
		LenovoGameApi.payResultCode = 1001;
		Dispatcher.syncMessage(PAY);
		shadowOf(Looper.getMainLooper()).idle();
		LenovoGameApi.payResultCode = 1002;
		assertEquals(0, send(PAY).getInt("paybackflag"));
		assertEquals(4, new JSONObject(Dispatcher.pollMessage()).getInt("paybackflag"));
	}

	@Test
	public void harmlessMistakesSendNothing() throws Exception {
		// A pay without uid, an unknown function, no function, an unhandled message_type and text
		// that is not JSON must each produce no reply at all.
		assertNull(send("{\"message_type\":\"platform\",\"function\":\"pay\",\"price\":\"6\",\"server_id\":\"3\"}"));
		assertNull(send("{\"message_type\":\"platform\",\"function\":\"jump\"}"));
		assertNull(send("{\"message_type\":\"platform\"}"));
		assertNull(send("{\"message_type\":\"chat\",\"function\":\"login\"}"));
		assertNull(send("not json"));
	}

}
