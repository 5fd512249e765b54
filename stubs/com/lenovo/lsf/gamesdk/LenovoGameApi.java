/*
 * Stand-in for Lenovo's game SDK (sign-in and billing), which is not rebuilt here:
 * no screen, no network; it answers at once, and every payment unpaid.
 */
package com.lenovo.lsf.gamesdk;

import android.app.Activity;

import java.util.TreeMap;
import java.util.UUID;

public class LenovoGameApi {

	/** The result code doPay answers with: 1003, the player left the payment. Only tests set another. */
	public static int payResultCode = 1003;

	private static String appId = null;

	public interface IAuthResult {
		void onFinished(boolean ret, String data);
	}

	public interface IPayResult {
		void onPayResult(int resultCode, String signValue, String resultInfo);
	}

	public static void doInit(Activity activity, String appId) {
		LenovoGameApi.appId = appId;
	}

	public static void doAutoLogin(Activity activity, IAuthResult result) {
		if (appId == null) {
			result.onFinished(false, "not initialised");
		} else {
			result.onFinished(true, appId + "-" + UUID.randomUUID());
		}
	}

	public static void doPay(Activity activity, String appKey, GamePayRequest request, IPayResult result) {
		String sign = null;
		if (payResultCode == 1001) {
			sign = GamePayRequest.sign(request.params.toString(), appKey);
		}
		result.onPayResult(payResultCode, sign, "result " + payResultCode);
	}

	public static class GamePayRequest {

		private final TreeMap<String, String> params = new TreeMap<String, String>();

		public void addParam(String key, String value) {
			params.put(key, value);
		}

		public void addParam(String key, int value) {
			params.put(key, String.valueOf(value));
		}

		private static String sign(String data, String appKey) {
			return data + "&sign=" + Integer.toHexString((data + appKey).hashCode());
		}

		public static boolean isLegalSign(String signValue, String appKey) {
			int at = signValue.lastIndexOf("&sign=");
			return at >= 0 && signValue.equals(sign(signValue.substring(0, at), appKey));
		}
	}

}
