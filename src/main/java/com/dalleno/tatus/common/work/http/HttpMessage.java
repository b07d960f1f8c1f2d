/*
 * Maps an HTTP status code to a Chinese user-facing failure message, with a generic message
 * carrying the code for any status not listed.
 */
package com.dalleno.tatus.common.work.http;

public class HttpMessage {
	public static String GET_FAIL_INFO(int code) {
		if (code == 0) {
			return "网络请求失败,请稍后再试";
		} else if (code == 504) {
			return "服务器没有响应,请稍后再试";
		} else if (code == 408) {
			return "连接已超时,请稍后再试";
		} else if (code == 404) {
			return "访问地址不存在";
		} else {
			return "发生未知错误,错误代码" + code;
		}
	}

}
