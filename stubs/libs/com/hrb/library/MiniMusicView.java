// Replaces MiniMusicView (com.hrb.library): a small audio player row (play/pause button, title,
// author) on android.media.MediaPlayer; the child views are built in code.
package com.hrb.library;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * startPlayMusic releases any earlier player and prepares a new one asynchronously. The prepared
 * flag keeps pause, stop and the button from acting on an unprepared player, so a tap before
 * preparation or after stop does nothing. The icon shows pause only while playing; completion,
 * pause and stop set it back to play. A bad source is logged and the player released.
 */
public class MiniMusicView extends LinearLayout {
    private static final String TAG = "MiniMusicView";
    private final ImageButton playButton;
    private final TextView titleView;
    private final TextView authorView;
    private MediaPlayer player;
    private boolean prepared;

    public MiniMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playButton = new ImageButton(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        addView(playButton);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        authorView = new TextView(context);
        texts.addView(titleView);
        texts.addView(authorView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setAuthor(String author) {
        authorView.setText(author);
    }

    /** Plays a file path or URL from the start, once it has been prepared. */
    public void startPlayMusic(String url) {
        stopPlayMusic();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                playButton.setImageResource(android.R.drawable.ic_media_pause);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setImageResource(android.R.drawable.ic_media_play);
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + url, e);
            stopPlayMusic();
        }
    }

    public void pausePlayMusic() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    public void stopPlayMusic() {
        if (player != null) {
            if (prepared) {
                player.stop();
            }
            player.release();
            player = null;
        }
        prepared = false;
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    private void togglePlay() {
        if (player == null || !prepared) {
            return;
        }
        if (player.isPlaying()) {
            pausePlayMusic();
        } else {
            player.start();
            playButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }
}
