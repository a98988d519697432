/*
 * Uploads files with the Qiniu UploadManager through one lazily created instance. configuration()
 * points the upload zone at Url.UPLOAD_HOST and chooses HTTPS from its scheme; the constructor
 * builds the manager with that configuration. upLoad passes a plain path straight to the manager.
 * An address with a scheme is first read completely into memory through the app's ContentResolver,
 * and the bytes are sent. The result of each upload is only logged.
 */
package com.qt.tech.utils;

import android.net.Uri;

import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qt.tech.application.RBBaseApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 七牛上传：文件（本地路径，或 content:// / android.resource:// 地址）以 key 上传到 Url.UPLOAD_HOST 所在的存储
 */
public class QiNiuUtils {
    private static QiNiuUtils instance;
    private final UploadManager uploadManager;

    private QiNiuUtils() {
        uploadManager = new UploadManager(configuration());
    }

    /**
     * 上传到 Url.UPLOAD_HOST 所在存储的配置（发布视频的上传也用它）
     */
    public static Configuration configuration() {
        // 不向 SDK 的统计服务上报
        Config.isRecord = false;
        Config.isUpload = false;
        return new Configuration.Builder()
                .zone(new FixedZone(new String[]{Url.UPLOAD_HOST.replaceFirst("^https?://", "")}))
                .useHttps(Url.UPLOAD_HOST.startsWith("https"))
                .build();
    }

    /**
     * Synchronized, so that two threads calling at the same time do not each create a manager.
     */
    public static synchronized QiNiuUtils getIntance() {
        if (instance == null) {
            instance = new QiNiuUtils();
        }
        return instance;
    }

    public void upLoad(String path, String key, String token) {
        UpCompletionHandler handler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // info.error is logged only when the upload did not succeed.
                LogUtil.i("upload " + key + ": " + (info.isOK() ? "ok" : info.error));
            }
        };
        if (path != null && path.contains("://")) {
            try (InputStream in = RBBaseApplication.getInstance().getContentResolver().openInputStream(Uri.parse(path))) {
                // The whole file is held in memory before the upload starts.
                uploadManager.put(readAll(in), key, token, handler, null);
            } catch (IOException e) {
                LogUtil.i("upload " + key + ": " + e);
            }
        } else {
            uploadManager.put(path, key, token, handler, null);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads 8 KB at a time until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
