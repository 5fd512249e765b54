/*
 * Holds the shared string constants for script messages: the function key and its values, the
 * message type tag, the app credentials passed to LenovoGameApi, and two log tags.
 */
package org.Welvavan;

public class SDKConfig {
	public static final String FUNCTION_KEY = "function";
	
	public static final String FUNC_EXIT = "exit";
	
	public static final String FUNC_NOTIFY = "notify";
	public static final String FUNC_PAY = "pay";
	public static final String FUNC_PAY_BACK = "pay_back";
	public static final String FUNC_BACK_LOGIN = "backlogin";
	public static final String FUNC_QUIT = "quit";
	public static final String FUNC_LOGIN = "login";
	public static final String FUNC_SUBMIT = "submit";
	
	public static final String MESSAGE_TYPE_KEY = "message_type";
	/**
	 * initSDK registers the collector under this value, and every reply to the script carries it
	 * under MESSAGE_TYPE_KEY.
	 */
	public static final String MESSAGE_TYPE = "platform";
	
	
	public static final String AppID = "YOUR_APP_ID";
	public static final String AppKey = 
			"YOUR_APP_KEY";

	public static final String TestinAppKey = "YOUR_TESTIN_APP_KEY";
	
	/**
	 * GAME_TAG and TAG are not final, so other code can reassign them at runtime.
	 */
	public static String GAME_TAG = "quanmingrenzhe";	
	
	public static String TAG = "sample";
 
}
