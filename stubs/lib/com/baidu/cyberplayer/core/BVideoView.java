// Stand-in for the video player SDK's BVideoView, written from this app's callers: it hands on to MediaPlayer.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Description: a video view over MediaPlayer; positions and duration are in seconds.
 */
public class BVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    /**
     * cache: seconds of the video buffered so far.
     */
    public interface OnTotalCacheUpdateListener {
        void onTotalCacheUpdate(long cache);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private SurfaceHolder mSurfaceHolder;
    private String mVideoPath;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnTotalCacheUpdateListener mOnTotalCacheUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Takes the access key; this stand-in checks none.
     */
    public static void setAK(String ak) {
    }

    /**
     * The mode is ignored in this stub, whereas the SDK's BVideoView uses it to choose between
     * hardware and software decoding.
     */
    public void setDecodeMode(int mode) {
    }

    public void showCacheInfo(boolean show) {
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
    }

    /**
     * Opens the path and prepares it in the background; playback starts once prepared.
     */
    public void start() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mp.start();
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                onPlayerError(what, extra);
                return true;
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnTotalCacheUpdateListener != null) {
                    mOnTotalCacheUpdateListener.onTotalCacheUpdate((long) getDuration() * percent / 100);
                }
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete();
                }
            }
        });
        try {
            mPlayer.setDataSource(mVideoPath);
            if (mSurfaceHolder != null) {
                mPlayer.setDisplay(mSurfaceHolder);
            }
            mPlayer.prepareAsync();
        } catch (Exception e) {
            stopPlayback();
            // Posted, so a listener set after start() still hears of it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPlayerError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    public void resume() {
        if (mPrepared) {
            mPlayer.start();
        }
    }

    public void seekTo(int seconds) {
        if (mPrepared) {
            mPlayer.seekTo(seconds * 1000);
        }
    }

    public void stopPlayback() {
        mPrepared = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() / 1000 : 0;
    }

    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() / 1000 : 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnTotalCacheUpdateListener(OnTotalCacheUpdateListener listener) {
        mOnTotalCacheUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }

    private void onPlayerError(int what, int extra) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(what, extra);
        }
    }
}
