/*
 * Wraps one TextToSpeech engine that reads a fixed text. init must run first; speak before the
 * engine is ready only sets pending, and onInit replays it once Chinese is confirmed. Progress
 * goes to the optional listener, and engine, language and utterance errors all end in
 * onSpeechFinished.
 */
package cn.lansabex.huozhu.util;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * 播报一条消息的语音（系统 TextToSpeech）：init() 创建引擎，speak() 在引擎就绪后朗读，stop() 停止并释放。
 */
public class TtsPlayer {

    public interface PlaybackListener {
        void onSynthesizeFinished();

        void onSpeechFinished();
    }

    private final Context context;
    private final String text;
    private PlaybackListener listener;
    private TextToSpeech tts;
    /**
     * ready is set only in onInit; pending records a speak call made before then.
     */
    private boolean ready;
    private boolean pending;

    public TtsPlayer(Context context, String text) {
        // The application context keeps the engine from holding on to a caller's activity.
        this.context = context.getApplicationContext();
        this.text = text;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void init() {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // tts is null here if stop ran before the engine finished starting.
                if (status != TextToSpeech.SUCCESS || tts == null) {
                    // 引擎不可用：本条播报结束
                    if (listener != null) listener.onSpeechFinished();
                    return;
                }
                int result = tts.setLanguage(Locale.CHINA);
                // 中文不可用时不播报
                ready = result == TextToSpeech.LANG_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_AVAILABLE;
                // Ready with no pending call does nothing; the text is read on the next speak.
                if (ready && pending) speak();
                else if (!ready && listener != null) listener.onSpeechFinished();
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                // Reported at the start of playback, once the text has been synthesized.
                if (listener != null) listener.onSynthesizeFinished();
            }

            @Override
            public void onDone(String utteranceId) {
                if (listener != null) listener.onSpeechFinished();
            }

            @Override
            public void onError(String utteranceId) {
                if (listener != null) listener.onSpeechFinished();
            }
        });
    }

    /**
     * 引擎未就绪时先记下，就绪后再朗读。
     */
    public void speak() {
        if (tts == null) return;
        if (!ready) {
            pending = true;
            return;
        }
        pending = false;
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
        // QUEUE_FLUSH drops anything still queued; the utterance id, unique per millisecond, is
        // what makes the progress listener report this utterance.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, String.valueOf(System.currentTimeMillis()));
    }

    public void stop() {
        pending = false;
        if (tts != null) {
            tts.stop();
            // After shutdown the engine is gone; speak returns early until init builds a new one.
            tts.shutdown();
            tts = null;
        }
    }
}
