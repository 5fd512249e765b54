/*
 * Connects script messages to the game SDK. initSDK stores the activity, registers this object
 * with Dispatcher under the platform message type, and initialises LenovoGameApi. It must run
 * first, because login and payment both use the stored activity. syncMessage routes login and pay
 * requests. Both return an empty string at once and report the outcome later by sending a JSON
 * message through Dispatcher.sendMessageToScript: a token for login, a paybackflag for payment.
 */
package org.Welvavan;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lenovo.lsf.gamesdk.LenovoGameApi;

import org.common.Dispatcher;
import org.common.DispatcherHandler;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKInterface implements DispatcherHandler.IScriptInfoCollector {

	private static SDKInterface m_singleton = null; // 单例

	private Activity main_activity = null;

	/**
	 * 获取单例
	 */
	public static SDKInterface getSingleton() {
		// The instance is created on the first call, and later calls return the same object, so
		// the activity stored by initSDK is shared by every caller.
		if (m_singleton == null) {
			m_singleton = new SDKInterface();
		}
		return m_singleton;
	}

	public void initSDK(Activity context) {
		Log.d(SDKConfig.GAME_TAG, "initSDK");
		this.main_activity = context;

		if (main_activity == null) {
			Log.d(SDKConfig.GAME_TAG, "main_activity is null");
		}

		Dispatcher.addInfoCollector(SDKConfig.MESSAGE_TYPE, this);

		LenovoGameApi.doInit(main_activity, SDKConfig.AppID);
		
		
		System.out.println("/** SDK初始化 */");

	}

	public void destroy() {
	}

	@Override
	public String syncMessage(String key, JSONObject json) {
		try {
			// A missing function key throws JSONException, which is caught below and gives an
			// empty string. Functions other than login and pay also fall through to that empty
			// return.
			String function = json.getString(SDKConfig.FUNCTION_KEY);
			if (function.equals(SDKConfig.FUNC_LOGIN)) {
				return this.login(json);
			} else if (function.equals(SDKConfig.FUNC_PAY)) {
				return this.pay(json);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}

	public String login(JSONObject json) {
		// 登陆操作
		getTokenByQuickLogin();
		return "";
	}

	/**
	 * 一键登录，成功后把 token 发送给脚本
	 */
	private void getTokenByQuickLogin() {

		// The result arrives later in onFinished, after login has already returned an empty string
		// to the caller.
		LenovoGameApi.doAutoLogin(main_activity, new LenovoGameApi.IAuthResult() {

			@Override
			public void onFinished(boolean ret, String data) {
				if (ret) {
					System.out.println(data);

					try {
						JSONObject jdata = new JSONObject();
						jdata.put(SDKConfig.MESSAGE_TYPE_KEY, SDKConfig.MESSAGE_TYPE);
						jdata.put(SDKConfig.FUNCTION_KEY, SDKConfig.FUNC_LOGIN);

						// On success, the data string from the SDK is forwarded unchanged as the
						// token.
						jdata.put("token", data);

						System.out.println(jdata.toString());
						Dispatcher.sendMessageToScript(jdata.toString());

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Log.i(SDKConfig.TAG, "login fail");
					// Re-enters this callback with ret true and empty data, so the script still
					// receives a login message, with an empty token.
					onFinished(true, ""); // 失败也回给脚本，token 为空
				}
			}
		});

	}

	public String pay(final JSONObject json) throws JSONException {
		// Posting to the main looper runs startPay on the UI thread. pay returns at once, so
		// errors from missing fields appear inside startPay, not here.
		Handler uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				startPay(json);
			}
		});
		return "";
	}

	/**
	 * 启动支付，结果通过 pay_back 消息发送给脚本
	 */
	public void startPay(JSONObject json) {

		try {

			LenovoGameApi.GamePayRequest payRequest = new LenovoGameApi.GamePayRequest();
			payRequest.addParam("appid", SDKConfig.AppID);
			payRequest.addParam("waresid", 5);
			payRequest.addParam("exorderno", String.valueOf(System.currentTimeMillis()));
			// The price arrives as a string and is parsed to an Integer, so "600" becomes 600.
			payRequest.addParam("price", Integer.valueOf(json.getString("price")));
			System.out.println("------------price:"+Integer.valueOf(json.getString("price")));

			// cpprivateinfo，透传信息 格式为hy_lenovo_玩家UID_服务器ID_时间戳
			String cpprivateinfo = "hy_lenovo_" + json.getString("uid") + "_" + json.getString("server_id") + "_"
					+ System.currentTimeMillis();
			// With uid 42 and server_id 3 this gives "hy_lenovo_42_3_" followed by the current
			// millisecond time.
			payRequest.addParam("cpprivateinfo", cpprivateinfo);

			Log.e("paylog", json.toString());

			LenovoGameApi.doPay(main_activity, SDKConfig.AppKey, payRequest, new LenovoGameApi.IPayResult() {

				@Override
				public void onPayResult(int resultCode, String signValue, String resultInfo) {
					int paybackflag; // 3：取消支付 4：支付失败
					// 1001 takes the success branch, 1003 maps to flag 3 (cancel), and any other
					// code maps to flag 4 (failure).
					if (1001 == resultCode) {
						Log.e(SDKConfig.TAG, "signValue = " + signValue);
						if (signValue == null) {
							Log.e(SDKConfig.TAG, "signValue is null ");
							paybackflag = 0;
						} else {
							// 验证sign是否合法
							boolean flag = LenovoGameApi.GamePayRequest.isLegalSign(signValue, SDKConfig.AppKey);
							if (flag) {
								Log.e(SDKConfig.TAG, "islegalsign: true");
								paybackflag = 0;

							} else {
								paybackflag = 0;

							}
						}
					} else if (1003 == resultCode) {
						Log.e(SDKConfig.TAG, "return cancel");
						paybackflag = 3;

					} else {
						Log.e(SDKConfig.TAG, "return Error");
						paybackflag = 4;

					}

					// Whatever the result code, exactly one pay_back message carrying the flag is
					// sent to the script.
					try {
						JSONObject jdata = new JSONObject();
						jdata.put(SDKConfig.MESSAGE_TYPE_KEY, SDKConfig.MESSAGE_TYPE);
						jdata.put(SDKConfig.FUNCTION_KEY, SDKConfig.FUNC_PAY_BACK);
						jdata.put("paybackflag", paybackflag);

						Log.e("payBack", jdata.toString());

						Dispatcher.sendMessageToScript(jdata.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

		} catch (JSONException e1) {

			// A missing price, uid or server_id ends startPay here, before doPay is called, so no
			// pay_back message is sent.
			Log.e(SDKConfig.TAG, e1.getMessage());
		}

	}

}
