package com.ixnevik.master.entry.ui.push.apk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.frame.view.list.SimpleRecyclerAdapter;
import com.ixnevik.frame.view.list.ViewHolder;
import com.ixnevik.library.core.util.ApkUtils;
import com.ixnevik.library.core.util.BitFormatter;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.library.core.util.TimeUtils;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.data.biz.LoaderTaskManager;
import com.ixnevik.master.sdk.data.entity.push.PushApkEntity;
import com.ixnevik.master.sdk.loader.LoaderBundle;
import com.ixnevik.master.sdk.loader.LoaderStatus;
import com.ixnevik.master.sdk.loader.apk.ApkLoader;
import com.ixnevik.master.sdk.loader.apk.ApkLoaderGroup;

import java.util.List;

/**
 * Lists pushed APKs. A row shows live loader progress when a loader exists for the entity's uid,
 * and otherwise shows its stored task result.
 */
public class PushApkAdapter extends SimpleRecyclerAdapter<PushApkEntity> {
    public PushApkAdapter(SwipeMenuRecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public int getItemLayout() {
        return R.layout.push_apk_item;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        ProgressBar progressBar = viewHolder.getView(R.id.probar);
        // Max 100 matches the percentage computed in onBindData.
        progressBar.setMax((int)100);
        Button installbutton = viewHolder.getView(R.id.btn_install);
        installbutton.setOnClickListener(v -> {
            // Position is read at click time because the holder is reused for other rows.
            int position = viewHolder.getAdapterPosition();
            if (position < 0) {
                return;
            }
            PushApkEntity apkEntity = mDataList.get(position);
            ApkLoader loader = new LoaderTaskManager().createApkLoader(mContext, apkEntity);
            ApkLoaderGroup group = ApkLoaderGroup.getDefault();
            group.start(loader);
            // Redraws the row so it picks up the new loader's status.
            notifyItemChanged(position);
        });
        return viewHolder;
    }

    @Override
    public void onBindData(ViewHolder holder, PushApkEntity entity, int position) {
        TextView name = holder.getView(R.id.name);
        TextView time = holder.getView(R.id.time);
        TextView version = holder.getView(R.id.version);
        ProgressBar progressBar = holder.getView(R.id.probar);
        TextView progressInfo = holder.getView(R.id.proinfo);
        ImageView tag = holder.getView(R.id.tag);
        Button installbutton = holder.getView(R.id.btn_install);

        String timeStr = TimeUtils.formatTime(entity.getCreateTime());
        name.setText(entity.getPushFileName());
        time.setText(timeStr);
        // e.g. name "1.2" and code 5 show as "1.2.5".
        version.setText(entity.getPushVersionName() + "." + entity.getPushVersionCode());

        // Holders are recycled, so every optional view starts hidden and each branch shows only
        // what it needs.
        progressBar.setVisibility(View.GONE);
        progressInfo.setVisibility(View.GONE);
        tag.setVisibility(View.GONE);
        installbutton.setVisibility(View.GONE);

        ApkLoaderGroup group = ApkLoaderGroup.getDefault();
        ApkLoader loader = group.getLoader(entity.getUid());
        // An active loader takes precedence, and the return below skips the stored task result.
        if (loader != null) {
            progressInfo.setVisibility(View.VISIBLE);
            LoaderStatus status = loader.getStatus();
            LoaderBundle bundle = loader.getBundle();
            if (status == LoaderStatus.WAIT) {
                tag.setVisibility(View.VISIBLE);
                progressInfo.setText(R.string.wait_receive);
            } else if (status == LoaderStatus.ACTION) {
                //loading apk
                if (!StringUtils.isEmpty(bundle.msg)) {
                    progressInfo.setText(bundle.msg);
                } else {
                    //apk receiving
                    progressBar.setVisibility(View.VISIBLE);
                    tag.setVisibility(View.VISIBLE);
                    String currSize = BitFormatter.format(bundle.currentSize);
                    String totalSize = BitFormatter.format(bundle.totalSize);
                    String speed = BitFormatter.format(bundle.speed);

                    String remainingStr = mContext.getString(R.string.unknown);
                    if (bundle.speed > 0) {
                        // e.g. 10,000,000 total and 4,000,000 received at 1,000,000/s leaves 6 for
                        // convertTime. At zero speed the time stays unknown.
                        remainingStr = TimeUtils.convertTime((bundle.totalSize - bundle.currentSize) / bundle.speed);
                    }
                    String progressText = mContext.getString(R.string.receiving) + currSize + "/" + totalSize
                            + " " + speed + "/s\n" + mContext.getString(R.string.remaining_time) + remainingStr;
                    progressInfo.setText(progressText);
                    // e.g. 3,000,000 of 12,000,000 gives 25. A zero total gives NaN, which the int
                    // cast turns into 0.
                    progressBar.setProgress((int)((double) bundle.currentSize / (double) bundle.totalSize * 100.0));
                }
            } else if (status == LoaderStatus.SUCCESS) {
                //apk load/install success
                progressInfo.setText(R.string.executed_successfully);
            } else if (status == LoaderStatus.FAILED) {
                //apk load/install failed
                progressInfo.setText(mContext.getString(R.string.failure) + bundle.msg);
            } else if (status == LoaderStatus.CANCEL) {
                progressInfo.setText(R.string.n_cancel);
            }
            return;
        }

        // Without a task result, a non-forced push offers install only while the app is absent,
        // and a forced one shows "failed".
        if (StringUtils.isEmpty(entity.getTaskResult())) {
            if (!entity.getForceInstall()) {
                //无需强制安装
                if (!ApkUtils.isInstall(mContext, entity.getPushAppId())) {
                    //未安装
                    installbutton.setVisibility(View.VISIBLE);
                }
            } else {
                //强制安装
                progressInfo.setVisibility(View.VISIBLE);
                progressInfo.setText("failed");
            }
        } else {
            progressInfo.setVisibility(View.VISIBLE);
            progressInfo.setText(entity.getTaskResult());
        }
    }

    @Override
    public void onBindData(ViewHolder holder, PushApkEntity data, int position, List<Object> payloads) {
        super.onBindData(holder, data, position, payloads);
    }
}
