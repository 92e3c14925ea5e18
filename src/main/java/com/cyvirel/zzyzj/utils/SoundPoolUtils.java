/*
 * Single shared sound player that loads one notification sound and plays sound IDs on demand. init
 * must run before playSound, because the pool is created only there. The static SOUND_TIP holds
 * the sample ID returned by the latest load, which callers pass back to playSound.
 */
package com.cyvirel.zzyzj.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.cyvirel.zzyzj.R;

public class SoundPoolUtils implements SoundPool.OnLoadCompleteListener {

    private SoundPool mSoundPool;
    /**
     * Holds 1 until init runs, then holds whatever sample ID load returned.
     */
    public static int SOUND_TIP = 1;

    /**
     * Created eagerly when the class loads, so every caller shares this one pool.
     */
    private static final SoundPoolUtils instance = new SoundPoolUtils();

    public static SoundPoolUtils getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Repeated init calls reuse the existing pool but load the sound again, and SOUND_TIP then
        // points at the newer sample.
        createSoundPoolIfNeeded();
        SOUND_TIP = mSoundPool.load(context, R.raw.notice, 1);
    }


    /**
     * Throws a NullPointerException if init was never called. Because loading is asynchronous,
     * playing right after init may produce no sound.
     */
    public void playSound(final int sound) {
        /** 播放音频，第二个参数为左声道音量 ；第三个参数为右声道音量；第四个参数为优先级；第五个参数为循环次数，0不循环，-1循环；第六个参数为速率，速率最低0.5最高为2，1代表正常速度 */
        mSoundPool.play(sound, 1, 1, 0, 0, 1);
    }

    /**
     * 创建SoundPool，已经创建了则不再创建
     */
    private void createSoundPoolIfNeeded() {
        if (mSoundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes mAttrs = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                // At most 16 sounds can play at once; when more are started, the pool stops
                // lower-priority streams.
                mSoundPool = new SoundPool.Builder()
                        .setMaxStreams(16)
                        .setAudioAttributes(mAttrs)
                        .build();
            } else {
                /**
                 * 第一个参数是可以支持的声音数量，第二个是声音类型，第三个是声音品质
                 */
                mSoundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
            }
            // 设置一个监听事件，当声音加载完成（也就是OnLoadComplete）的时候调用。
            mSoundPool.setOnLoadCompleteListener(this);
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

    }
}
