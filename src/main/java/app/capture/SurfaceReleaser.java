package app.capture;

import core.OutputTarget;

import function.Consumer;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/** Releases a surface and its texture once the output reports a result. */
public final class SurfaceReleaser implements Consumer<OutputTarget.Result> {
    public final Surface surface;
    public final SurfaceTexture texture;

    public SurfaceReleaser(Surface surface, SurfaceTexture texture) {
        this.surface = surface;
        this.texture = texture;
    }

    /**
     * Ignores the result's content; any result releases the surface, then the texture it was built
     * from.
     */
    @Override
    public void accept(OutputTarget.Result result) {
        surface.release();
        texture.release();
    }
}
