// Stand-in for the WeChat SDK factory: requests are accepted; an intent answers only with a "_wxapi_baseresp_errcode" extra.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	public static BaseReq last; // the last request sent

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			// Launches nothing, unlike the WeChat SDK, which opens WeChat.
			public boolean sendReq(BaseReq req) {
				last = req;
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
