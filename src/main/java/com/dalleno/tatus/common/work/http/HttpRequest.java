/*
 * Performs blocking GET and POST calls through OkHttp and returns the response body either as text
 * or as a parsed JSONObject. Each method first checks connectivity through NetHelper, then builds
 * a fresh client with 30-second connect and read timeouts and executes the call on the calling
 * thread. Only status 200 counts as success. Any other status closes the response and throws
 * XHttpException with the text from HttpMessage.GET_FAIL_INFO.
 */
package com.dalleno.tatus.common.work.http;

import com.dalleno.tatus.common.utils.NetHelper;
import com.dalleno.tatus.common.work.exception.XHttpException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
	/**
	 * In milliseconds, so 30000 gives 30 seconds each for connecting and for reading.
	 */
	private static final int HTTP_TIME_OUT = 30000;
	
	public static String get(String url) throws IOException, XHttpException {
		// Fails fast with XHttpException, before any socket work, when NetHelper reports no
		// connection.
		if (!NetHelper.isConnect()) {
			throw new XHttpException("网络连接似乎已断开");
		}
		// A new client is built on every call, so no connection pool or settings are shared
		// between requests.
		OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
				.readTimeout(HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
				.build();
		// execute() blocks the caller until a response arrives. Transport failures and timeouts
		// come out as IOException.
		Response response = mOkHttpClient.newCall(new Request.Builder().url(url).build()).execute();
		int code = response.code(); 
		// Only exactly 200 is accepted. A 201 or 204, for example, goes to the failure branch and
		// yields the generic message with that code.
		if (code == 200) {
			// string() reads the whole body into memory and releases the response.
			return response.body().string();
		} else {
			// The failure body is never read, so the response is closed here to free the
			// connection before throwing.
			response.close();
			throw new XHttpException(HttpMessage.GET_FAIL_INFO(code));
		}
	}

	public static JSONObject getJSON(String url) throws IOException, XHttpException, JSONException {
		if (!NetHelper.isConnect()) {
			throw new XHttpException("网络连接似乎已断开");
		}
		OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
				.readTimeout(HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
				.build();
		Response response = mOkHttpClient.newCall(new Request.Builder().url(url).build()).execute();
		int code = response.code();
		if (code == 200) {
			// If the body is not a JSON object, the constructor throws JSONException to the
			// caller.
			return new JSONObject(response.body().string());
		} else {
			response.close();
			throw new XHttpException(HttpMessage.GET_FAIL_INFO(code));
		}
	}

	public static String post(String url) throws IOException, XHttpException {
		if (!NetHelper.isConnect()) {
			throw new XHttpException("网络连接似乎已断开");
		}
		OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
				.readTimeout(HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
				.build();
		// Sends a POST with a zero-length body and no media type.
		Response response = mOkHttpClient.newCall(new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])).build()).execute();
		int code = response.code();
		if (code == 200) {
			return response.body().string();
		} else {
			response.close();
			throw new XHttpException(HttpMessage.GET_FAIL_INFO(code));
		}
	}

	/**
	 * The caller's RequestBody supplies both the content and its content type.
	 */
	public static String post(String url, RequestBody body) throws IOException, XHttpException {
		if (!NetHelper.isConnect()) {
			throw new XHttpException("网络连接似乎已断开");
		}
		OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
				.readTimeout(HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
				.build();
		Response response = mOkHttpClient.newCall(new Request.Builder().url(url).post(body).build()).execute();
		int code = response.code();
		if (code == 200) {
			return response.body().string();
		} else {
			response.close();
			throw new XHttpException(HttpMessage.GET_FAIL_INFO(code));
		}
	}

	/**
	 * Same empty-body POST as post(url), with the 200 body parsed as a JSONObject.
	 */
	public static JSONObject postJSON(String url) throws IOException, XHttpException, JSONException {
		if (!NetHelper.isConnect()) {
			throw new XHttpException("网络连接似乎已断开");
		}
		OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
				.readTimeout(HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
				.build();
		Response response = mOkHttpClient.newCall(new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])).build()).execute();
		int code = response.code();
		if (code == 200) {
			return new JSONObject(response.body().string());
		} else {
			response.close();
			throw new XHttpException(HttpMessage.GET_FAIL_INFO(code));
		}
	}

	/**
	 * Same as post(url, body), except that the 200 body must parse as a JSONObject.
	 */
	public static JSONObject postJSON(String url, RequestBody body) throws IOException, XHttpException, JSONException {
		if (!NetHelper.isConnect()) {
			throw new XHttpException("网络连接似乎已断开");
		}
		OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
				.readTimeout(HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
				.build();
		Response response = mOkHttpClient.newCall(new Request.Builder().url(url).post(body).build()).execute();
		int code = response.code();
		if (code == 200) {
			return new JSONObject(response.body().string());
		} else {
			response.close();
			throw new XHttpException(HttpMessage.GET_FAIL_INFO(code));
		}
	}
}
