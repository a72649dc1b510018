/*
 * Adapts a CaptureStateHolder to CaptureStateSource. Session, callback and timestamp calls pass
 * straight through to the held delegate, and only the state code is renumbered.
 */
package app.capture;

import core.CaptureStateSource;

import details.CaptureDetails;

import result.CaptureSessionHandle;
import result.CaptureStateHolder;

/**
 * Holds a {@link CaptureStateHolder} and forwards calls to it.
 */
public final class CaptureResultWrapper implements CaptureStateSource {
    public final CaptureStateHolder delegate;

    public CaptureResultWrapper(CaptureStateHolder captureState) {
        this.delegate = captureState;
    }

    @Override
    public CaptureSessionHandle getSession() {
        return delegate.getSession();
    }

    @Override
    public void setCallback(CaptureDetails.Callback callback) {
        delegate.setCallback(callback);
    }

    @Override
    public int getStateCode() {
        // Translates the holder's state ordinal into this source's numeric code.
        return switch (delegate.getStateCode().ordinal()) {
            case 1 -> 2;
            case 2 -> 3;
            case 3 -> 1;
            // Ordinal 0 and any ordinal above 3 land here as 0. Ordinal 3 maps to 1, so the codes
            // don't follow ordinal order.
            default -> 0;
        };
    }

    @Override
    public long getTimestamp() {
        return delegate.getTimestamp();
    }
}
