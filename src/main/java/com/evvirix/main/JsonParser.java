/*
 * Joins the words of a JSON result shaped as {ws:[{cw:[{w:...}]}]}, taking the first cw entry of
 * each ws item in order, so items with w "he" and "llo" give "hello". On a parse error the words
 * gathered so far are returned.
 */
package com.evvirix.main;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {
	public static String parseResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);

			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// 转写结果词，默认使用第一个结果
				JSONArray items = words.getJSONObject(i)
						.getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}


}
