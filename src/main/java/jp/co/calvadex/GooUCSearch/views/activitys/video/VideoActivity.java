/*
 * Plays one or more video URLs back to back in a single ExoPlayer view, with a fullscreen toggle
 * and a back button. The player is built in onResume and released in onPause. The window index and
 * position are saved into fields in between and kept across recreation through the instance state.
 * HTTP errors open a retry dialog that rebuilds the player from the saved spot; other errors hand
 * the current URL to an external ACTION_VIEW activity. When the save flag is set, onDestroy posts
 * the last position and play flag as a VideoEvent.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.teldarel.framework.utilitys.LogUtil;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;

public class VideoActivity extends AppCompatActivity {

    /**
     * Public intent keys read in getDataIntent: the URL list, the starting window and position,
     * whether to start playing, the save flag and the identity string echoed back in VideoEvent.
     */
    public static final String VIDEO_URI_EXTRA = "video_uri_extra";
    public static final String VIDEO_INDEX_URI_EXTRA = "video_index_uri_extra";
    public static final String VIDEO_RESUME_POSITION = "video_resume_position";
    public static final String VIDEO_STATE = "video_state";
    public static final String FRAGMENT_VIDEO_IDENTITY = "fragment_video_identity";
    public static final String SAVE_VIDEO = "save_video";
    /**
     * Private keys for onSaveInstanceState; the start-playing flag and identity are not among them
     * and are re-read from the intent.
     */
    private final String STATE_RESUME_WINDOW = "resumeWindow";
    private final String STATE_RESUME_POSITION = "resumePosition";
    private final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";
    private final String STATE_SAVE_VIDEO = "saveVideo";
    /**
     * Must be non-null with at least one entry: initExoPlayer sizes the media source array from
     * it, and openVideoWebview indexes it by the player's current window.
     */
    private ArrayList<String> mVideoUrls;
    private PlayerView mExoPlayerView;
    private LinearLayout mVideoNavigation;
    private ProgressBar mProgressBar;
    private boolean mExoPlayerFullscreen = false;
    /**
     * Window index and millisecond position to seek to when the next player is built. The intent
     * supplies the first values, and each onPause or HTTP retry overwrites them.
     */
    private int mResumeWindow;
    private long mResumePosition;
    private ConcatenatingMediaSource mMediaSource;
    private ImageView mImgFullScreen;
    private boolean mVideoState = true;
    private String mIdentity;
    private boolean isSaveVideo;
    /**
     * Chooses between the fixed-width and fixed-height resize modes while fullscreen.
     */
    private boolean isLandscape;
    /**
     * Holds the latest playWhenReady value, so it reports the requested state rather than whether
     * frames are actually playing.
     */
    private boolean isPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        mVideoNavigation = (LinearLayout) findViewById(R.id.video_navigation);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Intent values are read first so that a restored instance state below overrides the
        // window, position, fullscreen and save flags.
        getDataIntent();
        if (savedInstanceState != null) {
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
            isSaveVideo = savedInstanceState.getBoolean(STATE_SAVE_VIDEO);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any other orientation leaves isLandscape unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
        }
        setVideoResizeMode();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
        outState.putLong(STATE_RESUME_POSITION, mResumePosition);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);
        outState.putBoolean(STATE_SAVE_VIDEO, isSaveVideo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // While fullscreen, Back only leaves fullscreen; a second press closes the activity.
        if (mExoPlayerFullscreen) {
            closeVideoFullscreen();
            setVideoResizeMode();
        } else {
            super.onBackPressed();
        }
    }

    private void openVideoFullscreen() {
        mExoPlayerFullscreen = true;
        // mImgFullScreen is assigned in initFullscreenButton, so both toggle methods need the
        // player view to have been initialized first.
        mImgFullScreen.setImageResource(R.drawable.ic_fullscreen_skrink);
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mVideoNavigation.setVisibility(View.GONE);
    }

    private void closeVideoFullscreen() {

        mExoPlayerFullscreen = false;
        mImgFullScreen.setImageResource(R.drawable.ic_fullscreen_expand);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mVideoNavigation.setVisibility(View.VISIBLE);
    }

    private void setVideoResizeMode() {
        if (mExoPlayerFullscreen) {
            // Fullscreen landscape fills the width and portrait fills the height, letting the
            // video crop; outside fullscreen the whole frame fits inside the view.
            mExoPlayerView.setResizeMode(isLandscape ? AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH : AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        } else {
            mExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
    }

    private void initFullscreenButton() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(clickedView -> finish());

        // The fullscreen button and icon live inside the player's control view, so they are looked
        // up there rather than in the activity layout.
        PlayerControlView controlView = mExoPlayerView.findViewById(R.id.exo_controller);
        FrameLayout btnFullscreen = controlView.findViewById(R.id.exo_fullscreen_button);
        mImgFullScreen = controlView.findViewById(R.id.exo_fullscreen_icon);
        btnFullscreen.setOnClickListener(clickedView -> {
            if (!mExoPlayerFullscreen) {
                openVideoFullscreen();
            } else {
                closeVideoFullscreen();
            }

            setVideoResizeMode();
        });
    }

    private void getDataIntent() {
        mVideoUrls = getIntent().getStringArrayListExtra(VIDEO_URI_EXTRA);
        mResumeWindow = getIntent().getIntExtra(VIDEO_INDEX_URI_EXTRA, 0);
        mResumePosition = getIntent().getLongExtra(VIDEO_RESUME_POSITION, 0);
        mVideoState = getIntent().getBooleanExtra(VIDEO_STATE, true);
        isSaveVideo = getIntent().getBooleanExtra(SAVE_VIDEO, false);
        mIdentity = getIntent().getStringExtra(FRAGMENT_VIDEO_IDENTITY);
    }

    private void initExoPlayer() {
        // The view, buttons and concatenated media source are created only on the first call.
        // Every call builds a new player, because onPause and the retry path release the old one.
        if (mExoPlayerView == null) {
            mExoPlayerView = findViewById(R.id.exoplayer);
            initFullscreenButton();

            String userAgent = Util.getUserAgent(this, getApplicationContext().getApplicationInfo().packageName);
            // The final true allows cross-protocol redirects, for example an http URL redirecting
            // to https.
            DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null,
                    DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                    DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);

            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, null,
                    defaultHttpDataSourceFactory);

            // One extractor source per URL, in list order, so the player's window index equals the
            // list index; for example, three URLs give windows 0 to 2.
            MediaSource[] mediaSources = new MediaSource[mVideoUrls.size()];
            for (int i = 0; i < mVideoUrls.size(); i++) {
                mediaSources[i] = new ExtractorMediaSource.Factory(dataSourceFactory).
                        createMediaSource(Uri.parse(mVideoUrls.get(i)));
            }
            mMediaSource = new ConcatenatingMediaSource(mediaSources);
        }

        //Instantiate and configure a SimpleExoPlayer player.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory factoryVideoSelection = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(factoryVideoSelection);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        RenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(renderersFactory,
                trackSelector, loadControl);

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                isPlaying = playWhenReady;
                controlStatePlayer(playbackState);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                videoError(error);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                //ignore
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                //ignore
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                //ignore
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                //ignore
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                //ignore
            }

            @Override
            public void onSeekProcessed() {
                //ignore
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                //ignore
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                //ignore
            }
        });

        mExoPlayerView.setPlayer(player);

        // The same ConcatenatingMediaSource instance is prepared again on every rebuilt player.
        player.prepare(this.mMediaSource);

        // Intent defaults make mResumeWindow 0, so a seek always happens unless C.INDEX_UNSET is
        // passed; for example, window 2 and position 15000 start the third video at 15 s.
        boolean haveResumePosition = mResumeWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            mExoPlayerView.getPlayer().seekTo(mResumeWindow, mResumePosition);
        }

        // The start-playing flag comes only from the intent, so after a pause the player resumes
        // playing or paused according to the original request.
        player.setPlayWhenReady(mVideoState);
    }

    private void videoError(ExoPlaybackException error) {
        if (error != null) {
            mProgressBar.setVisibility(View.GONE);
            // Only HTTP data source failures are treated as retryable; every other playback error
            // leaves the app for an external viewer.
            if (error.getSourceException() instanceof HttpDataSource.HttpDataSourceException) {
                showDialogHttpError();
            } else {
                openVideoWebview();
            }
        }
    }

    private void showDialogHttpError() {
        // Retry saves the current window and position from the failed player, releases it and
        // builds a fresh one that seeks there; the other button closes the activity.
        ConnectorAlert.RETRY.show(this, (dialog, which) -> {
            if (mExoPlayerView.getPlayer() != null) {
                mResumeWindow = mExoPlayerView.getPlayer().getCurrentWindowIndex();
                savePositionPlayer();
                mExoPlayerView.getPlayer().release();
            }

            initExoPlayer();
        }, (dialog, which) -> finish());
    }

    private void openVideoWebview() {
        try {
            // Uses the window that failed to pick the URL; any exception, such as no matching
            // activity, is logged and the activity stays open.
            Uri uri = Uri.parse(mVideoUrls.get(mExoPlayerView.getPlayer().getCurrentWindowIndex()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private void controlStatePlayer(int playbackState) {
        switch (playbackState) {
            // Idle is not handled, so the spinner keeps whatever visibility it had.
            case Player.STATE_BUFFERING:
                mProgressBar.setVisibility(View.VISIBLE);
                break;

            case Player.STATE_READY:
                mProgressBar.setVisibility(View.GONE);
                break;

            case Player.STATE_ENDED:
                mProgressBar.setVisibility(View.GONE);
                // Reaching the end of the last concatenated video closes the activity.
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must run before openVideoFullscreen, which needs the fullscreen icon found during the
        // first initialization.
        initExoPlayer();

        if (mExoPlayerFullscreen) {
            openVideoFullscreen();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The player is released on every pause after its window and position are copied, freeing
        // decoders while in the background; onResume creates a new one.
        if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {
            mResumeWindow = mExoPlayerView.getPlayer().getCurrentWindowIndex();
            savePositionPlayer();
            mExoPlayerView.getPlayer().release();
        }
    }

    private void savePositionPlayer() {
        // A zero position is skipped so a player that has not advanced yet does not wipe the
        // stored resume point; any negative value is clamped to 0.
        if (mExoPlayerView.getPlayer().getContentPosition() != 0L) {
            mResumePosition = Math.max(0, mExoPlayerView.getPlayer().getContentPosition());
        }
    }

    @Override
    protected void onDestroy() {
        if (isSaveVideo) {
            // Posts the position saved at the last pause or retry, which by now is the final one,
            // together with the last play flag.
            new VideoEvent(mResumePosition, isPlaying, mIdentity).send();
        }
        super.onDestroy();
    }
}
