/*
 * Carries a playback position, a play flag and an identity string, and posts itself on the default
 * EventBus when send() is called. VideoActivity sends one from onDestroy with the position and
 * play flag saved at its last pause.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.video;

import jp.co.calvadex.GooUCSearch.eventbus.Event;

import org.greenrobot.eventbus.EventBus;

public class VideoEvent implements Event {

    private long mResumePosition;
    private boolean mVideoState;
    private String mIdentity;

    public VideoEvent(long resumePosition, boolean videoState, String identity) {
        mResumePosition = resumePosition;
        mVideoState = videoState;
        mIdentity = identity;
    }

    @Override
    public void send() {
        EventBus.getDefault().post(this);
    }

    public long getResumePosition() {
        return mResumePosition;
    }

    public boolean getVideoState() {
        return mVideoState;
    }

    public String getIdentity() {
        return mIdentity;
    }
}
