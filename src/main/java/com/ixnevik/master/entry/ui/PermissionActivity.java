/*
 * Holds the app at a permission check until a fixed set of runtime permissions is granted, plus
 * notification policy access on API 23 and up, then moves to AdminActiveActivity. The checks run
 * in onCreate and again in onResume, so returning from a system settings screen re-evaluates them.
 * While something is missing, a list shows each permission with a green or red mark, and the next
 * button requests all of them at once through RxPermissions. If a grant still leaves a check
 * failing, notification policy settings open; if a denial can no longer be asked again, the app
 * details settings open.
 */
package com.ixnevik.master.entry.ui;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.frame.view.list.SimpleRecyclerAdapter;
import com.ixnevik.frame.view.list.ViewHolder;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.data.bean.PermissionAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends BaseActivity {

    @BindView(R.id.list)
    SwipeMenuRecyclerView mRecyclerView;

    /**
     * Permission rows built by initPermissions; both the checks and the request array come from
     * this list, so a row added here is checked and requested too.
     */
    List<PermissionAdapter> mPermissionAdapters;

    /**
     * Created only by showPermissions, which onCreate calls when a check fails; onResume and a
     * denied request refresh it.
     */
    SimpleRecyclerAdapter<PermissionAdapter> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.permission_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initPermissions();
        if (havePermission()) {
            onCheckSuccess();
        } else {
            showPermissions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (havePermission()) {
            onCheckSuccess();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initPermissions() {
        // A capacity of 6 fits the five fixed rows plus the API 23 row.
        mPermissionAdapters = new ArrayList<>(6);
        mPermissionAdapters.add(new PermissionAdapter(getString(R.string.equipment_state), Manifest.permission
                .READ_PHONE_STATE));
        mPermissionAdapters.add(new PermissionAdapter(getString(R.string.file_storage), Manifest.permission
                .WRITE_EXTERNAL_STORAGE));
        mPermissionAdapters.add(new PermissionAdapter(getString(R.string.camera), Manifest.permission.CAMERA));
        mPermissionAdapters.add(new PermissionAdapter(getString(R.string.location), Manifest.permission
                .ACCESS_COARSE_LOCATION));
        mPermissionAdapters.add(new PermissionAdapter(getString(R.string.call), Manifest.permission.CALL_PHONE));

        // ACCESS_NOTIFICATION_POLICY exists from API 23 on, so older devices get five rows.
        if (Build.VERSION.SDK_INT >= 23) {
            mPermissionAdapters.add(new PermissionAdapter(getString(R.string.disturb), Manifest.permission
                    .ACCESS_NOTIFICATION_POLICY));
        }
    }

    private void showPermissions() {
        mAdapter = new SimpleRecyclerAdapter<PermissionAdapter>(mRecyclerView, mPermissionAdapters) {
            @Override
            public int getItemLayout() {
                return R.layout.permission_item;
            }

            @Override
            public void onBindData(ViewHolder holder, PermissionAdapter item, int pos) {
                holder.setText(R.id.text1, item.name);
                holder.setImageViewDrawable(R.id.check, item.getEnable(mContext) ? R.drawable.ic_check_green_24dp : R
                        .drawable.ic_uncheck_red_24dp);
            }
        };
    }

    private boolean havePermission() {
        for (PermissionAdapter permission : mPermissionAdapters) {
            if (!permission.getEnable(mContext)) {
                return false;
            }
        }
        // Besides the listed rows, notification policy access must also be granted; it is checked
        // separately through NotificationManager.
        if (!notificationPermission()) {
            return false;
        }
        return true;
    }

    /**
     * True when some permission is not granted and the system will no longer show a rationale for
     * it; after a denial this means the request dialog cannot reappear, so only the settings
     * screen can grant it.
     */
    private boolean noMoreRequest() {
        for (PermissionAdapter permission : mPermissionAdapters) {
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(mContext, permission
                    .permission) && !ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission
                    .permission)) {
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.next)
    public void onNext() {
        requestPermission();
    }

    private void requestPermission() {
        // The array follows list order, one entry per row.
        String[] permissions = new String[mPermissionAdapters.size()];
        for (int i = 0; i < mPermissionAdapters.size(); i++) {
            permissions[i] = mPermissionAdapters.get(i).permission;
        }

        new RxPermissions(this).request(permissions).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                BaseObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // RxPermissions' request emits true only when every requested permission
                        // was granted.
                        if (aBoolean) {
                            // Runtime grants alone may not satisfy havePermission, because
                            // notification policy access is granted in a system settings screen,
                            // opened here; onResume re-checks on return.
                            if (havePermission()) {
                                onCheckSuccess();
                            } else {
                                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                PermissionActivity.this.startActivity(intent);
                            }
                        } else {
                            // Redraws the marks so that newly granted rows turn green.
                            mAdapter.notifyDataSetChanged();
                            if (noMoreRequest()) {
                                onGuidePermission();
                            }
                        }
                    }
                });
    }

    private void onCheckSuccess() {
        startActivity(new Intent(mContext, AdminActiveActivity.class));
        // Finishing keeps the user from navigating back to this check screen.
        finish();
    }

    /**
     * 如果应用权限被用户拒绝，并设置了不再提示，可进入设置页面，请用户手动更改权限
     */
    private void onGuidePermission() {
        showInstalledAppDetails(mContext, mContext.getPackageName());
    }

    /**
     * @param context     上下文
     * @param packageName 要跳转的应用包名
     */
    public static void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // From API 9 on, the app details screen is opened by action with a package URI; older
        // devices target the settings component directly, with the package name stored under a key
        // that depends on the API level.
        if (apiLevel >= 9) {
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
        } else {
            final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
            final String appDetailPkgName = "com.android.settings.InstalledAppDetails";
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", appDetailPkgName);
            intent.putExtra(appPkgName, packageName);
        }
        // NEW_TASK lets a Context that is not an activity start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private boolean notificationPermission() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Below API 23 there is no policy access to grant, so the check passes.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean isOpen = manager.isNotificationPolicyAccessGranted();
            if (!isOpen) {
                return false;
            }
        }
        return true;
    }
}
