/*
 * Plays one video URL in ExoPlayer as a page. The clip starts muted with no controller, and once
 * playback reaches the auto-stop position it pauses and offers a continue button that turns sound
 * and controls on. setUserVisibleHint and handlePlayVideo start and pause playback as the page is
 * shown or left. When the clip ends, a play-again button appears. Full screen opens VideoActivity
 * with a per-instance identity, and the resume position comes back through a matching VideoEvent
 * on EventBus and through onActivityResult. Playback flags are kept in fields and in the saved
 * state, so a recreated page picks up where it left off.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.ConnectivityUtil;
import jp.co.calvadex.GooUCSearch.views.activitys.video.VideoActivity;
import jp.co.calvadex.GooUCSearch.views.activitys.video.VideoEvent;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SlideMovieFragment extends BaseFragment implements View.OnClickListener {
    public static final String SETTING_VOLUME = "SETTING_VOLUME";
    public static final String VIDEO_IS_PLAYING_AGAIN = "VIDEO_IS_PLAYING_AGAIN";
    public static final String VIDEO_IS_PLAYING = "VIDEO_IS_PLAYING";
    public static final String MOVIE_URL = "MOVIE_URL";
    /**
     * ExoPlayer positions are in milliseconds. This value is both the position where the preview
     * pauses and the threshold setupPlayVideo uses to choose between starting fresh and restoring.
     */
    private static final long TIME_AUTO_STOP_VIDEO = 3000;
    private static final String IDENTITY_KEY = "IDENTITY_KEY";
            private static final String STOP_VIDEO_FLAG = "STOP_VIDEO_FLAG";
    private static final String VIDEO_ENDED = "VIDEO_ENDED";
    private static final String RESUME_POSITION = "RESUME_POSITION";
    /**
     * Request code for VideoActivity, checked in onActivityResult.
     */
    private final int OPEN_VIDEO_ACTIVITY_CODE = 99;
    private String mUrlMovie;
    /**
     * The identity is set in newInstance and compared against each VideoEvent, so only the
     * fragment that opened full screen reacts to it.
     */
    private String mIdentity;
    private PlayerView mExoPlayerView;
    private TextView mTvContinue;
    private TextView mTvPlayAgain;
    private TextView mTvError;
    private ProgressBar mProgressBar;
    private SimpleExoPlayer mPlayer;
    private ExtractorMediaSource mMediaSource;
    /**
     * Follows playWhenReady from the player listener and is restored from saved state.
     */
    private boolean isPlaying;
    private boolean isVideoEnded;
    private ImageView mImagePlay;
    private ImageView mImageVolume;
    /**
     * Set after the user replays the clip, so the auto-stop message no longer pauses it.
     */
    private boolean isPlayingAgain;
    /**
     * Becomes true once the preview has auto-paused. After that, initExoPlayer shows the
     * controller and uses the remembered sound setting, and handlePlayVideo stops auto-playing.
     */
    private boolean isStopVideoFlag;
    private boolean isSoundOn;
    private long mResumePosition;
    /**
     * Stores whether playback was wanted when the page was paused or full screen opened;
     * onActivityResult uses it to restart.
     */
    private boolean isPlayingNotDestroy;
    /**
     * While true, handlePlayVideo does nothing and onPause keeps the value recorded by
     * onClickFullScreen.
     */
    private boolean isOpenFullScreen = false;

    public SlideMovieFragment() {
        // Required empty public constructor
    }

    public static SlideMovieFragment newInstance(String url) {
        SlideMovieFragment fragment = new SlideMovieFragment();
        Bundle args = new Bundle();
        args.putString(MOVIE_URL, url);
        // Builds the key by joining the fragment hash, the current millis and the URL hash as
        // text. For example, 12345, 1000 and 678 give "123451000678". A null url throws at
        // url.hashCode().
        args.putString(IDENTITY_KEY, fragment.hashCode() + String.valueOf(System.currentTimeMillis()) + url.hashCode());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrlMovie = bundle.getString(MOVIE_URL);
            mIdentity = bundle.getString(IDENTITY_KEY);
        }
        // Restores the playback flags and position. Without this, a recreated page would replay
        // the muted preview from the start.
        if (savedInstanceState != null) {
            mResumePosition = savedInstanceState.getLong(RESUME_POSITION);
            isVideoEnded = savedInstanceState.getBoolean(VIDEO_ENDED);
            isStopVideoFlag = savedInstanceState.getBoolean(STOP_VIDEO_FLAG);
            isSoundOn = savedInstanceState.getBoolean(SETTING_VOLUME);
            isPlaying = savedInstanceState.getBoolean(VIDEO_IS_PLAYING);
            isPlayingAgain = savedInstanceState.getBoolean(VIDEO_IS_PLAYING_AGAIN);
        }
        // The check avoids registering twice, which EventBus rejects, if onCreate runs again on
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_slide_movie, container, false);
        // initUi must run first, because initExoPlayer calls setVolume and showUseController and
        // attaches the player to mExoPlayerView, and all of these use views that initUi looks up.
        initUi(root);
        initExoPlayer();
        // setUserVisibleHint may already have fired before the player existed, and then startVideo
        // did nothing; checking the hint here starts the visible page.
        if (getUserVisibleHint()) {
            setupPlayVideo();
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This remembers whether playback was intended when the page was left. Opening full
        // screen records it in onClickFullScreen instead. onActivityResult uses it to resume.
        if (!isOpenFullScreen) {
            isPlayingNotDestroy = mPlayer.getPlayWhenReady();
        }
    }

    private void initUi(View root) {
        mExoPlayerView = root.findViewById(R.id.exoplayer);
        mTvContinue = root.findViewById(R.id.tv_continue);
        mTvPlayAgain = root.findViewById(R.id.tv_play_again);
        mTvError = root.findViewById(R.id.tv_error);
        mProgressBar = root.findViewById(R.id.progress_bar);

        PlayerControlView controlView = mExoPlayerView.findViewById(R.id.exo_controller);
        LinearLayout layoutController = controlView.findViewById(R.id.layout_button_controller);
        // Hides the default button row and shows the custom play and volume areas, each routed to
        // onClick.
        layoutController.setVisibility(View.GONE);
        FrameLayout layoutCustom = controlView.findViewById(R.id.layout_play_custom);
        FrameLayout layoutVolume = controlView.findViewById(R.id.layout_setting_sound);
        mImagePlay = controlView.findViewById(R.id.img_play_custom);
        mImageVolume = controlView.findViewById(R.id.img_volume);
        FrameLayout frameFullScreen = controlView.findViewById(R.id.exo_fullscreen_button);
        layoutCustom.setVisibility(View.VISIBLE);
        layoutVolume.setVisibility(View.VISIBLE);
        mTvContinue.setOnClickListener(this);
        mTvPlayAgain.setOnClickListener(this);
        frameFullScreen.setOnClickListener(this);
        layoutCustom.setOnClickListener(this);
        layoutVolume.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(VIDEO_ENDED, isVideoEnded);
        outState.putBoolean(STOP_VIDEO_FLAG, isStopVideoFlag);
        outState.putBoolean(SETTING_VOLUME, isSoundOn);
        outState.putBoolean(VIDEO_IS_PLAYING_AGAIN, isPlayingAgain);
        // isPlaying is true only when the player is READY with playWhenReady set, so a buffering
        // clip is saved as not playing. It is written before pauseVideo so the flag shows the
        // state before pausing.
        isPlaying = isVideoPlaying();
        outState.putBoolean(VIDEO_IS_PLAYING, isPlaying);
        pauseVideo();
        outState.putLong(RESUME_POSITION, mResumePosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // This can run before onCreateView; then mPlayer is null, so startVideo and pauseVideo
            // do nothing.
            setupPlayVideo();
        } else {
            pauseVideo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPlayer != null) {
            // Releasing and nulling the player lets the null guard in initExoPlayer build a new
            // player and media source for the next view.
            mPlayer.release();
            mPlayer = null;
        }
        clearView();
    }

    private void initExoPlayer() {
        if (mPlayer != null) {
            return;
        }
        // HTTP source with an 8000 ms connect and read timeout and cross-protocol redirects
        // allowed, wrapped by DefaultDataSourceFactory so non-HTTP URIs also resolve.
        String userAgent = Util.getUserAgent(mActivity,
                mActivity.getApplicationInfo().packageName);
        int connectTimeOut = 8000;
        DefaultHttpDataSourceFactory dataSourceFactory =
                new DefaultHttpDataSourceFactory(userAgent, null, connectTimeOut, connectTimeOut, true);
        DefaultDataSourceFactory dataSource =
                new DefaultDataSourceFactory(mActivity, null, dataSourceFactory);
        mMediaSource =
                new ExtractorMediaSource.Factory(dataSource).
                        createMediaSource(Uri.parse(mUrlMovie));

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive track selection driven by the bandwidth meter, with default load control.
        AdaptiveTrackSelection.Factory trackSelection = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelection);
        DefaultLoadControl loadControl = new DefaultLoadControl();

        // initialized ExoPlayer
        mPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getActivity()),
                trackSelector, loadControl);

        // if first time play video, not show controller player
        if (!isStopVideoFlag) {
            setVolume(false);
            showUseController(false);
        } else {
            showUseController(true);
            setVolume(isSoundOn);
        }

        mPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Every pause saves the position, so setupPlayVideo and full screen later use the
                // latest point reached.
                isPlaying = playWhenReady;
                if (!playWhenReady) {
                    savePositionPlayer();
                }
                showPlayButtonCustom(playWhenReady);
                controlStatePlayer(playbackState);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                videoError(error);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onSeekProcessed() {

            }
        });

        mExoPlayerView.setPlayer(mPlayer);
    }

    private void savePositionPlayer() {
        if (mPlayer != null && mPlayer.getContentPosition() != 0) {
            // A position of 0 is ignored, so a fresh prepare does not wipe the saved point. For
            // example, 4200 is stored as 4200, while 0 leaves the old value in place.
            mResumePosition = Math.max(0, mPlayer.getContentPosition());
        }
    }

    private void setupPlayVideo() {
        // Example: a saved position of 1500 is below 3000, so the clip plays as a preview. At
        // 5000, an ended clip shows play-again, while an unfinished one is prepared at 5000 in its
        // saved state and shows continue if it was paused.
        if (mResumePosition < TIME_AUTO_STOP_VIDEO) {
            startVideo(true);
        } else {
            if (isVideoEnded) {
                showPlayAgainButton(true);
            } else {
                startVideo(isPlaying);
                showContinueButton(!isPlaying);
            }
        }
    }

    private void startVideo(boolean isPlaying) {
        if (mPlayer != null) {
            // Each call prepares again, seeks to the saved position and schedules another
            // auto-stop message.
            mPlayer.prepare(mMediaSource);
            mPlayer.seekTo(mResumePosition);
            mPlayer.setPlayWhenReady(isPlaying);
            stopVideoAfterThreeSeconds();
        }
    }

    public void pauseVideo() {
        if (mPlayer != null && mPlayer.getPlayWhenReady()) {
            mPlayer.setPlayWhenReady(false);
        }
    }

    public void handlePlayVideo(boolean isPlayVideo) {
        // Calls from outside are ignored while full screen is open. Auto-play happens only during
        // the preview, and pausing shows continue only after auto-stop and before the end.
        if (isOpenFullScreen) {
            return;
        }
        if (isPlayVideo) {
            if (!isStopVideoFlag) {
                playVideo();
            }
        } else {
            pauseVideo();
            showContinueButton(isStopVideoFlag && !isVideoEnded);
        }
    }

    private void playVideo() {
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(true);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_continue: {
                showContinueButton(false);
                setVolume(true);
                showUseController(true);
                playVideo();
                break;
            }
            case R.id.tv_play_again: {
                onClickPlayAgainButton();
                break;
            }
            case R.id.exo_fullscreen_button: {
                // onClickFullScreen records isPlaying and the position before pauseVideo, because
                // the pause makes the listener set isPlaying to false.
                onClickFullScreen();
                pauseVideo();
                break;
            }
            case R.id.layout_play_custom: {
                onClickPlayButtonCustom();
                break;
            }
            case R.id.layout_setting_sound: {
                setVolume(!isSoundOn);
                break;
            }
        }
    }

    private void showContinueButton(boolean isShow) {
        if (mTvContinue == null) {
            return;
        }
        if (isShow) {
            mTvContinue.setVisibility(View.VISIBLE);
        } else {
            mTvContinue.setVisibility(View.GONE);
        }
        // The controller is hidden while the overlay button shows and is enabled again when it
        // hides; showPlayAgainButton works the same way.
        showUseController(!isShow);
    }

    private void showPlayButtonCustom(boolean isShow) {
        if (mImagePlay == null) {
            return;
        }
        if (isShow) {
            mImagePlay.setImageResource(R.drawable.ic_pause_video);
        } else {
            mImagePlay.setImageResource(R.drawable.ic_play_video);
        }
    }

    private void showPlayAgainButton(boolean isShow) {
        if (mTvPlayAgain == null) {
            return;
        }
        if (isShow) {
            mTvPlayAgain.setVisibility(View.VISIBLE);
        } else {
            mTvPlayAgain.setVisibility(View.GONE);
        }
        showUseController(!isShow);
    }

    private boolean isVideoPlaying() {
        return mPlayer != null && mPlayer.getPlaybackState() == Player.STATE_READY && mPlayer.getPlayWhenReady();
    }

    private void controlStatePlayer(int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING: {
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            }
            case Player.STATE_READY: {
                mProgressBar.setVisibility(View.GONE);
                break;
            }
            case Player.STATE_ENDED: {
                mProgressBar.setVisibility(View.GONE);
                // On end, the final position is kept and isVideoEnded makes setupPlayVideo show
                // play-again instead of restarting.
                isVideoEnded = true;
                savePositionPlayer();
                showPlayAgainButton(true);
                break;
            }
        }
    }

    private void showUseController (boolean isShow) {
        if (mExoPlayerView != null) {
            mExoPlayerView.setUseController(isShow);
        }
    }

    private void onClickPlayAgainButton() {
        showPlayAgainButton(false);
        isPlayingAgain = true;
        isVideoEnded = false;
        // Resetting to 0 with isPlayingAgain set lets the replay run past the auto-stop position
        // without pausing.
        mResumePosition = 0;
        startVideo(true);
    }

    // Pauses the preview once playback reaches the auto-stop position
    private void stopVideoAfterThreeSeconds() {
        // The Handler is created on the calling thread, so the callback runs there. It checks the
        // flags again, because by delivery the preview may already have stopped or a replay may
        // have started. mPlayer must be non-null, which startVideo guarantees.
        mPlayer.createMessage(((messageType, payload) -> {
            if(!isStopVideoFlag && !isPlayingAgain) {
                pauseVideoAfterThreeSeconds();
            }
        })).setPosition(TIME_AUTO_STOP_VIDEO).setHandler(new Handler()).send();
    }

    private void pauseVideoAfterThreeSeconds() {
        // Only the visible page is auto-stopped; setting the flag ends the muted preview phase for
        // good.
        if (getUserVisibleHint()) {
            isStopVideoFlag = true;
            pauseVideo();
            showContinueButton(true);
        }
    }

    private void videoError(ExoPlaybackException errorException) {
        // While offline the error is not shown at all. Otherwise an error hides the spinner and
        // controller and shows tv_error, and a null error turns the controller back on.
        if (!ConnectivityUtil.isNetworkConnected(getContext())) {
            return;
        }
        if (errorException != null) {
            mProgressBar.setVisibility(View.GONE);
            mTvError.setVisibility(View.VISIBLE);
            showUseController(false);
        } else {
            showUseController(true);
        }
    }

    private void setVolume(boolean isSound) {
        // The flag is stored even without a player, so the next initExoPlayer can apply it.
        isSoundOn = isSound;
        if (mPlayer == null) {
            return;
        }
        if (isSoundOn) {
            mPlayer.setVolume(1f);
        } else {
            mPlayer.setVolume(0f);
        }
        showVolumeIcon();
    }

    private void showVolumeIcon() {
        if (mImageVolume == null) {
            return;
        }
        if (isSoundOn) {
            mImageVolume.setImageResource(R.drawable.ic_sound_on);
        } else {
            mImageVolume.setImageResource(R.drawable.ic_sound_off);
        }
    }

    private void onClickPlayButtonCustom() {
        // Toggles based on isPlaying, which the listener keeps in step with playWhenReady.
        if (isPlaying) {
            pauseVideo();
        } else {
            playVideo();
        }
    }

    private void onClickFullScreen() {
        isOpenFullScreen = true;
        isPlayingNotDestroy = isPlaying;
        savePositionPlayer();
        ArrayList<String> videoList = new ArrayList<>();
        videoList.add(mUrlMovie);
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        // Sends a one-item list with index 0, plus the position, play state and identity, so the
        // result can be matched back to this fragment.
        intent.putStringArrayListExtra("video_uri_extra", videoList);
        intent.putExtra("video_index_uri_extra", 0);
        intent.putExtra("video_resume_position", mResumePosition);
        intent.putExtra("video_state", isPlaying);
        intent.putExtra("save_video", true);
        intent.putExtra("fragment_video_identity", mIdentity);
        startActivityForResult(intent, OPEN_VIDEO_ACTIVITY_CODE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(VideoEvent videoEvent) {
        if (videoEvent == null) {
            return;
        }
        // The event's state both restarts playback at the returned position and decides whether
        // continue is shown.
        if (videoEvent.getIdentity().equals(mIdentity)) {
            mResumePosition = videoEvent.getResumePosition();
            showContinueButton(!videoEvent.getVideoState());
            startVideo(videoEvent.getVideoState());
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode , data);
        if (requestCode == OPEN_VIDEO_ACTIVITY_CODE) {
            // Restarts only if nothing, such as the VideoEvent, has already resumed playback, then
            // lets handlePlayVideo act again.
            if (!isPlaying) {
                startVideo(isPlayingNotDestroy);
            }
            isOpenFullScreen = false;
        }
    }

    private void clearView() {
        // Drops every view reference after the view is destroyed; the show helpers check for null
        // before touching their views.
        if (mExoPlayerView != null) {
            mExoPlayerView = null;
        }
        if (mTvContinue != null) {
            mTvContinue = null;
        }
        if (mTvPlayAgain != null) {
            mTvPlayAgain = null;
        }
        if (mTvError != null) {
            mTvError = null;
        }
        if (mProgressBar != null) {
            mProgressBar = null;
        }
        if (mImagePlay != null) {
            mImagePlay = null;
        }
        if (mImageVolume != null) {
            mImageVolume = null;
        }
    }

    @Override
    public void onCurrentFragment() {

    }
}
