/*
 * Routes many unrelated callbacks through one class. Each instance holds a target object and an
 * integer kind, and whichever interface method is called casts the target to the type that method
 * expects. The message handler picks a branch by kind: it decodes a positional argument list, does
 * one host-side action and replies with a list that holds either the result or error fields. That
 * action may register a camera or video object under an identifier the caller supplies, change web
 * view state, clear the web view instance registry, start background work or read a path. The
 * async resolver also picks a branch by kind: it schedules work that completes the given completer
 * and returns a label for it. The other overrides ignore kind, so an instance must be built with a
 * target whose type fits the method it will be called through, or a ClassCastException is thrown.
 */
package camerax.pigeon.handlers

import android.hardware.camera2.CaptureRequest
import android.os.SystemClock
import android.util.Log
import android.util.Range
import android.webkit.DownloadListener
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.camera.core.ImageProxy
import camera2.Camera2Options
import camerax.pigeon.CameraInfoHost
import camerax.pigeon.CameraSizeHolder
import camerax.pigeon.ChannelException
import camerax.pigeon.FallbackQualityConverter
import camerax.pigeon.LiveDataHostApi
import camerax.pigeon.LiveDataProxyApi
import camerax.pigeon.QualitySelectorConverter
import camerax.pigeon.VideoCaptureHost
import camerax.pigeon.VideoQuality
import camerax.pigeon.VideoRecorderHost
import capture.CaptureNode
import capture.InputPacketImpl
import com.google.android.gms.tasks.Task
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import core.DeferredTask
import core.Logger
import core.ZoomValue
import errors.ChannelErrors
import events.EventListeners
import executors.CameraExecutors
import firebase.BackgroundTask
import firebase.FirebaseMessages
import firebase.FirebasePluginImpl
import firebase.ReplyAdapter
import functions.Transform
import futures.FutureAdapter
import hostapi.ApiImplementation
import hostapi.GeneratedApi
import impl.CameraFrame
import impl.Config
import impl.ConfigBundle
import impl.ObservableSource
import impl.SessionConfig
import impl.ZoomMath
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import java.io.File
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import listeners.PlaybackListener
import camerax.pigeon.handlers2.MultiCallbackHandler
import locationerrors.ErrorCodes
import messaging.MessageChannel
import messaging.MethodResult
import messaging.Reply
import paths.PathMessages
import paths.PathProviderImpl
import playback.PlaybackState
import results.ResultHelper
import settings.SettingsError
import settings.SettingsHostApi
import settings.SettingsHostApiImpl
import tasks.CompleteListener
import tasks.FailureListener
import tasks.TaskSource
import video.CancellationTask
import video.FallbackRule
import video.QualityChooser
import video.QualityLevel
import video.RuleStrategy
import video.StreamUpdateCallback
import video.VideoCaptureUseCase
import video.VideoOutput
import videoconfig.VideoConfig
import webview.InstanceManagerHost
import webview.WebSettingsHost
import webview.WebViewHolder
import webview.WebViewMessages

/**
 * Shared callback object; [kind] selects which of the wrapped behaviours an instance performs.
 */
