package me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class MarketLauncher {

    /**
     * 跳转应用市场
     */
    public static boolean startIntent(Activity activity, String packageName, Uri uri, boolean addFlags) {
        // Returns true if startActivityForResult did not throw, so callers can chain fallbacks by
        // checking the result.
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // 跳转应用市场的单独任务栈
        if (addFlags) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(uri);

        // A null or empty package leaves the target open: the intent is wrapped in a chooser with
        // an empty title so the user picks a store.
        if (packageName != null && !packageName.isEmpty()) {
            // 跳转应用市场
            intent.setPackage(packageName);
        } else {
            // 系统弹出应用市场选择框
            intent = Intent.createChooser(intent, "");
        }

        // If the pinned store package is not installed, starting the activity throws, which is
        // caught here and turned into false.
        try {
            System.out.println("Start " + intent);
            activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 跳转应用市场
     */
    public static boolean openStore(Activity activity, String store, String appId, boolean isGoodRating) {
        // No activity, no store can be started.
        if (activity == null) {
            return false;
        }
        if (store == null || store.equals("")) {
            // For example, a brand of "Xiaomi" becomes "xiaomi" and matches the case below.
            store = Build.BRAND.toLowerCase();
        }
        if (appId == null || appId.equals("")) {
            appId = activity.getPackageName();
        }
        Uri uri = Uri.parse("market://details?id=" + appId);
        boolean isStart = false;
        switch (store) {
            case "xiaomi":
            case "redmi": { // 小米
                isStart = startIntent(activity, "com.xiaomi.market", uri, true);
                break;
            }
            case "realme":
            case "oppo":
            case "oneplus": { // OPPO或OnePlus
                // The oaps comment deep link is tried only when a rating is requested for this
                // app's own package, first with the heytap package, then with the oppo one. It is
                // started without NEW_TASK.
                if (isGoodRating && activity.getPackageName().equals(appId)) {
                    Uri urim = Uri.parse("oaps://mk/developer/comment?pkg=" + appId);
                    isStart = startIntent(activity, "com.heytap.market", urim, false);
                    if (!isStart) {
                        isStart = startIntent(activity, "com.oppo.market", urim, false);
                    }
                }
                // Reached when no rating was requested or both comment links failed; opens the
                // plain details page with the same two packages in turn.
                if (!isStart) {
                    isStart = startIntent(activity, "com.heytap.market", uri, true);
                    if (!isStart) {
                        isStart = startIntent(activity, "com.oppo.market", uri, true);
                    }
                }
                break;
            }
            case "meizu": { // 魅族
                isStart = startIntent(activity, "com.meizu.mstore", uri, true);
                break;
            }
            case "vivo": { // vivo
                if (!isGoodRating) {
                    isStart = startIntent(activity, "com.bbk.appstore", uri, true);
                    break;
                }
                // A rating request adds th_name=need_comment to the details URI; if that start
                // fails, the plain URI is retried.
                Uri uriv = Uri.parse("market://details?id=" + appId + "&th_name=need_comment");
                isStart = startIntent(activity, "com.bbk.appstore", uriv, true);
                if (!isStart) {
                    isStart = startIntent(activity, "com.bbk.appstore", uri, true);
                }
                break;
            }
            case "huawei":
            case "honor": { // 华为
                isStart = startIntent(activity, "com.huawei.appmarket", uri, true);
                break;
            }
            case "google": { // 谷歌市场
                // The Play Store web URL is tried first and the market URI second, both pinned to
                // the Play Store package.
                Uri uriw = Uri.parse("https://play.google.com/store/apps/details?id=" + appId);
                isStart = startIntent(activity, "com.android.vending", uriw, true);
                if (!isStart) {
                    isStart = startIntent(activity, "com.android.vending", uri, true);
                }
                break;
            }
            default: { // 其他手机用户自己选择
                // Any unlisted store key, such as "samsung", passes an empty package, so
                // startIntent shows the chooser.
                isStart = startIntent(activity, "", uri, true);
                break;
            }
        }
        return isStart;
    }

}
