/*
 * Shows device identifiers, the system version, the user name and the group in text views filled
 * once in onCreate. Two of the text views act as buttons that each open a non-cancelable dialog
 * listing application ids. The whitelist dialog lists apps from AppUtils under a title built from
 * the white names in Constants. The blacklist dialog lists apps parsed from the black applications
 * JSON in Constants. If a dialog's required list is empty, a toast is shown and no dialog opens.
 */
package com.ixnevik.master.entry.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnevik.library.core.util.CollectionUtils;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.library.core.util.Res;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.library.core.util.ToastUtils;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.bean.AppInfo;
import com.ixnevik.master.sdk.util.AppUtils;
import com.ixnevik.master.sdk.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoActivity extends BaseActivity {
    @BindView(R.id.deviceId1)
    TextView mDeviceIdView1;
    @BindView(R.id.sn)
    TextView mSnView;
    @BindView(R.id.mac)
    TextView mMacView;
    @BindView(R.id.deviceId2)
    TextView mDeviceIdView2;
    @BindView(R.id.meid)
    TextView meidView;
    @BindView(R.id.whiteList)
    TextView mWhiteListView;
    @BindView(R.id.blackList)
    TextView mBlackListView;

    @BindView(R.id.systemVersion)
    TextView mSystemVersionView;
    @BindView(R.id.ndevor_username)
    TextView mNdevorUserNameView;
    @BindView(R.id.ndevor_group)
    TextView mNdevorGroupView;

    /**
     * Each click creates a new adapter and list view, while the backing data list is reused and
     * cleared.
     */
    ArrayAdapter<String> whiteAdapter;
    ListView whiteListView;
    List<String> whiteData = new ArrayList<>();

    ArrayAdapter<String> blackAdapter;
    ListView blackListView;
    List<String> blackData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.device_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.device_info));

        mSnView.setText(DeviceUtils.getSN());
        mMacView.setText(DeviceUtils.getMACAddress());
        mDeviceIdView1.setText(DeviceUtils.getIMEI1());
        mDeviceIdView2.setText(DeviceUtils.getIMEI2());

        String meidText = DeviceUtils.getMEID();
        meidView.setText(meidText);

        mWhiteListView.setText(R.string.view_whitelist);
        mBlackListView.setText(R.string.view_blacklist);

        String osversion = DeviceUtils.getSysVersion();
        mSystemVersionView.setText(osversion);
        mNdevorUserNameView.setText(Constants.getNdevorUserName());

        mNdevorGroupView.setText(Constants.getGroup());

        initClick();
    }

    private void initClick(){
        mWhiteListView.setOnClickListener((v) -> {
            View v1 = getLayoutInflater().inflate(R.layout.controller_volume, null, false);
            whiteListView = v1.findViewById(R.id.whiteListView);
            // The adapter is built over whiteData before that list is cleared and refilled;
            // ArrayAdapter keeps the same list, so the rows added below appear when the dialog
            // shows.
            whiteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, whiteData);
            whiteListView.setAdapter(whiteAdapter);
            whiteData.clear();
            // A null result is treated as no apps, and whiteData stays empty.
            List<AppInfo> appInfos = AppUtils.getNeedUploadWhiteList();
            if(appInfos != null){
                for (int i = 0; i < appInfos.size(); i++) {
                    AppInfo info = appInfos.get(i);
                    String applicationId = info.getApplicationId();
                    whiteData.add(applicationId);
                }
            }
            // Without any white names, only the toast appears, even if whiteData already holds app
            // ids.
            List<String> tempList = JsonUtils.fromJsonToList(Constants.getWhiteNames(), String.class);
            if(CollectionUtils.isEmpty(tempList)){
                ToastUtils.showToast(mContext, R.string.no_inherited_whitelist);
                return;
            }
            String title = "";
            // Joins the names with a trailing comma: ["A","B"] gives the title "A,B,".
            for (int i = 0; i < tempList.size(); i++) {
                title += tempList.get(i) + ",";
            }
            if (StringUtils.isEmpty(title)) {
                title = Res.getString(R.string.whitelist);
            }
            // An empty list gets one placeholder row so that the dialog never shows blank.
            if (CollectionUtils.isEmpty(whiteData)) {
                whiteData.add(Res.getString(R.string.no_whitelist));
            }
            new AlertDialog.Builder(mContext)
                    .setTitle(title)//设置对话框标题
                    .setCancelable(false)
                    .setView(v1)
                    .setPositiveButton("OK", (DialogInterface dialog, int which) -> {
                        dialog.dismiss();
                    })
                    .show();
        });

        mBlackListView.setOnClickListener(v -> {
            View v1 = getLayoutInflater().inflate(R.layout.controller_volume2, null, false);
            blackListView = v1.findViewById(R.id.blackListView);
            blackAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, blackData);
            blackListView.setAdapter(blackAdapter);
            blackData.clear();
            // A missing or empty blacklist aborts here, before the names are read.
            List<AppInfo> appInfos = JsonUtils.fromJsonToList(Constants.getBlackApplications(), AppInfo.class);
            if(CollectionUtils.isEmpty(appInfos)){
                ToastUtils.showToast(mContext, R.string.no_inherited_blacklist);
                return;
            }
            for (int i = 0; i < appInfos.size(); i++) {
                String applicationId = appInfos.get(i).getApplicationId();
                String applicationName = appInfos.get(i).getApplicationName();
                blackData.add(applicationId);
            }
            List<String> tempList = JsonUtils.fromJsonToList(Constants.getBlackNames(), String.class);
            String title = "";
            // Unlike the whitelist path, a null names list is tolerated here and just leaves the
            // title empty.
            for (int i = 0; tempList != null && i < tempList.size(); i++) {
                title += tempList.get(i) + ",";
            }
            // Reached when no black names are stored, so the generic blacklist title is used.
            if (StringUtils.isEmpty(title)) {
                title = getString(R.string.blacklist);
            }
            if (CollectionUtils.isEmpty(blackData)) {
                blackData.add(getString(R.string.no_blacklist));
            }
            new AlertDialog.Builder(mContext)
                    .setTitle(title)//设置对话框标题
                    .setCancelable(false)
                    .setView(v1)
                    .setPositiveButton("OK", (DialogInterface dialog, int which) -> {
                        dialog.dismiss();
                    })
                    .show();
        });
    }

}
