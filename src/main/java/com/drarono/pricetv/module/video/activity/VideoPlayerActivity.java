/*
 * Plays a single video passed in through an Intent, with a title bar, a progress bar and a
 * favorite toggle drawn over a BVideoView that is driven by remote-control keys and touch.
 * Playback starts in initViews, and the loading dialog stays up until the player's prepared or
 * error callback fires. The main-thread handler runs three timed jobs: a 500 ms progress poll, a
 * 3000 ms auto-hide of the controller, and a 1000 ms dismiss of the seek-position popup. The
 * player state field records user pauses, so that key handling, onPause and onResume can tell a
 * user pause apart from a lifecycle pause. Completion, error and BACK all end the activity, and
 * onDestroy stops playback.
 */
package com.drarono.pricetv.module.video.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseActivity;
import com.drarono.pricetv.data.entity.db.VideoEntity;
import com.drarono.pricetv.manager.FavoriteEntityManager;
import com.drarono.pricetv.utils.DebugLog;
import com.drarono.pricetv.utils.DeviceUtils;
import com.drarono.pricetv.utils.ResourceGetter;
import com.drarono.pricetv.utils.ToastUtils;
import com.drarono.pricetv.utils.UMEventUtils;

public class VideoPlayerActivity extends BaseActivity {

