/*
 * Routes messages from the script to handlers registered by message_type, and queues messages for
 * the script to fetch. syncMessage parses the text as JSON, looks up a collector by its
 * message_type and returns that collector's answer. It returns an empty string and logs when the
 * text is not JSON or no collector is registered. Messages going the other way are added by
 * sendMessageToScript and taken in the same order by pollMessage.
 */
package org.common;

import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 脚本与 Java 之间的消息桥
 */
public class Dispatcher {

	private static final String TAG = "Dispatcher";

	/**
	 * A later addInfoCollector call with the same key replaces the earlier collector.
	 */
	private static HashMap<String, DispatcherHandler.IScriptInfoCollector> m_collectors = new HashMap<String, DispatcherHandler.IScriptInfoCollector>();

	/**
	 * A concurrent queue, so adding and polling need no outside locking.
	 */
	private static ConcurrentLinkedQueue<String> m_messages = new ConcurrentLinkedQueue<String>();

	public static void addInfoCollector(String key, DispatcherHandler.IScriptInfoCollector collector) {
		m_collectors.put(key, collector);
	}

	/**
	 * 脚本调用 Java：按 message_type 交给注册的处理者
	 */
	public static String syncMessage(String message) {
		try {
			JSONObject json = new JSONObject(message);
			// A missing message_type gives an empty key here rather than an exception.
			String type = json.optString("message_type");
			DispatcherHandler.IScriptInfoCollector collector = m_collectors.get(type);
			if (collector != null) {
				return collector.syncMessage(type, json);
			}
			Log.e(TAG, "no collector for message_type: " + type);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
		return "";
	}

	/**
	 * 发给脚本的消息，按顺序等脚本取走
	 */
	public static void sendMessageToScript(String message) {
		m_messages.add(message);
	}

	/**
	 * 脚本取下一条消息，没有则为 null
	 */
	public static String pollMessage() {
		return m_messages.poll();
	}

}
