/*
 * Receives WeChat SDK payment callbacks. It builds and registers an IWXAPI with the "wchat_appid"
 * config value, and passes each incoming intent to the SDK, which calls back onReq or onResp. For
 * pay-type responses, onResp posts a "wxpay" EvtMessage through EventBus: code 200 on success, 300
 * when sending failed, 301 when the user cancelled. Other codes post nothing, and every callback
 * finishes the activity.
 */
package com.dalleno.tatus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalleno.tatus.components.message.EvtMessage;
import com.dalleno.tatus.config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI iwxapi;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iwxapi = WXAPIFactory.createWXAPI(this,AppConfig.params("wchat_appid"), false);
		iwxapi.registerApp(AppConfig.params("wchat_appid"));
		iwxapi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Also used when the activity is reused for a new intent, after setIntent so getIntent
		// matches what the SDK handled.
		iwxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		// Requests are ignored and the activity closes at once.
		this.finish();
	}

	@Override
	public void onResp(BaseResp baseResp) {
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK: {
			// Only pay responses post; a success of another command type posts no event.
			if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				try {
					EventBus.getDefault().post(new EvtMessage("wxpay",new JSONObject().put("code", 200).put("msg", "微信支付回调成功")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		// A sending failure maps to code 300.
		case BaseResp.ErrCode.ERR_SENT_FAILED: {
			if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				try {
					EventBus.getDefault().post(new EvtMessage("wxpay",
							new JSONObject().put("code", 300)
									.put("msg", "微信支付回调失败")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		// A user cancel maps to code 301, so subscribers can tell it apart from a failure.
		case BaseResp.ErrCode.ERR_USER_CANCEL: {
			if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				try {
					EventBus.getDefault().post(new EvtMessage("wxpay",
							new JSONObject().put("code", 301)
									.put("msg", "用户已取消微信支付")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		// Other codes, such as auth denied, post no event.
		default:
			break;
		}
		// Runs after every branch, so the activity always closes after a response.
		this.finish();
	}
}
