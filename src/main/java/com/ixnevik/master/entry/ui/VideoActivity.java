package com.ixnevik.master.entry.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.ixnevik.frame.view.widget.FullScreenVideoView;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全屏循环播放extra "videoPath"，没有时播放视频目录下的文件；触摸屏幕退出。
 */
public class VideoActivity extends BaseActivity {

    FullScreenVideoView mVideoView;
    List<String> mVideos = new ArrayList<>();
    int mIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.video_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        Constants.setAdOpen(true);
        mVideoView = findViewById(R.id.video_view);

        String path = getIntent().getStringExtra("videoPath");
        if (!StringUtils.isEmpty(path)) {
            mVideos.add(path);
        } else {
            File[] files = new File(Constants.getVideoFolder()).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        mVideos.add(file.getAbsolutePath());
                    }
                }
            }
        }
        if (mVideos.isEmpty()) {
            LogUtils.log("没有可播放的视频");
            finish();
            return;
        }
        mVideoView.setOnCompletionListener(mp -> play(mIndex + 1));
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            LogUtils.log("视频播放出错 = " + mVideos.get(mIndex));
            finish();
            return true;
        });
        play(0);
    }

    private void play(int index) {
        mIndex = index % mVideos.size();
        mVideoView.setVideoPath(mVideos.get(mIndex));
        mVideoView.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        mVideoView.stopPlayback();
        Constants.setAdOpen(false);
        super.onDestroy();
    }
}
