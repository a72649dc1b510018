/*
 * Bundles several small callback interfaces into one object, and only invoke reads the kind given
 * at construction. The configure path builds a throwaway Surface sized to the output and registers
 * it on the main executor. A SurfaceReleaser frees that Surface and its texture when the output
 * reports a result. Static helpers remap state indexes, format text, copy maps and submit
 * listeners.
 */
package app.capture;

import sink.ResultSink;

import core.OutputTarget;
import core.PreviewOutput;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import codec.CodecInfo;
import codec.CodecRegistry;

import web.WebViewHolder;

import pipeline.ResultUtils;

import adapter.CallbackAdapter;
import messaging.BinaryMessenger;
import task.TaskTarget;
import executor.MainExecutors;
import holder.ListenerHolder;
import action.ActionHost;
import event.Event;

/**
 * Small callback implementations; {@link #kind} selects what {@link #invoke} does.
 */
public final class CaptureCallbacks implements PreviewOutput.SessionConfigurator, ObjectConstructor,
        TaskTarget.Transform, CodecRegistry.Filter, BinaryMessenger.MessageReplyHandler,
        ResultUtils.ResultWaiter.Check, Event {

    /**
     * Read only by invoke: 4 selects the ListenerHolder branch, and any other value runs the
     * argument as an ActionHost.Action.
     */
    public final int kind;

    public CaptureCallbacks(int kind) {
        this.kind = kind;
    }

    public CaptureCallbacks(int kind, Object ignored) {
        this.kind = kind;
    }

    @Override
    public void configure(OutputTarget output) {
        // Render to a short-lived surface that we'll discard.
        SurfaceTexture texture = new SurfaceTexture(0);
        // The buffer takes the output's width and height, so frames written into the surface use
        // the output's size.
        texture.setDefaultBufferSize(output.size.getWidth(), output.size.getHeight());
        // The int constructor attaches the texture to the current GL context, and this call
        // detaches it before it is wrapped in a Surface.
        texture.detachFromGLContext();
        var surface = new Surface(texture);
        output.addOutput(surface, MainExecutors.get(), new SurfaceReleaser(surface, texture));
    }

    @Override
    public Object apply(Object input) {
        return null;
    }

    @Override
    public boolean matches(TotalCaptureResult result) {
        return ResultUtils.isValid(result, true);
    }

    @Override
    public int rank(Object o) {
        String name = ((CodecInfo) o).name;
        // Names with either prefix rank 1, for example "c2.android.avc.decoder", and every other
        // name ranks 0. The cast throws ClassCastException if o is not a CodecInfo.
        if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
            return 1;
        }
        return 0;
    }

    @Override
    public Object construct() {
        return ConstructorConstructor.h();
    }

    @Override
    public void onMessage(Object message) {
        int value = WebViewHolder.Constants.value;
    }

    @Override
    public void invoke(Object o) {
        switch (kind) {
            case 4:
                {
                    ((ListenerHolder) o).getClass();
                    return;
                }
            default:
                ((ActionHost.Action) o).run();
                return;
        }
    }

    // Maps a state index 0..4 to its one-based code; anything else maps to 0.
    public static int mapStateIndex(int state) {
        return switch (state) {
            case 0 -> 1;
            case 1 -> 2;
            case 2 -> 3;
            case 3 -> 4;
            case 4 -> 5;
            default -> 0;
        };
    }

    public static StringBuilder buildDescription(
            String prefix, int frameCount, String restartLabel, int restarts, String suffix) {
        // Joins the parts in argument order, so ("frames=", 30, " restarts=", 2, ".") gives
        // "frames=30 restarts=2.".
        return new StringBuilder(prefix).append(frameCount)
                .append(restartLabel).append(restarts)
                .append(suffix);
    }

    public static Map unmodifiableCopy(HashMap c) {
        // The map is copied first, so later changes to c don't show through the returned read-only
        // view.
        return Collections.unmodifiableMap(new HashMap<>(c));
    }

    public static void registerListener(CallbackAdapter.Listener callback, ResultSink sink) {
        // Each call wraps the callback in a new adapter, so registering the same callback twice
        // submits two adapters.
        sink.submit(new CallbackAdapter(callback));
    }
}
