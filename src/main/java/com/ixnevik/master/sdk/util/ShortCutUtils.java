/*
 * Pins home-screen shortcuts that open an activity, choosing the mechanism by platform level. On
 * API 26 and later a ShortcutManager pin request is used. Below that, an INSTALL_SHORTCUT
 * broadcast goes to the launcher. Before sending it, addShortcut asks isShortCutExist, which reads
 * the launcher's favorites provider at the URI built by getAuthority. The shortcut opens a
 * caller-given activity, the calling activity itself, or EnterActivity carrying a "path" extra; no
 * state is kept between calls.
 */
package com.ixnevik.master.sdk.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevik.master.sdk.R;
import com.ixnevik.master.sdk.shortcut.EnterActivity;

import java.util.List;

public class ShortCutUtils
{
    private static final String TAG = "ShortcutUtils";

    public static void AddShortCut(Context context,
            Class cls_activity,
            Class cls_durable,
            String strShortCutId,
            int iShortCutIcon,
            String strShortCutLabel)
    {
        // Below API 26 nothing is pinned and only a warning is logged. On API 26+ a missing
        // ShortcutManager or a launcher that refuses pin requests also ends the call without any
        // message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            ShortcutManager localShortcutManager = (ShortcutManager)context.getSystemService(Context.SHORTCUT_SERVICE);
            if (localShortcutManager != null && localShortcutManager.isRequestPinShortcutSupported())
            {
                //动态创建快捷方式
                Intent setShortCutIntent = new Intent(context, cls_activity);
                // ShortcutInfo.Builder rejects an intent without an action, so ACTION_VIEW is set
                // before the shortcut is built.
                setShortCutIntent.setAction(Intent.ACTION_VIEW);

                ShortcutInfo localShortcutInfo = new ShortcutInfo.Builder(context, strShortCutId)
                        .setIcon(Icon.createWithResource(context, iShortCutIcon))
                        .setShortLabel(strShortCutLabel)
                        .setIntent(setShortCutIntent)
                        .build();

                // The launcher sends this broadcast to the cls_durable receiver only once the
                // shortcut is actually pinned. Request code 0 with FLAG_UPDATE_CURRENT means
                // repeated calls for the same receiver share one PendingIntent.
                Intent callbackIntent = new Intent(context, cls_durable);
                PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, 0,
                        callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                localShortcutManager.requestPinShortcut(localShortcutInfo,
                        localPendingIntent.getIntentSender());
            }
        }
        else
        {
            Log.w(TAG, "设备不支持在桌面创建快捷图标！");
        }
    }


    /**
     * Add shortcut
     *
     * @param activity   Activity
     * @param name       name
     * @param drawableId drawable ID
     */
    public static void addShortcut(Activity activity, String name, int drawableId) {
        // Decodes the drawable into a Bitmap and defers to the Bitmap overload, so both entry
        // points build the same launcher intent.
        addShortcut(activity, name, BitmapFactory.decodeResource(activity.getResources(), drawableId, null));
    }

    /**
     * Add shortcut
     *
     * @param activity Activity
     * @param name     name
     * @param bitmap   bitmap
     */
    public static void addShortcut(Activity activity, String name, Bitmap bitmap) {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        // The shortcut relaunches the calling activity's own class, resolved within the activity's
        // package.
        launcherIntent.setClassName(activity, activity.getClass().getName());
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            // Pre-O launchers offer no query API, so existence is checked through the favorites
            // provider, and a title match skips the broadcast. The "duplicate" extra below also
            // asks the launcher not to add a second copy.
            if (isShortCutExist(activity, name)) {
                Log.w(TAG, "shortcut already exist.");
                return;
            }
            Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            addShortcutIntent.putExtra("duplicate", false);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
            activity.sendBroadcast(addShortcutIntent);
        } else {
            ShortcutManager shortcutManager = (ShortcutManager) activity.getSystemService(Context.SHORTCUT_SERVICE);
            if (shortcutManager == null) {
                Log.e(TAG, "Create shortcut failed.ShortcutManager is null.");
                return;
            }

            // ACTION_MAIN is replaced by ACTION_VIEW for the pinned shortcut. The name serves as
            // shortcut id, short label and long label.
            launcherIntent.setAction(Intent.ACTION_VIEW);
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(activity, name)
                    .setShortLabel(name)
                    .setIcon(Icon.createWithBitmap(bitmap))
                    .setIntent(launcherIntent)
                    .setLongLabel(name)
                    .build();

            // The IntentSender fires when pinning succeeds, so confirming the pin starts the same
            // activity once more through this PendingIntent.
            PendingIntent pi = PendingIntent.getActivity(activity, 0, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            shortcutManager.requestPinShortcut(shortcutInfo, pi.getIntentSender());
        }
    }

    /**
     * Verify that the shortcut already exists
     *
     * @param context Context
     * @param name    name
     * @return true: have ; false: not have
     */
    public static boolean isShortCutExist(Context context, String name) {
        boolean isInstallShortcut = false;
        // A null context or empty name returns false without any query. An exception from the
        // provider is only logged and also yields false.
        if (null != context && !TextUtils.isEmpty(name)) {
            final String AUTHORITY = getAuthority();
            ContentResolver cr = context.getContentResolver();
            if (TextUtils.isEmpty(AUTHORITY)) {
                return false;
            }
            try {
                final Uri CONTENT_URI = Uri.parse(AUTHORITY);
                // Matches rows whose title equals the trimmed name, e.g. " Home " searches
                // title="Home". Any matching row counts as installed, whatever its icon.
                Cursor cursor = cr.query(CONTENT_URI, new String[]{"title", "iconResource"},
                        "title=?", new String[]{name.trim()}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    isInstallShortcut = true;
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "isShortCutExist:" + e.getMessage());
            }
        }
        return isInstallShortcut;
    }

    /**
     * Returns a full content URI for the launcher favorites table, not just an authority, and
     * picks the provider by SDK level. Below 8 it uses the original launcher, 8 through 19 use
     * launcher2, and 20 and later use launcher3; for example, SDK 19 selects
     * com.android.launcher2.settings.
     */
    public static String getAuthority() {
        String authority;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            authority = "com.android.launcher.settings";
        else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            authority = "com.android.launcher2.settings";
        else
            authority = "com.android.launcher3.settings";
        return "content://" + authority + "/favorites?notify=true";
    }


    public static void ShortCut(Context ctx, String strShortCutLabel, String PushUrl)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            ShortcutManager shortcutManager = (ShortcutManager)ctx.getSystemService(Context.SHORTCUT_SERVICE);

            List<ShortcutInfo> localList = shortcutManager.getPinnedShortcuts();
            boolean bExist = false;

            for (ShortcutInfo item : localList)
            {
                // A fixed id marks this shortcut. Once it is pinned, later calls on API 26+ do
                // nothing, even with a different label or URL.
                if ("com.itx.shortcut".equals(item.getId()))
                {
                    bExist = true;
                    break;
                }
            }

            if (!bExist)
            {
                if (shortcutManager.isRequestPinShortcutSupported())
                {
                    //创建快捷方式
                    Intent setShortCutIntent = new Intent(ctx.getApplicationContext(), EnterActivity.class);
                    setShortCutIntent.setAction(Intent.ACTION_VIEW);

                    //参数传递给快捷方式
                    Bundle bundle = new Bundle();
                    // EnterActivity receives the push URL as the "path" extra of its launch
                    // intent.
                    bundle.putString("path", PushUrl);
                    setShortCutIntent.putExtras(bundle);

                    ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(ctx, "com.itx.shortcut")
                            .setIcon(Icon.createWithResource(ctx, R.mipmap.ic_launcher))
                            .setShortLabel(strShortCutLabel)
                            .setIntent(setShortCutIntent)
                            .build();

                    // No callback is passed, so the caller never learns whether the pin was
                    // accepted.
                    shortcutManager.requestPinShortcut(pinShortcutInfo, null);
                }
            }
        }
        else
        {
            //创建快捷方式
            Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

            //快捷方式名称
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, strShortCutLabel);
            // Pre-O launchers get the icon as a resource reference to this package's launcher icon
            // rather than as a bitmap.
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
                    ctx,
                    R.mipmap.ic_launcher);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            addShortcutIntent.putExtra("duplicate", false);//设置不允许重复创建

            //参数传递给快捷方式
            Intent intent = new Intent(ctx, EnterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("path", PushUrl);
            intent.putExtras(bundle);

            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

            ctx.sendBroadcast(addShortcutIntent);

        }
    }
}
