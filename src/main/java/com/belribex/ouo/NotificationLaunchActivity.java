/*
 * Opens MainActivity with the incoming Uri only when its scheme is "ahap" and its host is
 * "notification"; every path, including a null Uri, scheme or host, ends in finish(), so this
 * activity never stays open.
 */
package com.belribex.ouo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

public class NotificationLaunchActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取从 Intent 传进来的 Uri 数据
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
            return;
        }
        // 通过判断 Scheme 字段, 过滤非内部协议拉活
        String scheme = uri.getScheme();
        if (!"ahap".equals(scheme)) {
            finish();
            return;
        }
        // 通过判断 host 字段, 处理特定的业务逻辑
        String host = uri.getHost();
        if (host == null) {
            finish();
            return;
        }
        if ("notification".equals(host)) {
            MainActivity.startMainActivity(this, uri);
            finish();
        } else {
            finish();
        }
    }
}
