/*
 * Builds the JSON envelope sent with a request: the current time under "t", the token, and an
 * optional payload nested under "data".
 */
package com.dalleno.tatus.common.work.http;

import com.dalleno.tatus.common.utils.DateHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpParams {

	public static JSONObject encode(String token) throws JSONException {
		return encode(token, null);
	}

	public static JSONObject encode(String token, JSONObject d) throws JSONException {
		JSONObject json = new JSONObject();
		// When d is null the "data" key is left out entirely rather than set to JSON null.
		json.put("t", DateHelper.currentSecond()).put("token", token);
		if (d != null) {
			json.put("data", d);
		}
		return json;
	}
}
