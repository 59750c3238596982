/*
 * Shows pushed document entries in a swipe-menu RecyclerView list, each row with its name,
 * creation time and a transfer state. onBindData asks the shared DocLoaderGroup for a loader keyed
 * by the entity uid. While such a loader exists, the row follows its LoaderStatus and LoaderBundle
 * (progress, speed, message). Otherwise the row depends on whether the local file exists and on
 * the entity's stored task result. The view button's listener is attached once per holder in
 * onCreateViewHolder and opens the file in another app through an Intent; rows are redrawn when
 * the fragment calls notifyItemChanged.
 */
package com.ixnevik.master.entry.ui.push.doc;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.frame.view.list.SimpleRecyclerAdapter;
import com.ixnevik.frame.view.list.ViewHolder;
import com.ixnevik.library.core.util.BitFormatter;
import com.ixnevik.library.core.util.FileOpenUtils;
import com.ixnevik.library.core.util.Res;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.library.core.util.TimeUtils;
import com.ixnevik.library.core.util.ToastUtils;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;
import com.ixnevik.master.sdk.loader.LoaderBundle;
import com.ixnevik.master.sdk.loader.LoaderStatus;
import com.ixnevik.master.sdk.loader.doc.DocLoader;
import com.ixnevik.master.sdk.loader.doc.DocLoaderGroup;

import java.io.File;

/**
 * 被推送文件的列表显示的适配器
 */

public class PushDocAdapter extends SimpleRecyclerAdapter<PushDocEntity> {

    public PushDocAdapter(SwipeMenuRecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public int getItemLayout() {
        return R.layout.push_doc_item;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is set here rather than in onBindData, so a recycled holder keeps one
        // listener and reads its position only at click time.
        final ViewHolder holder=super.onCreateViewHolder(parent, viewType);
        ProgressBar pb = holder.getView(R.id.probar);
        // The maximum is a percentage, matching the 0 to 100 value that onBindData computes.
        pb.setMax(100);
        final Button btnLook=holder.getView(R.id.btn_look);
        btnLook.setOnClickListener(v -> {
            int position=holder.getAdapterPosition();
            // getAdapterPosition is negative while the row is being removed or layout is pending,
            // and a click then does nothing.
            if (position < 0) {
                return;
            }
            String filePath= Constants.getDocFilePath(mDataList.get(position));
            File file=new File(filePath);
            // The file may have been deleted since the row was bound, so its existence is checked
            // again at click time.
            if(!file.exists()){
                ToastUtils.showToast(mContext,R.string.file_notExist);
                return;
            }
            Intent intent= FileOpenUtils.getOpenFileIntent(filePath);
            // resolveActivity is null when no installed app handles the intent, and startActivity
            // would then throw ActivityNotFoundException, so a toast is shown instead.
            if (intent != null && intent.resolveActivity(mContext.getPackageManager()) != null) {
                // These flags let the receiving app read and write the URI carried by the intent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                mContext.startActivity(intent);
            } else {
                ToastUtils.showToast(mContext,R.string.cannot_open_file);
            }
        });
        return holder;
    }

    @Override
    public void onBindData(ViewHolder holder, PushDocEntity data, int position) {
        TextView name = holder.getView(R.id.name);
        TextView time = holder.getView( R.id.time);
        ProgressBar pb = holder.getView(R.id.probar);
        TextView proinfo = holder.getView(R.id.proinfo);
        ImageView ivTag = holder.getView( R.id.tag);
        Button btnLook=holder.getView(R.id.btn_look);
        String createTime = TimeUtils.formatTime(data.getCreateTime());
        name.setText(data.getPushFileName());
        time.setText(createTime);

        //初始化进度条状态
        pb.setVisibility(View.GONE);
        // Holders are recycled, so every state view is hidden first and each branch below shows
        // only what it needs; without this a row could keep the previous item's progress bar or
        // button.
        proinfo.setVisibility(View.GONE);
        ivTag.setVisibility(View.GONE);
        btnLook.setVisibility(View.GONE);
        String filePath= Constants.getDocFilePath(data);
        File file=new File(filePath);
        // A non-null loader for this uid means a transfer is tracked, and its state takes priority
        // over the file-based fallback further down.
        DocLoader loader = DocLoaderGroup.getDefault().getLoader(data.getUid());
        if (loader != null) {//通过任务组去获取单个加载任务的对象
            proinfo.setVisibility(View.VISIBLE);
            LoaderStatus status = loader.getStatus();
            LoaderBundle bundle = loader.getBundle();
            if (status == LoaderStatus.WAIT) {
                ivTag.setVisibility(View.VISIBLE);
                proinfo.setText(Res.getString(R.string.wait_receive));
            } else if (status == LoaderStatus.ACTION) {//执行中的数据显示
                // While a message is present during ACTION, only that text is shown and the method
                // returns early, so the progress bar and tag stay hidden.
                if(!StringUtils.isEmpty(bundle.msg)){
                    proinfo.setText(bundle.msg);
                    return;
                }
                pb.setVisibility(View.VISIBLE);
                ivTag.setVisibility(View.VISIBLE);
                //将当前值、总值、速度转化为对应的带单位值
                String formaSize = BitFormatter.format(bundle.currentSize);
                String totalSize = BitFormatter.format(bundle.totalSize);
                String formaspeed = BitFormatter.format(bundle.speed);

                String remaining=mContext.getString(R.string.unknown);
                if(bundle.speed>0) {
                    // Remaining time is bytes left divided by speed, guarded by speed > 0 so it
                    // never divides by zero; total 10,000,000, current 4,000,000 and speed
                    // 2,000,000 give 3, which convertTime formats.
                    double dprogress = (bundle.totalSize -bundle.currentSize) /bundle.speed;
                    remaining= TimeUtils.convertTime(dprogress);
                }
                proinfo.setText(mContext.getString(R.string.receiving) + formaSize + "/" + totalSize + " " + formaspeed + "/s\n"+mContext.getString(R.string.remaining_time)+ remaining);
                // The double casts keep the fraction: 4,000,000 of 10,000,000 gives 40.0, which is
                // set as 40.
                double progress = (double) bundle.currentSize / (double) bundle.totalSize * 100;
                pb.setProgress((int) progress);
            } else if (status == LoaderStatus.SUCCESS) {
                // SUCCESS alone does not show the view button; the file must still be on disk,
                // otherwise the row shows a failure with the bundle message.
                if(file.exists()){
                    proinfo.setVisibility(View.GONE);
                    btnLook.setVisibility(View.VISIBLE);
                }else{
                    proinfo.setText(mContext.getString(R.string.failure ) + bundle.msg);
                }
            } else if (status == LoaderStatus.FAILED) {//失败的数据显示
                proinfo.setText(mContext.getString(R.string.failure ) + bundle.msg);
            } else if (status == LoaderStatus.CANCEL) {//取消时的显示
                proinfo.setText(R.string.n_cancel);
            }
            // Returning here keeps the entity-based fallback below from overwriting the
            // loader-driven state.
            return;
        }
        //文件存在 直接显示为完成


         if(file.exists()){
            // With no tracked loader, an existing file means the push already completed.
            btnLook.setVisibility(View.VISIBLE);
        }else if(StringUtils.isEmpty(data.getTaskResult())) {
            //没有任务结果时显示消息已过期
             proinfo.setVisibility(View.VISIBLE);
            proinfo.setText(R.string.message_expired);
        }else{
             proinfo.setVisibility(View.VISIBLE);
             // A task result with no file on disk shows the stored task remark instead.
             proinfo.setText(data.getTaskRemark());
         }
    }
}