class PigeonHandler : FutureAdapter.Resolver<Any?>,
        CameraFrame.Listener,
        Transform<Any?, Any?>,
        FailureListener,
        MessageChannel.MessageHandler<Any?>,
        MessageChannel.ReplyHandler<Any?>,
        CompleteListener<Any?>,
        EventListeners.Event<Any?> {
    /**
     * Picks the branch in handleMessage and submitCancelable; the other overrides ignore it. In
     * handleMessage, values 7 to 10 and 13 to 19 are matched explicitly and any other value falls
     * to the download listener branch. In submitCancelable, 0 and 3 are matched and any other
     * value takes the stream update branch.
     */
    val kind:Int;
    /**
     * The object each callback works on; its type must suit the method being called and, for the
     * two dispatching methods, the kind, because every use starts with an unchecked cast.
     */
    val target:Any?;

    constructor(kind:Int, target:Any?){
        this.kind = kind;
        this.target = target;
    }

    /**
     * Behaves like the two-argument constructor; caller is accepted but not stored.
     */
    constructor(caller: Any?, kind:Int, target:Any?){
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds a snapshot from a ZoomValue, using the Range target as zoom bounds, so both endpoints
     * must be Float values. The snapshot takes the ratio, the upper bound, the lower bound and
     * then the linear value, in that order. For example, ratio 2.0 with range 1.0..4.0 gives
     * ZoomSnapshot(2.0, 4.0, 1.0, toLinear(2.0, 1.0, 4.0)).
     */
    override fun apply(t: Any?) : Any?{
        val range = this.target as Range<*>;
        val zoom = t as ZoomValue;
        val ratio = zoom.currentRatio();
        val upper = range.upper as Float;
        val lower = range.lower as Float;
        val linear = ZoomMath.toLinear(zoom.currentRatio(), range.lower as Float, range.upper as Float);
        return zoom.ZoomSnapshot(ratio, upper, lower, linear);
    }

    /**
     * Hands the newest postview frame to the CaptureNode target's postview edge, paired with the
     * node's current request.
     */
    override  fun onImageAvailable(frame: CameraFrame) {
        val node = this.target as CaptureNode;

        try {
            val image: ImageProxy? = frame.acquireLatestImage()
            if (image != null) {
                // With no request in progress there is nothing to pair the image with, so it is
                // closed before returning to give its buffer back.
                if (node.currentRequest == null) {
                    Logger.warn("CaptureNode", "Postview image is closed due to request completed or aborted")
                    image.close()
                    return
                }
                val edge = node.inputEdge
                // A missing input edge fails here with NullPointerException, which the
                // IllegalStateException handler below does not catch.
                Objects.requireNonNull(edge)
                val postviewEdge = edge.postviewImageEdge
                val request = node.currentRequest
                postviewEdge.accept(InputPacketImpl(request, image));
            }
        } catch (imageCloseException: IllegalStateException) {
            Logger.error("CaptureNode", "Failed to acquire latest image of postview", imageCloseException)
        }
    }

    /**
     * Each branch reads positional arguments from message, runs one host action and replies once:
     * on success with a one-element list holding the result or null, on failure with an error
     * list. In most branches the arguments are cast before the try block, so a malformed message
     * throws out of this method instead of producing an error reply.
     */
    override fun handleMessage(message: Any?, reply: Reply<Any?>) {
        val func = this.target;

        when (kind) {
            7->{
                // Registers a RuleStrategy built from the converted quality under the identifier
                // in arg[0].
                val vVar = (func as VideoCaptureHost);
                val arg = message as List<Any?>;
                val argo = arg[0] as Long;
                val abc2 = arg[1] as VideoQuality;
                val result: List<Any?>
                result = try {
                    val vCo = vVar.registrar.instanceManager;
                    val hostQuality = FallbackQualityConverter.toConstantQuality(abc2);
                    val bc = FallbackRule.DEFAULT;
                    vCo.addDartCreatedInstance(RuleStrategy(hostQuality, 1), argo)
                    listOf(null)
                } catch (e2: Throwable) {
                    // A ChannelException keeps its own code, message and details. Any other
                    // throwable becomes its class name, its text and a string with its cause and
                    // stack trace, which is the same three-element shape.
                    if (e2 is ChannelException) {
                        listOf(e2.errorCode, e2.errorMessage, e2.errorDetails)
                    } else {
                        listOf(e2.javaClass.simpleName, e2.toString(),
                            "Cause: " + e2.cause + ", Stacktrace: " + Log.getStackTraceString(e2))
                    }
                }
                reply.reply(result)
            }
            8-> {
                val vVar = (func as LiveDataHostApi);
                val vCo = (message as List<Any?>)[0] as LiveDataProxyApi.LiveDataWrapper;
                val result: List<Any?>
                result = try {
                    vVar.removeObservers(vCo);
                    listOf(null)
                } catch (e2: Throwable) {
                    if (e2 is ChannelException) {
                        listOf(e2.errorCode, e2.errorMessage, e2.errorDetails)
                    } else {
                        listOf(e2.javaClass.simpleName, e2.toString(),
                            "Cause: " + e2.cause + ", Stacktrace: " + Log.getStackTraceString(e2))
                    }
                }
                reply.reply(result)
            }
            9-> {
                // Builds a quality chooser that keeps the order of the listed qualities. A null
                // fallback argument is replaced by FallbackRule.DEFAULT, so [HD, SD] with null
                // gives fromOrderedList([hd, sd], DEFAULT).
                val k1 = (func as CameraInfoHost);
                val args = message as List<Any?>;
                val longValue = args[0] as Long;
                val qualities = args[1] as List<VideoQuality>;
                val fallbackStrategy = args[2] as FallbackRule?
                val result: List<Any?>
                result = try {
                    val vCo = k1.registrar.instanceManager;
                    val qualityLevels = ArrayList<QualityLevel>();
                    for (q in qualities) {
                        qualityLevels.add(QualitySelectorConverter.toQuality(q));
                    }
                    vCo.addDartCreatedInstance(
                        if (fallbackStrategy == null) QualityChooser.fromOrderedList(qualityLevels, FallbackRule.DEFAULT)
                        else QualityChooser.fromOrderedList(qualityLevels, fallbackStrategy),
                        longValue)
                    listOf(null)
                } catch (e2: Throwable) {
                    if (e2 is ChannelException) {
                        listOf(e2.errorCode, e2.errorMessage, e2.errorDetails)
                    } else {
                        listOf(e2.javaClass.simpleName, e2.toString(),
                            "Cause: " + e2.cause + ", Stacktrace: " + Log.getStackTraceString(e2))
                    }
                }
                reply.reply(result)
            }
            10-> {
                val vVar = (func as VideoRecorderHost);
                val args = message as List<Any?>;
                val argo = args[0] as Long;
                val output = args[1] as VideoOutput;
                val any = args[2] as Range<*>?;
                val result: List<Any?>
                result = try {
                    val vCo = vVar.registrar.instanceManager;
                    // A supplied frame rate range is written into the builder's mutable config as
                    // the camera2 target FPS range option, with ALWAYS_OVERRIDE priority. This
                    // happens before ConfigBundle.from copies the config into the VideoConfig, so
                    // the range is part of the new use case. A null range leaves the builder's
                    // defaults unchanged.
                    val captureRequestBuilder = VideoCaptureUseCase.Builder(output).mutableConfig;
                    if(any != null){
                        captureRequestBuilder.insertOption(Camera2Options.captureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE), Config.OptionPriority.ALWAYS_OVERRIDE, any)
                    }
                    vCo.addDartCreatedInstance(
                        VideoCaptureUseCase(VideoConfig(ConfigBundle.from(captureRequestBuilder))), argo)
                    listOf(null)
                } catch (e2: Throwable) {
                    if (e2 is ChannelException) {
                        listOf(e2.errorCode, e2.errorMessage, e2.errorDetails)
                    } else {
                        listOf(e2.javaClass.simpleName, e2.toString(),
                            "Cause: " + e2.cause + ", Stacktrace: " + Log.getStackTraceString(e2))
                    }
                }
                reply.reply(result)
            }
            13-> {
                // Runs BackgroundTask on the shared cached thread pool and leaves the reply to
                // forwardResult, which receives the completion source that the task fills. This
                // branch has no try block of its own.
                val aVar = (func as FirebaseMessages.HostApi);
                val arrayList = ArrayList<Any?>()
                val arrayList2 = message as ArrayList<*>
                val str: String? = arrayList2[0] as String?
                val booleanValue: Boolean? = arrayList2[1] as Boolean?
                val replyAdapter = ReplyAdapter(arrayList, reply)
                val taskCompletionSource = TaskSource<Any?>();
                FlutterFirebasePlugin.cachedThreadPool.execute(BackgroundTask(str, booleanValue, taskCompletionSource, 0))
                FirebasePluginImpl.forwardResult(taskCompletionSource, replyAdapter)
            }
            14-> {
                // Passes nullable options and a nullable Long to the implementation. Here errors
                // are shaped by GeneratedApi.wrapError instead of the inline three-element list.
                val bVar = (func as GeneratedApi.ConfigureApi)
                var list = ArrayList<Any?>()
                val arrayList2 = message as ArrayList<*>
                val pVar = arrayList2[0] as GeneratedApi.Options?
                val l = arrayList2[1] as Long?
                try {
                    (bVar as ApiImplementation).configure(pVar, l)
                    list.add(0, null)
                } catch (th: Throwable) {
                    list = GeneratedApi.wrapError(th)
                }
                reply.reply(list)
            }
            15-> {
                // Replies with the lookup result as the only list element; a null key is passed
                // through unchanged.
                val dVar = (func as GeneratedApi.LookupApi)
                var list = ArrayList<Any?>()
                val key = (message as ArrayList<*>)[0] as String?
                try {
                    list.add(0, (dVar as ApiImplementation).lookup(key))
                } catch (th: Throwable) {
                    list = GeneratedApi.wrapError(th)
                }
                reply.reply(list)
            }
            16->{
                val bVar = (func as PathMessages.PathHostApi)
                var res = ArrayList<Any?>()
                try {
                    // getExternalFilesDir can return null, for example when shared storage is
                    // unavailable; the reply then carries null instead of a path.
                    val externalFilesDir: File? = (bVar as PathProviderImpl).context.getExternalFilesDir(null)
                    res.add(0, if (externalFilesDir != null) externalFilesDir.absolutePath else null)
                } catch (th: Throwable) {
                    res = PathMessages.wrapError(th)
                }
                reply.reply(res)
            }
            17->{
                val cMVar = (func as SettingsHostApi)
                val booleanVal = (message as List<Any?>)[0] as Boolean;
                val result: List<Any?>
                result = try {
                    (cMVar as SettingsHostApiImpl).setEnabled(booleanVal)
                    listOf(null)
                } catch (e2: Throwable) {
                    if (e2 is SettingsError) listOf(null, null, null)
                    else listOf(e2.javaClass.simpleName, e2.toString(),
                        "Cause: " + e2.cause + ", Stacktrace: " + Log.getStackTraceString(e2))
                }
                reply.reply(result)
            }
            18->{
                // Here the target is itself a PigeonHandler whose own target must be the
                // InstanceManagerHost.
                val bVar = (func as PigeonHandler)
                var list = ArrayList<Any?>()
                try {
                    val jVar2 = (bVar.target as InstanceManagerHost).instanceManager
                    // All four maps are cleared together, so no identifier or instance mapping and
                    // no strong or weak reference is left behind.
                    jVar2.instancesByIdentifier.clear()
                    jVar2.identifiersByInstance.clear()
                    jVar2.strongInstances.clear()
                    jVar2.weakReferences.clear()
                    list.add(0, null)
                } catch (th: Throwable) {
                    list = WebViewMessages.wrapError(th)
                }
                reply.reply(list)
            }
            19-> {
                val wVar = (func as WebSettingsHost)
                var vVar = ArrayList<Any?>()
                val arrayList2 = message as ArrayList<*>
                // Read as Number and widened to Long, because the standard message codec can
                // decode small integers as Int.
                val number = arrayList2[0] as Number?
                val bool = arrayList2[1] as Boolean?
                try {
                    val l: Long? = if (number == null) null else number.toLong()
                    val settings = wVar.instanceManager.getInstance(l) as WebSettings?
                    Objects.requireNonNull(settings)
                    // A missing WebSettings instance or a null flag throws here and is returned as
                    // a wrapped error.
                    settings!!.setUseWideViewPort(bool!!)
                    vVar.add(0, null)
                } catch (th: Throwable) {
                    vVar = WebViewMessages.wrapError(th)
                }
                reply.reply(vVar)
            }
            else->{
                // Attaches the DownloadListener registered under args[1] to the WebView registered
                // under args[0]. Both identifiers must be present, and a listener lookup that
                // finds nothing passes null to setDownloadListener.
                val wVar = (func as WebViewMessages.WebViewHost)
                var vVar = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val number = args[0] as Number?
                val number1 = args[1] as Number?
                try {
                    val l: Long? = if (number == null) null else number.toLong()
                    val l2: Long?
                    if (number1 == null) {
                        l2 = null
                    } else {
                        l2 = number1.toLong()
                    }
                    val manager = (wVar as WebViewHolder).instanceManager
                    val webView1 = manager.getInstance(l) as WebView?
                    Objects.requireNonNull(webView1)
                    Objects.requireNonNull(l2)
                    webView1!!.setDownloadListener(manager.getInstance(l2) as DownloadListener?)
                    vVar.add(0, null)
                } catch (th: Throwable) {
                    vVar = WebViewMessages.wrapError(th)
                }
                reply.reply(vVar)
            }
        }
    }

    /**
     * Passes the PlaybackState held as target to the PlaybackListener given as the event argument.
     */
    override fun invoke(listener: Any?) {
        val eVar = this.target as PlaybackState
        (listener as PlaybackListener).onStateChanged(eVar)
    }

    /**
     * Each branch hands the completer to asynchronous work and returns a string that labels the
     * pending future.
     */
    override fun submitCancelable(completer: FutureAdapter.Completer<Any?>): Any? {
        val func = this.target;

        when (kind) {
            0->{
                // Queues an OptionsTask on the control's own executor; the future gets a fixed
                // label.
                val task = (func as CaptureOptionsControl);
                task.executor.execute(OptionsTask(task, 0, completer));
                return "clearCaptureRequestOptions";
            }
            3->{
                val tryAsyncRequest = func as ObservableSource;
                // Runs on the worker executor. The label adds the uptime in milliseconds at
                // submission, so a source printing as src, submitted at uptime 12345, is labelled
                // "src [fetch@12345]".
                CameraExecutors.workerExecutor().execute(DeferredTask(tryAsyncRequest, 2, completer))
                return tryAsyncRequest.toString() + " [fetch@" + SystemClock.uptimeMillis() + "]";
            }
            else-> {
                val cVar = (func as SessionConfig.Builder)
                val hash: Int = completer.hashCode()
                // Tags the session's capture config with the completer's hash under the stream
                // update key; the returned label is built from the same key and hash.
                cVar.captureConfigBuilder.tagBundle.tagMap.put("androidx.camera.video.VideoCapture.streamUpdate", hash)
                val atomicBoolean = AtomicBoolean(false)
                // The callback and the cancellation task share the AtomicBoolean. The cancellation
                // listener runs on the direct executor, so it runs on whichever thread cancels the
                // future.
                val eVar = StreamUpdateCallback(atomicBoolean, completer, cVar)
                completer.addCancellationListener(CancellationTask(atomicBoolean, cVar, eVar, 0), CameraExecutors.directExecutor())
                cVar.captureConfigBuilder.addCaptureCallback(eVar)
                // With a completer hash of 0x1a2b, the label is
                // "androidx.camera.video.VideoCapture.streamUpdate[0x1a2b]".
                return String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate",
                        Integer.valueOf(completer.hashCode()))
            }
        }
    }

    /**
     * Logs a fixed message and reports errorWhileAcquiringPosition to the target handler; the
     * exception itself is neither logged nor forwarded.
     */
    override fun onFailure(exception: Exception) {
        val func = this.target as MultiCallbackHandler;

        LogInstrumentation.e("Geolocator", "Error trying to get last the last known GPS location")
        func.onError(ErrorCodes.errorWhileAcquiringPosition);
    }

    /**
     * Sends a task's result to the MethodResult target.
     */
    override fun onComplete(task: Task<Any?>) {
        val func = this.target as MethodResult;
        if (task.isSuccessful) {
            func.success(task.result)
            return
        }
        val e2: Exception? = task.exception
        // On failure the exception message becomes the error text under the firebase_analytics
        // code, with fallback text when no exception is attached; details are always null.
        func.error("firebase_analytics",
                if (e2 != null) e2.message else "An unknown error occurred", null)
    }

    /**
     * Reads a reply from the Dart side. A list of more than one element is an error triple, which
     * is turned into a ChannelException and passed to the CameraInfo callback. A list of one or
     * zero elements returns without calling the callback.
     */
    override fun handleReply(message: Any?) {
        val reply = (this.target as CameraSizeHolder).callback;
        if (message is List<*>) {
            if (message.size > 1) {
                val code = message[0] as String
                val errorMessage = message[1] as String
                val details = message[2] as String?
                ResultHelper.failWith(ChannelException(code, errorMessage, details), "CameraInfo", reply)
            }
            return
        }
        // A reply that is not a list means the channel could not be reached; the error is reported
        // with the channel-error code and empty details.
        ChannelErrors.reportChannelError(
            "channel-error",
            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraInfo.pigeon_newInstance'.",
            "",
            "CameraInfo",
            reply
        )
    }
}
