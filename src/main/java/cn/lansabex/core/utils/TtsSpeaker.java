/*
 * Speaks text aloud only when the user's open_read preference is on, creating a new TextToSpeech
 * engine for each call. The engine starts asynchronously. onInit sets Chinese and speaks on API 21
 * and later, or otherwise shuts the engine down. Once speech finishes or fails, the progress
 * listener shuts it down too. The static tts field keeps a reference to the latest engine.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.apkfuns.logutils.LogUtils;

import java.util.Locale;

public class TtsSpeaker {

    public static synchronized void speak(Context context, final String text) {
        boolean open_read = (boolean) SpUtils.get(context, "open_read", false);
        if (open_read) {
            // A one-element array lets the anonymous listeners reach the engine, which is only
            // assigned after its constructor returns.
            final TextToSpeech[] engine = new TextToSpeech[1];
            engine[0] = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {

                    if (status == TextToSpeech.SUCCESS) {
                        // 判断此语音下数据是否可用
                        int result = engine[0].setLanguage(Locale.CHINA);
                        // Only full language or language-plus-country support goes on to speak; a
                        // variant-level match or missing data drops to the shutdown below.
                        if (result == TextToSpeech.LANG_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                            // 语音能够播放
                            Bundle bundle = new Bundle();
                            bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // QUEUE_FLUSH drops anything the engine still had queued. The
                                // current time in millis becomes the utterance id that the
                                // progress callbacks log.
                                engine[0].speak(text, TextToSpeech.QUEUE_FLUSH, bundle, System.currentTimeMillis() + "");
                                return;
                            }
                        }
                    }
                    // Null when the engine fails at once, inside its constructor.
                    if (engine[0] != null) {
                        engine[0].shutdown();
                    }
                }
            });
            tts = engine[0];

            engine[0].setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    LogUtils.d("start" + utteranceId);
                }

                @Override
                public void onDone(String utteranceId) {
                    LogUtils.d("onDone" + utteranceId);
                    // Shutting down after each utterance releases the engine, so every call to
                    // speak starts a fresh one.
                    engine[0].shutdown();
                }

                @Override
                public void onError(String utteranceId) {
                    LogUtils.d("onError" + utteranceId);
                    engine[0].shutdown();
                }
            });
        }
    }

    private static TextToSpeech tts;
}
