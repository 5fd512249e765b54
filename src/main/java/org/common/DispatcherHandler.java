/*
 * Declares the callback that Dispatcher calls with the message_type and the whole parsed message.
 */
package org.common;

import org.json.JSONObject;

public class DispatcherHandler {

	/**
	 * 接收脚本消息的处理者，按 message_type 注册到 Dispatcher
	 */
	public interface IScriptInfoCollector {
		String syncMessage(String key, JSONObject json);
	}

}
