package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.obnetra.ganeshaarti.R;

/**
 * Media controls shown over the screen for a few seconds; they drive a MediaPlayerControl.
 */
public class VideoControllerView extends FrameLayout {

    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }

    private static final int DEFAULT_TIMEOUT = 3000;

    private MediaPlayerControl mPlayer;
    private final ImageButton mPauseButton;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        mPauseButton = new ImageButton(context);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                show();
            }
        });
        addView(mPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    /** Puts the controls over the activity's content until DEFAULT_TIMEOUT passes untouched. */
    public void show() {
        if (mPlayer == null) {
            return;
        }
        if (getParent() == null) {
            ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
            content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        mPauseButton.setEnabled(mPlayer.canPause());
        mPauseButton.setImageResource(mPlayer.isPlaying() ? R.drawable.vpause : R.drawable.pausevideo);
        removeCallbacks(mHide);
        postDelayed(mHide, DEFAULT_TIMEOUT);
    }

    private void hide() {
        removeCallbacks(mHide);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
