/*
 * Speaks the "alert" text it is started with through TtsPlayer, adding a fixed prefix. It speaks
 * only when the "open_read" setting is true and no other speech is in progress; a message that
 * arrives while one is playing is logged and dropped, not queued.
 */
package cn.lansabex.huozhu.receiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.util.TtsPlayer;

import com.apkfuns.logutils.LogUtils;

public class MyService extends Service {

    TtsPlayer player;
    public static boolean speakIdle=true; // 为 false 时不播报新消息
    private Context serviceContext;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceContext=MyService.this;
        // START_STICKY lets the system restart the service with a null intent, so a null intent
        // speaks nothing.
        if (intent!=null) {
            String alert = intent.getStringExtra("alert");
            Log.i("alert", "onStartCommand: --->>" + alert);
            readAloud(serviceContext, "货运宝提示:" + alert);
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is only started.
        return null;
    }

    /**
     * 播放语音
     */
    public  void readAloud(Context context, String message) {
        // The "open_read" setting defaults to false, so nothing is spoken until it is turned on.
        boolean isopen= (Boolean) SpUtils.get(context,"open_read",false);
        if(isopen){
            if(!speakIdle){
                LogUtils.i("readMessageBaiduTTS 未读完");
            }else{
                // Set before playback starts, so a second start of the service in the meantime is
                // dropped; it is set back to true only when onSpeechFinished runs.
                speakIdle=false;
                player=new TtsPlayer(context,message);
                player.setListener(new TtsPlayer.PlaybackListener() {
                    @Override
                    public void onSynthesizeFinished() {
                    }
                    @Override
                    public void onSpeechFinished() {
                        speakIdle=true;
                        player.stop();
                    }
                });
                player.init();
                player.speak();
            }
        }
    }



}
