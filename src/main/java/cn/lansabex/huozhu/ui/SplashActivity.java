/*
 * Launch screen that gates the app on a privacy-policy agreement, then plays a splash GIF with a
 * sound and routes the user onward. checkGuideState either shows the privacy dialog or, once
 * index_guide_showed is stored, starts showSplashAnimation. When Glide delivers the GIF, its frame
 * delays are summed and navigateRunnable is posted on handler after that many milliseconds.
 * navigateNext then opens the guide on a first run, whose result returns in onActivityResult, or
 * goes straight to login or main depending on the stored token.
 */
package cn.lansabex.huozhu.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.MyApplication;
import cn.lansabex.huozhu.base.PrivacyPolicyDialog;
import cn.lansabex.huozhu.ui.baseui.AppGuideActivity;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.jiguang.api.utils.JCollectionAuth;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    private static final int SPLASH_DURATION = 4320;
    @BindView(R.id.splash)
    ImageView splash;
    Handler handler = new Handler();
    float maxVolume;
    float unitVolume;
    float soundVolume;
    private AudioManager audioManager = null;
    private Context context2 = this;

    private SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    private int streamId;
    private Map<Integer, Integer> soundIds = new HashMap<>();
    private Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            navigateNext();
        }
    };


    @Override
    public void initData() {
        // A splash started on top of an existing task closes at once, so reopening the app from
        // the launcher resumes the running screens instead of restarting this flow.
        if (!isTaskRoot()) {
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            ButterKnife.bind(this);
            checkGuideState();
        }
    }


    private void initSound() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = 10;
        unitVolume = 1;
        // With maxVolume 10 and unitVolume 1, soundVolume is 1 / 10 = 0.1, used as both the left
        // and right volume in play.
        soundVolume = unitVolume / maxVolume;
        // The sample id returned by load is stored under key 0, where the load-complete listener
        // looks it up.
        soundIds.put(0, soundPool.load(this, R.raw.splash_sound, 1));
    }

    private void checkGuideState() {
        /*判断是否已同意隐私政策*/
        if (!(Boolean) SpUtils.get(context2, "index_guide_showed", false)) {
            PrivacyPolicyDialog.showPrivacyDialog(context2, new PrivacyPolicyDialog.AgreementListener() {
                @Override
                public void onAgree() {
                    JCollectionAuth.setAuth(context2, true);
                    SpUtils.put(context2, "index_guide_showed", true);
                    ((MyApplication) getApplication()).onCreate();
                    // The method calls itself again after the flag is stored as true, so this
                    // second pass takes the else branch and starts the animation.
                    checkGuideState();
                }

                @Override
                public void onDisagree() {
                    JCollectionAuth.setAuth(context2, false);
                    // Refusal is recorded with JCollectionAuth before the process is ended.
                    System.exit(0);
                    SplashActivity.this.finish();
                }
            });
        } else {
            /*初始化极光*/
            JCollectionAuth.setAuth(context2, true);
            // Clearing any pending navigation before a new animation posts one keeps a repeated
            // call from leaving two navigateRunnable posts queued.
            handler.removeCallbacks(navigateRunnable);
            showSplashAnimation();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    private void loadSplashSound() {
        initSound();
        // Plays as soon as a sample finishes loading, at volume 0.1 per side, priority 1, loop 0
        // (play once) and rate 1. The returned stream id is kept so onPause and onDestroy can
        // pause it.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                streamId = soundPool.play(soundIds.get(0), soundVolume, soundVolume, 1, 0, 1);
                Log.i("sound", "onLoadComplete: ---->>" + streamId);
            }
        });
    }


    private void navigateNext() {
        // guide_showed is read here but not written in this class; a false or absent value makes
        // this a first run.
        boolean isLoad = (Boolean) SpUtils.get(this, "guide_showed", false);
        Log.i("isload", "getPermission: --->>" + isLoad);
        if (isLoad) {  //已经启动过
            if (!isLoggedIn()) {
                LogUtils.e("intent-->LoginSiJiActivity");
                startActivity(new Intent(this, LoginHuoZhuActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        } else {  //第一次
            SpUtils.put(context2, "open_read", true);
            // Request code 1 links the guide's result to onActivityResult. The splash stays open
            // meanwhile and finishes only after the guide returns RESULT_OK.
            startActivityForResult(new Intent(context2, AppGuideActivity.class), 1);
        }
    }

    /**
     * @return 用户是否已登录
     */
    public boolean isLoggedIn() {
        // A missing token falls back to an empty string, so both an absent and an empty token
        // count as logged out.
        return !StringUtils.isEmpty((String) SpUtils.get(this, "token", ""));
    }

    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        soundPool.pause(streamId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable keeps navigateNext from starting a new screen after this
        // activity is destroyed.
        handler.removeCallbacks(navigateRunnable);
        soundPool.pause(streamId);
        // release frees the SoundPool; after this, its streams cannot be played or paused.
        soundPool.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the guide, leaves the splash open with no
        // navigation scheduled.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (!isLoggedIn()) {
                startActivity(new Intent(this, LoginHuoZhuActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    private void showSplashAnimation() {
            Glide.with(this).load(R.mipmap.splash3)
                    .listener(new RequestListener<Integer, GlideDrawable>() {
                              @Override
                              public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                                  // Returning false lets Glide handle the failure itself; no
                                  // navigation is posted on this path.
                                  return false;
                              }

                              @Override
                              public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                                  // The splash3 resource must decode as an animated GIF for this
                                  // cast and the decoder calls below.
                                  GifDrawable gifDrawable = (GifDrawable) resource;
                                  GifDecoder decoder = gifDrawable.getDecoder();
                                  gifDrawable.setLoopCount(0);
                                  // 累加每一帧的时长，得到动画总时长
                                  int duration = 0;
                                  // Example: a GIF of 30 frames at 100 ms each gives a duration of
                                  // 3000, so navigation is posted 3 seconds after the resource is
                                  // ready.
                                  for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                                      duration += decoder.getDelay(i);
                                  }
                                  LogUtils.e("---动画时间---->" + duration);
                                  loadSplashSound();
                                  handler.postDelayed(navigateRunnable, duration);
                                  return false;
                              }
                          }
                    ).into(new GlideDrawableImageViewTarget(splash, 1));
    }


    private class SplashContent implements Serializable {
        String content;
    }
}
