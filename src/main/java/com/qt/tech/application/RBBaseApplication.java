/*
 * Sets up process-wide services when the app starts: it reads a saved token from preferences,
 * initialises OkGo and, if the token is non-empty, adds it as an X-AUTH-TOKEN common header for
 * OkGo requests. It then initialises Constants, publishes the instance and a Handler, registers
 * with the WeChat API and starts the LanSo editor SDK. getInstance returns null before onCreate
 * runs and again after onTerminate clears it.
 */
package com.qt.tech.application;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lansosdk.videoeditor.LanSoEditor;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.qt.tech.Constants;
import com.qt.tech.utils.LogUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.alexrs.prefs.lib.Prefs;

import org.litepal.LitePalApplication;

public class RBBaseApplication extends LitePalApplication {
    private static final String TAG = "RBBaseApplication";
    public Handler mHandler;
    private static RBBaseApplication instance;
    public static RBBaseApplication getInstance() {
        return instance;
    }

    /**
     * app_id
     */
    public final static String APP_ID = "YOUR_WECHAT_APP_ID";

    public static boolean isFirst = true;

    public static boolean sqtIsFirst = true;

    private static IWXAPI wxapi;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static boolean isShare = false;

    @Override
    public void onCreate() {

        super.onCreate();
        String token = Prefs.with(this).getString("token", "");
        OkGo.init(this);
        if (!TextUtils.isEmpty(token)) {
            // An empty or missing token adds no header at all rather than a blank one.
            OkGo.getInstance().addCommonHeaders(new HttpHeaders("X-AUTH-TOKEN", token));
        }
        Constants.init(this);
        // instance is assigned only after Constants.init, so getInstance still returns null while
        // that call runs.
        instance = this;
        // onCreate runs on the main thread, so this Handler posts to the main looper.
        mHandler = new Handler();
        wxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        wxapi.registerApp(APP_ID);
        // 初始化lansongSDK
        LanSoEditor.initSDK(getApplicationContext(),null);
    }

    @Override public void onTerminate() {
        super.onTerminate();
        LogUtil.i("onTerminate...");
        mHandler = null;
        instance = null;
    }
}
