// Stand-in for ExoPlayer's SimpleExoPlayer: plays a media source with android.media.MediaPlayer and reports state, size and errors to the app's listeners.
package player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import source.ProgressiveMediaSource;

public class SimplePlayer implements SurfaceHolder.Callback {
    public final Context context;
    public final DefaultTrackSelector trackSelector;
    public final Renderer[] renderers;
    /** Creates the messages for the renderers; this player itself. */
    public final SimplePlayer corePlayer;
    public final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    public final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();

    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;
    public boolean playWhenReady;
    public boolean prepared;
    public int repeatMode = Player.REPEAT_MODE_OFF;
    public int playbackState = Player.STATE_IDLE;
    public float volume = 1f;

    public SimplePlayer(Context context, DefaultTrackSelector trackSelector) {
        this.context = context.getApplicationContext();
        this.trackSelector = trackSelector;
        // Only a video and an audio renderer exist here. SimpleExoPlayer's default renderers
        // factory also builds text and metadata renderers, so code that walks renderers sees just
        // two entries.
        this.renderers = new Renderer[]{new Renderer(this, Renderer.TRACK_TYPE_VIDEO), new Renderer(this, Renderer.TRACK_TYPE_AUDIO)};
        this.corePlayer = this;
    }

    public PlayerMessage createMessage(Renderer target) {
        return new PlayerMessage(target);
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode != Player.REPEAT_MODE_OFF);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Starts loading the source; the listeners hear STATE_READY when it can play, or an error. */
    public void prepare(ProgressiveMediaSource source) {
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(repeatMode != Player.REPEAT_MODE_OFF);
        mediaPlayer.setVolume(volume, volume);
        if (surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                }
                changeState(Player.STATE_READY);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (width > 0 && height > 0) {
                    for (VideoListener listener : videoListeners) {
                        // This stub always passes a rotation of 0 and a pixel ratio of 1, whereas
                        // ExoPlayer reports the values read from the video format.
                        listener.onVideoSizeChanged(width, height, 0, 1f);
                    }
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    for (VideoListener listener : videoListeners) {
                        listener.onRenderedFirstFrame();
                    }
                }
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                changeState(Player.STATE_ENDED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(new ExoPlaybackException("playback error " + what + "/" + extra, null));
                return true;
            }
        });
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", source.dataSourceFactory.userAgent);
            mediaPlayer.setDataSource(context, source.uri, headers);
            changeState(Player.STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(new ExoPlaybackException("cannot open " + source.uri, e));
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        // This stub notifies listeners on every call, even when playWhenReady did not change.
        // ExoPlayer notifies only when the value changes.
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public void stop() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
        changeState(Player.STATE_IDLE);
    }

    public void release() {
        releaseMediaPlayer();
        listeners.clear();
        videoListeners.clear();
        setVideoSurfaceHolder(null);
    }

    /** Set by the PlayerView the player is attached to; null detaches it. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        surfaceHolder = holder;
        if (holder != null) {
            holder.addCallback(this);
            if (mediaPlayer != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                mediaPlayer.setDisplay(holder);
            }
        } else if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    public void changeState(int state) {
        playbackState = state;
        // This stub reports a state even when it equals the current one. ExoPlayer skips notifying
        // when neither the state nor playWhenReady changed.
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void fail(ExoPlaybackException error) {
        releaseMediaPlayer();
        changeState(Player.STATE_IDLE);
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerError(error);
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
