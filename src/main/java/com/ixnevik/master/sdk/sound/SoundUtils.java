/*
 * A lazily created singleton around one SoundPool. It plays the warning, success and find-device
 * cues, plus any raw resource passed to playOther. init must run before any play method, because
 * it stores the Context used for volume lookups, creates the pool and loads the three fixed
 * sounds. Default volumes are the current/max ratio of the ring stream, and ding uses the alarm
 * stream. release drops the pool and both id caches, and a later init rebuilds them.
 */
package com.ixnevik.master.sdk.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ixnevik.master.sdk.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 声音管理类
 */
public final class SoundUtils {
    private SoundPool mSoundPool;
    private int mSoundWarningId;
    private int mSoundSuccessId;
    private int mSoundFindId;
    private static SoundUtils sManager;
    private float mStreamVolume = 0.1f;
    private Context mContext;
    /**
     * Maps a raw resource id to the SoundPool sample id it was loaded as, so each resource is
     * loaded only once.
     */
    private final Map<Integer, Integer> mOtherIds = new HashMap<>();
    /**
     * Sample ids whose load has not completed yet. The load listener plays and removes them, and
     * playOther skips them in the meantime.
     */
    private final Set<Integer> mPendingIds = new HashSet<>();

    private SoundUtils() {

    }

    /**
     * 获取声音管理类实例
     *
     * @return 实例
     */
    public static SoundUtils getInstance() {
        if (sManager == null) {
            sManager = new SoundUtils();
        }
        return sManager;
    }

    public void init(Context context) {
        this.mContext = context;
        loadSoundResources(context);
    }

    public void playOther(int soundId) {
        Integer id = mOtherIds.get(soundId);
        // The first call only loads the sound and queues it, and the load listener plays it when
        // loading succeeds. Example: two quick calls for one resource load sample 4 and mark it
        // pending. The second call sees 4 pending and returns, and the listener plays 4 once.
        if (id == null) {
            id = mSoundPool.load(mContext, soundId, 1);
            mOtherIds.put(soundId, id);
            mPendingIds.add(id);
        } else if (!mPendingIds.contains(id)) {
            mSoundPool.play(id, getVolume(), getVolume(), 1, 0, 1.0f);
        }
    }

    /**
     * 播放告警提示音
     */
    public void warn() {
        mSoundPool.play(mSoundWarningId, getVolume(), getVolume(), 1, 0, 1.0f);
    }

    /**
     * 播放告警提示音
     */
    public void warn(float left, float right) {
        mSoundPool.play(mSoundWarningId, left, right, 1, 0, 1.0f);
    }
    /**
     * 播放成功提示音
     */
    public void success() {
        mSoundPool.play(mSoundSuccessId, getVolume(), getVolume(), 1, 0, 1.0f);
    }
    public void success(float left, float right) {
        mSoundPool.play(mSoundSuccessId, left, right, 1, 0, 1.0f);
    }
    /**
     * 查找设备
     */
    public void ding() {
        mSoundPool.play(mSoundFindId, getFindVolume(), getFindVolume(), 1, 0, 1.0f);
    }

    /**
     * 查找设备 , 音量为最大
     */
    public void findDevice() {
        // Every stream is raised to its maximum first, so getFindVolume returns 1.0 for the ding.
        maxVolume();
        ding();
    }

    private float getFindVolume() {
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // Example: alarm volume 5 of max 7 gives about 0.71, inside SoundPool's 0.0 to 1.0 volume
        // range.
        return ((float) volume / (float) max);
    }

    /**
     * 获取音量
     *
     * @return 音量大小
     */
    private float getVolume() {
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        return ((float) volume / (float) max);
    }

    /**
     * 加载声音资源
     *
     * @param context 上下文
     */
    private void loadSoundResources(Context context) {

        if (mSoundPool == null) {
            // 初始化声音池
            mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // remove returns true only for ids queued by playOther, so the three fixed
                    // sounds do not play on load. A status of 0 means the load succeeded.
                    if (mPendingIds.remove(Integer.valueOf(sampleId)) && status == 0) {
                        soundPool.play(sampleId, getVolume(), getVolume(), 1, 0, 1.0f);
                    }
                }
            });
        }
        // The pool is kept across init calls, so each init loads the fixed sounds again under new
        // sample ids.
        mSoundWarningId = mSoundPool.load(context, R.raw.sound_warning, 1);
        mSoundSuccessId = mSoundPool.load(context, R.raw.sound_new_success, 1);
        mSoundFindId = mSoundPool.load(context, R.raw.sound_finddevice, 1);
    }
    public void maxVolume(){
        try {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if(am != null) {
                // FLAG_PLAY_SOUND plays the system feedback tone as each stream changes. If one
                // call throws, the exception is printed and the streams after it keep their
                // volume.
                am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
                am.setStreamVolume(AudioManager.STREAM_ALARM, am.getStreamMaxVolume(AudioManager.STREAM_ALARM), AudioManager.FLAG_PLAY_SOUND);
                am.setStreamVolume(AudioManager.STREAM_RING, am.getStreamMaxVolume(AudioManager.STREAM_RING), AudioManager.FLAG_PLAY_SOUND);
                am.setStreamVolume(AudioManager.STREAM_SYSTEM, am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), AudioManager.FLAG_PLAY_SOUND);
                am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), AudioManager.FLAG_PLAY_SOUND);
                am.setStreamVolume(AudioManager.STREAM_DTMF, am.getStreamMaxVolume(AudioManager.STREAM_DTMF), AudioManager.FLAG_PLAY_SOUND);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            // Nulling the pool lets loadSoundResources create a new one, so init must run again
            // before any play method.
            mSoundPool = null;
            mOtherIds.clear();
            mPendingIds.clear();
        }
    }
}
