/*
 * Lazily created, process-wide wrapper around Android TextToSpeech, bound to the application
 * context. getInstance builds and initialises the engine once. speech and stop forward to it while
 * it exists, and destroy shuts it down and clears the singleton, so a later getInstance creates a
 * fresh engine.
 */
package com.ixnevik.library.core.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TextSpeechUtils {

    private TextToSpeech mTextToSpeech;
    private Context mContext;

    // 本类的唯一实例
    private static TextSpeechUtils instance = null;

    /**
     * 得到本类的实例
     *
     * @return
     */
    public synchronized static TextSpeechUtils getInstance() {
        if (null == instance) {
            instance = new TextSpeechUtils();
            instance.init();
        }

        return instance;
    }

    private void init() {
        mContext = ContextUtils.getApp();
        // The language is set in the callback because the engine is only ready once initialisation
        // reports SUCCESS. On failure the default language stays.
        mTextToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // 如果装载TTS引擎成功
                if (status == TextToSpeech.SUCCESS) {
                    // 设置使用中文语音朗读
                    mTextToSpeech.setLanguage(Locale.CHINA);
                }
            }
        });

        mTextToSpeech.setPitch(1.0f);// 设置音调，值越大声音越尖（女生），值越小则变成男声,1.0是常规
        mTextToSpeech.setSpeechRate(1.0f);//设置语速
    }

    /**
     * isQuene true appends the text to the queue; false drops anything pending and speaks at once.
     * After destroy the call does nothing.
     */
    public void speech(String text, boolean isQuene) {
        if (null != mTextToSpeech) {
            if (isQuene) {
                mTextToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);//有停顿，等到上一句说完再说
            } else {
                mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);//无停顿的说
            }
        }
    }

    public void destroy() {
        if (null != mTextToSpeech) {
            mTextToSpeech.stop();
            mTextToSpeech.shutdown();
            mTextToSpeech = null;
        }
        synchronized (TextSpeechUtils.class) {
            // The shared instance is cleared only if it is this object, so destroying a stale
            // reference does not discard a newer singleton.
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void stop() {
        if (null != mTextToSpeech) {
            mTextToSpeech.stop();
        }
    }
}