    public static final int EXTAR_SES = 1;
    /**
     * 进度刷新Tag
     */
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;
    /**
     * 隐藏动画Tag
     */
    private final int UI_EVENT_HIDEN_MEDIA_CONTROLLER = 2;
    /**
     * 快进快退预览Tag
     */
    private final int UI_EVENT_INDICATOR = 3;
    /**
     * 播放器打开后显示进度和快进退回显
     */
    private final int UI_EVENT_SHOW_MEDIA_CONTROLLER = 4;
    /**
     * 隐藏动画时间
     */
    public static final int HIDEN_DURATION_CONTRALLER = 3000;
    /**
     * 隐藏预览时间
     */
    public static final int HIDEN_DURATION_INDICATOR = 1000;
    /**
     * 播放器状态
     */
    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PLAYING, PLAYER_PAUS;
    }

    /**
     * UI处理Hanlder
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_EVENT_INDICATOR:
                    hidenIndicator();
                    break;
                case UI_EVENT_UPDATE_CURRPOSITION:
                    updateProgress();
                    // The update message re-posts itself, so the poll runs every 500 ms until
                    // stopUpdateProgress removes the pending message.
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 500);
                    break;
                case UI_EVENT_HIDEN_MEDIA_CONTROLLER:
                    hidenMediaController();
                    break;
                case UI_EVENT_SHOW_MEDIA_CONTROLLER:
                    showMediaController();
                default:
                    break;
            }
        }
    };
    /**
     * A seek step in the same unit as getCurrentPosition, which getFormatPos treats as seconds, so
     * each left or right press moves 10 seconds.
     */
    private final int SEEK_DURATION = 10;
    private BVideoView mVV;

    private ProgressBar mProgress;
    private TextView mVideoTimeTv;

    private String mVideoPath;

    private TextView mVideoTitleTv;

    private View mVideoTopLayout;
    private RelativeLayout mVideoBottomLayout;

    /**
     * Stays PLAYER_IDLE until onPrepared, and onKeyDown ignores every key but BACK while it does;
     * PLAYER_PAUS marks a pause the user asked for, which onResume will not undo.
     */
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
    private ProgressDialog mProgressDialog;
    private ImageView mPlayButton;
    private VideoEntity mVideoEntity;
    private TextView mFavTv;


    /**
     * The entity travels as a Serializable extra under "model", the key initData reads back.
     */
    public static void startActivity(Context from, VideoEntity videoEntity) {
        Intent intent = new Intent(from, VideoPlayerActivity.class);
        intent.putExtra("model", videoEntity);
        from.startActivity(intent);
    }

    private LayoutInflater mInflater;

    private PopupWindow mPopupWindow;
    private TextView mIndicatorTv;
    private int mPopupWidth;
    private int mPopupHeight;
    private int mCurrPosition;
    private int mDuration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initData() {
        mInflater = LayoutInflater.from(mContext);
        mVideoEntity = (VideoEntity) getIntent().getSerializableExtra("model");
        // With no entity there is nothing to play, so the activity reports an error and finishes
        // before mVideoPath is set.
        if (mVideoEntity == null) {
            ToastUtils.showRequestErr();
            finish();
            return;
        }
        mVideoPath = mVideoEntity.Mp4Link;
    }

    @Override
    protected void findView() {
        mVV = (BVideoView) findViewById(R.id.videoView);
        mProgress = (ProgressBar) findViewById(R.id.video_progress);
        mVideoTimeTv = (TextView) findViewById(R.id.video_time_tv);
        mVideoTitleTv = (TextView) findViewById(R.id.video_title_tv);

        mVideoTopLayout = findViewById(R.id.video_top_layout);
        mVideoBottomLayout = (RelativeLayout) findViewById(R.id.video_bottom_layout);
        mPlayButton = (ImageView) findViewById(R.id.video_play_bt);

        mFavTv = (TextView) findViewById(R.id.video_fav);
    }

    @Override
    protected void initViews(Bundle savedInstancetate) {
        // 设置AK
        BVideoView.setAK("YOUR_BAIDU_PLAYER_AK");
        // 设置解码模式
        mVV.setDecodeMode(1);
        // 保持屏幕常亮
        mVV.setKeepScreenOn(true);
        // 设置播放地址
        mVV.setVideoPath(mVideoPath);
        // 显示缓冲信息
        mVV.showCacheInfo(true);
        // 开始播放
        mVV.start();

        mVideoTitleTv.setText(mVideoEntity.Title);

        setFavoriteIcon();

        // The dialog is shown after start() and is dismissed only by onPrepared or onError, so it
        // covers the whole buffering period.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("加载中，请稍后...");
        mProgressDialog.show();
    }

    @Override
    protected void initListeners() {
        mVV.setOnPreparedListener(new BVideoView.OnPreparedListener() {

            @Override
            public void onPrepared() {
                DebugLog.i("OnPreparedListener");
                // Switching to PLAYING here unlocks key handling and lets onPause and onResume
                // pause and resume the player.
                mPlayerStatus = PLAYER_STATUS.PLAYER_PLAYING;
                startUpdateProgress();
                mUIHandler.sendEmptyMessage(UI_EVENT_SHOW_MEDIA_CONTROLLER);
                // Posting runs the dismiss on the handler's thread, whatever thread the player
                // calls onPrepared from.
                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                    }

                });
            }
        });

        mVV.setOnCompletionListener(new BVideoView.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // The poll is stopped before finishing, so no pending update touches the player
                // after playback ends.
                stopUpdateProgress();
                finish();
            }
        });

        mVV.setOnErrorListener(new BVideoView.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                ToastUtils.showToast("网络连接失败，请检查网络!");
                DebugLog.i(what + "OnErrorListener:" + extra);
                stopUpdateProgress();
                mProgressDialog.dismiss();
                finish();
                // The error path also dismisses the loading dialog, because onPrepared, which
                // would normally dismiss it, never runs.
                return false;
            }
        });

        mVV.setOnTotalCacheUpdateListener(new BVideoView.OnTotalCacheUpdateListener() {
            @Override
            public void onTotalCacheUpdate(long cache) {
                // The cached amount is cast to int and drawn as the secondary bar against the max
                // that updateProgress sets from the duration.
                mProgress.setSecondaryProgress((int) cache);
            }
        });

        mVV.setOnSeekCompleteListener(new BVideoView.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                DebugLog.i("OnSeekCompleteListener");
                // The 100 ms delay gives the player a moment to report the new position before
                // polling resumes, so the bar does not jump back to the old one.
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startUpdateProgress();
                    }
                }, 100);

            }
        });

        mFavTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFav();
            }
        });

        mVV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePlay();
            }
        });
    }

    private void handleFav() {
        // The controller is shown first so the user sees the label change; the state is then
        // toggled and the icon is re-read from the manager, not set directly.
        showMediaController();
        if (FavoriteEntityManager.isFavoriteVideo(mVideoEntity)) {
            FavoriteEntityManager.cancelFavoriteVideo(mVideoEntity);
        } else {
            FavoriteEntityManager.favoriteVideo(mVideoEntity);
        }
        setFavoriteIcon();

        //友盟统计
        UMEventUtils.onEvent("Video_CollectionClicked");
    }

    /**
     * Text, drawable and selected state all follow the manager's stored answer, so calling this
     * after any change keeps the three consistent.
     */
    private void setFavoriteIcon() {
        if (FavoriteEntityManager.isFavoriteVideo(mVideoEntity)) {
            mFavTv.setText(ResourceGetter.getString(R.string.image_detail_fav_done));
            mFavTv.setCompoundDrawablesWithIntrinsicBounds(ResourceGetter.getDrawable(R.drawable.shoucang_press), null, null, null);
            mFavTv.setSelected(true);
        } else {
            mFavTv.setText(ResourceGetter.getString(R.string.image_detail_fav));
            mFavTv.setCompoundDrawablesWithIntrinsicBounds(ResourceGetter.getDrawable(R.drawable.shoucang_nor), null, null, null);
            mFavTv.setSelected(false);
        }
    }


    private void startUpdateProgress() {
        // Removing any pending update first keeps a single poll chain alive, even when this is
        // called again during playback or after a seek.
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
    }

    private void stopUpdateProgress() {
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
    }

    @Override
    protected void loadData() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when the status is still PLAYING, so a video the user paused (PLAYER_PAUS)
        // stays paused on return.
        if (!mVV.isPlaying() && mPlayerStatus == PLAYER_STATUS.PLAYER_PLAYING) {
            mVV.resume();
            startUpdateProgress();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skips an idle player, and one the user has already paused, because isPlaying is false
        // then.
        if (mVV.isPlaying() && mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
            mVV.pause();
            stopUpdateProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback runs whenever the player was found, so one that BACK left while it was
        // still preparing does not start playing afterwards.
        if (mVV != null) {
            mVV.stopPlayback();
        }
    }

    private void updateProgress() {
        // Position and duration are cached in fields because the seek keys start from
        // mCurrPosition and the popup divides by mDuration.
        mCurrPosition = mVV.getCurrentPosition();
        mDuration = mVV.getDuration();
        updateTextViewWithTimeFormat(mCurrPosition, mDuration);
        mProgress.setMax(mDuration);
        // While paused the bar keeps its value, but the time text still updates.
        if (mVV.isPlaying())
            mProgress.setProgress(mCurrPosition);
    }

    private void hidenMediaController() {
        mVideoBottomLayout.setVisibility(View.GONE);
        mVideoTopLayout.setVisibility(View.GONE);
    }

    private void hidenIndicator() {
        // The null check covers the case where no seek has created the popup yet.
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    private void updateTextViewWithTimeFormat(int currPosition, int duration) {
        mVideoTimeTv.setText(String.format(ResourceGetter.getString(R.string.video_duration), getFormatPos(currPosition), getFormatPos(duration)));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the popup from outliving the visible window.
        hidenIndicator();
    }

    private String getFormatPos(int second) {
        // 格式化位置：00:00:00
        String strTemp;
        // For 3725 this gives hh=1, mm=2, ss=5, so "01:02:05"; for 125, hh is 0 and the hour field
        // is dropped, giving "02:05".
        int hh = second / 3600;
        int mm = (second % 3600) / 60;
        int ss = (second % 60);
        if (hh != 0) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        return strTemp;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugLog.i("keyCode:" + keyCode);
        // Before onPrepared, every key but BACK is consumed and ignored, so a stalled video can
        // still be left.
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_IDLE && keyCode != KeyEvent.KEYCODE_BACK) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                handlePlay();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                showMediaController();
                // Polling stops during a seek so the next tick does not overwrite the previewed
                // position; onSeekComplete restarts it.
                stopUpdateProgress();
                mCurrPosition = mCurrPosition - SEEK_DURATION;
                // For example, at position 5 the step gives -5, which is clamped to 0, and
                // seekTo(0) restarts the video.
                if (mCurrPosition < 0) {
                    mCurrPosition = 0;
                }
                if (mCurrPosition >= 0) {
                    mProgress.setProgress(mCurrPosition);
                    updateTextViewWithTimeFormat(mCurrPosition, mDuration);
                    mVV.seekTo(mCurrPosition);
                }
                //预览显示调整
                showPopupWindow();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                showMediaController();
                stopUpdateProgress();
                mCurrPosition = mCurrPosition + SEEK_DURATION;
                // The position is capped one unit before the end: at 115 of 120, 125 exceeds 119,
                // so it becomes 119 and no seek is issued.
                if (mCurrPosition <= mDuration - 1) {
                    mVV.seekTo(mCurrPosition);
                } else {
                    mCurrPosition = mDuration - 1;
                }
                mProgress.setProgress(mCurrPosition);
                //预览显示调整
                showPopupWindow();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                showMediaController();
                // Down drops focus from the favorite button and Up gives it focus, so the center
                // key on a focused button reaches its click listener.
                mFavTv.clearFocus();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                showMediaController();
                mFavTv.requestFocus();
                break;
            case KeyEvent.KEYCODE_BACK:
                // The progress loop and popup are cleared before finishing, so no delayed message
                // runs against views that are being torn down.
                stopUpdateProgress();
                hidenIndicator();
                finish();
            default:
                break;
        }
        return true;
    }

    private void handlePlay() {
        showMediaController();
        // The player's own isPlaying decides the direction; the status field follows it, and the
        // overlay play icon is shown only while paused.
        if (mVV.isPlaying()) {
            mVV.pause();
            mPlayerStatus = PLAYER_STATUS.PLAYER_PAUS;
            stopUpdateProgress();
            mPlayButton.setVisibility(View.VISIBLE);
        } else {
            mVV.resume();
            mPlayerStatus = PLAYER_STATUS.PLAYER_PLAYING;
            startUpdateProgress();
            mPlayButton.setVisibility(View.GONE);
        }
    }

    private void showMediaController() {
        // Removing the pending hide restarts the 3000 ms timer, so the controller stays up as long
        // as keys keep arriving.
        mUIHandler.removeMessages(UI_EVENT_HIDEN_MEDIA_CONTROLLER);
        mVideoBottomLayout.setVisibility(View.VISIBLE);
        mVideoTopLayout.setVisibility(View.VISIBLE);
        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_HIDEN_MEDIA_CONTROLLER, HIDEN_DURATION_CONTRALLER);
    }

    private void showPopupWindow() {
        // The popup and its size are built once, on the first seek, and reused after that.
        if (mPopupWindow == null) {
            View mRoot = mInflater.inflate(R.layout.popup_video, null);
            mPopupWidth = getResources().getDimensionPixelSize(R.dimen.video_114);
            mPopupHeight = getResources().getDimensionPixelSize(R.dimen.video_66);
            mIndicatorTv = (TextView) mRoot.findViewById(R.id.indicator_tv);
            mPopupWindow = new PopupWindow(mRoot, mPopupWidth, mPopupHeight);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(ResourceGetter.getColor(R.color.transparent)));
        }
        // A zero duration would make the ratio below a division by zero, so the popup is not
        // positioned until the duration is known.
        if (mDuration == 0) {
            return;
        }
        mIndicatorTv.setText(getFormatPos(mCurrPosition));
        // With a 1920 px screen, position 30 of 120 and a popup 200 px wide, pos = 480 - 100 =
        // 380; values at or below 0 clamp to 0, and values at or above 1920 - 100 clamp to 1820.
        float ratio = (float) mCurrPosition / (float) mDuration;
        int pos = (int) (DeviceUtils.getScreenWidth(mContext) * ratio) - mPopupWidth / 2;
        if (pos <= 0) {
            pos = 0;
        } else if (pos >= DeviceUtils.getScreenWidth(mContext) - mPopupWidth / 2) {
            pos = DeviceUtils.getScreenWidth(mContext) - mPopupWidth / 2;
        }
        // Clearing the pending dismiss means the popup hides 1000 ms after the last seek press,
        // not the first one.
        mUIHandler.removeMessages(UI_EVENT_INDICATOR);

        if (isFinishing()) {//判断activity 是否还存在，此时调用PopupWindow 不崩溃
            return;
        }

        if (mPopupWindow.isShowing()) {
            // A popup that is already showing is moved in place rather than shown again, so
            // repeated presses slide it along the bar.
            mPopupWindow.update(mVideoBottomLayout, pos, 10, mPopupWidth, mPopupHeight);
        } else {
            mPopupWindow.showAsDropDown(mVideoBottomLayout, pos, 10);
        }

        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_INDICATOR, HIDEN_DURATION_INDICATOR);
    }
}
