/*
 * Receives WeChat SDK callbacks: onCreate hands the launching intent to the SDK, which calls
 * onResp with the result, and each response finishes the activity. A successful login also passes
 * its authorization code to other components over EventBus, while RBBaseApplication.isShare marks
 * a share result and is reset once consumed.
 */
package com.qt.tech.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.qt.tech.application.RBBaseApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the EventBus subscription lasts only
        // as long as the activity.
        EventBus.getDefault().register(this);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            // No break here: a denied authorization falls through and is handled like a user
            // cancel.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (RBBaseApplication.isShare) {
                    RBBaseApplication.isShare = false;
                    finish();
                } else {
                    finish();
                    // A success that is not a share is treated as a login, so the response is read
                    // as SendAuth.Resp and its code is posted as a plain String event.
                    String code = ((SendAuth.Resp) resp).code;
                    EventBus.getDefault().post(code);
                }
                break;
            default:
                finish();
                break;
        }
    }

    @Subscribe
    public void finishActivity(String params) {
    }

    @Override
    protected void onPause() {
        // Passing 0, 0 suppresses the exit animation as the activity leaves.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
