/*
 * Shares a web page to a WeChat chat through the open SDK. It builds a webpage message from the
 * URL, title and description, wraps it in a send request for the chat-session scene, and hands the
 * request to the WeChat app. If WeChat is not installed, it shows a toast and sends nothing.
 */
package com.qt.tech.utils;

import android.app.Activity;
import android.widget.Toast;

import com.qt.tech.application.RBBaseApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WXShareUtil {

    /**
     * 分享网页给微信好友；WXEntryActivity收到结果时按isShare当作分享处理
     */
    public static void WXWebpageShare(String url, String title, String description, Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, RBBaseApplication.APP_ID, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time-based transaction tells the requests of separate shares apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Set before the request is sent, so the flag is in place whenever the reply comes back.
        RBBaseApplication.isShare = true;
        api.sendReq(req);
    }
}
