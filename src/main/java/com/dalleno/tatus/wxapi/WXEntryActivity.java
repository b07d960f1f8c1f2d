/*
 * Receives WeChat SDK callbacks for login authorization. On create, and again on each new intent,
 * it builds an IWXAPI from the "wchat_appid" config value, registers the app and hands the intent
 * to the SDK, which calls onReq or onResp on this activity. A granted auth posts a "wxlogin"
 * EvtMessage with code 200 and the auth code in "resp_code". A denied auth posts code 300. Each
 * callback then finishes the activity.
 */
package com.dalleno.tatus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalleno.tatus.components.message.EvtMessage;
import com.dalleno.tatus.config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI iwxapi;

	/**
	 * register WChat and handle wx result
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iwxapi = WXAPIFactory.createWXAPI(this, AppConfig.params("wchat_appid"), false);
		// Registration and handleIntent must follow createWXAPI, because both use the instance it
		// returns.
		iwxapi.registerApp(AppConfig.params("wchat_appid"));
		iwxapi.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent just passed to the SDK.
		setIntent(intent);
		iwxapi.handleIntent(intent, this);

	}

	@Override
	public void onReq(BaseReq baseReq) {
		// Incoming requests are not handled; the activity simply closes.
		this.finish();
	}

	@Override
	public void onResp(BaseResp baseResp) {
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK: {
				// The type check limits the post to auth responses, so other successful commands
				// send nothing.
				if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
					// 用户同意
					SendAuth.Resp temp = (SendAuth.Resp) baseResp;
					String code = temp.code;
					try {
						EventBus.getDefault().post(new EvtMessage("wxlogin",
								new JSONObject().put("code", 200).put("msg", "获取Code成功")
										.put("resp_code",code)));
					}catch (JSONException e){
						e.printStackTrace();
					}
				}
				break;
			}
			case BaseResp.ErrCode.ERR_AUTH_DENIED: {
				// 用户拒绝
				if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
					try {
					EventBus.getDefault().post(new EvtMessage("wxlogin",
							new JSONObject().put("code", 300).put("msg", "微信授权失败,请重试")));
					}catch (JSONException e){
						e.printStackTrace();
					}
				}
				break;
			}
			// Any other code, such as a user cancel, posts no event, so "wxlogin" subscribers hear
			// nothing back.
			default: {
				// 其他情况

				break;
			}
		}
		// Reached after every branch, so the activity never stays open after a response.
		this.finish();
	}
}
