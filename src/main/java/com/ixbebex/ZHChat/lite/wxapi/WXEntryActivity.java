/*
 * Receives WeChat SDK callbacks for this app. onCreate builds an IWXAPI with the app id from
 * EnvironmentHelper and hands it the launching intent, and onNewIntent does the same for later
 * intents. The SDK then calls back onReq or onResp on this activity. onResp closes the activity
 * and shows a short toast chosen from the response's error code.
 */
package com.ixbebex.ZHChat.lite.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixbebex.ZHChat.environment.helper.EnvironmentHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{

	private IWXAPI	wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, EnvironmentHelper.getWxId(), true);
		wxApi.handleIntent(getIntent(), this);
		Log.e(WXEntryActivity.class.getSimpleName(), "微信ActivityOncreate"); 
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent() calls see this newest one, not the
		// intent that first launched the activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.e(WXEntryActivity.class.getSimpleName(), "微信请求="+req.toString());

	}

	@Override
	public void onResp(BaseResp resp) {
		// finish() only schedules the close, so the logging and the toast below still run after
		// it.
		finish();
		Log.e(WXEntryActivity.class.getSimpleName(), "微信响应="+resp.openId+"="+resp.transaction+"="+resp.getType()+"="+resp.checkArgs()+"="+resp.errCode+"="+resp.errStr);
		 String result;

	        // map the response code to a user-visible message
	        switch (resp.errCode) {
	        // Only 0, -2, -6 and -3 get their own text; any other code, such as -4 or -5, falls
	        // through to the generic unknown-error message.
	        case 0:
	            result = "微信响应成功";
	            break;
	        case -2:
	            result = "微信用户取消";
	            break;
	        case -6:
	            result = "微信鉴权错误";
	            break;
	        case -3:
	            result = "微信操作失败";
	            break;
	        default:
	            result = "微信未知错误";
	            break;
	        }

	        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}

}
