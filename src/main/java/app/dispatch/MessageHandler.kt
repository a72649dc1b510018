/*
 * Routes callbacks from several subsystems through one class. In handleMessage the constructor's
 * apiId picks the branch, and target is cast to whatever type that branch expects. Each branch
 * decodes a list of arguments, calls camera, asset, map, player or instance-registry code, and
 * sends one list back through the reply: either the result or an error list. The other overrides
 * each serve one interface and cast target for their own job: cloud message logging,
 * reference-removal error logging, completer capture, player state replay, analytics listener
 * registration, caption forwarding and config cache loading. A target of the wrong type fails at
 * the `as` cast with a ClassCastException.
 */
package app.dispatch

import analytics.AnalyticsBridge

import android.os.RemoteException
import android.util.Log

import breadcrumbhandlers.BreadcrumbHandler
import breadcrumbs.BlockingEventLogger
import breadcrumbs.BreadcrumbCollector

import cameracore.CameraControls
import cameracore.FocusMeteringRequest
import cameralifecycle.CameraProviderHandle

import camerax.CameraControlApi
import camerax.CameraError
import camerax.CameraProviderApi
import camerax.DeviceOrientationTracker
import camerax.FallbackRule
import camerax.FocusResultCallback
import camerax.OrientationListener
import camerax.OrientationManagerApi
import camerax.ProxyApiRegistrar
import camerax.ReferenceRemoval
import camerax.ReplyForwarder
import camerax.ResolutionStrategyApi

import captions.CaptionConsumer
import cloud.CloudMessagePayload

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.newrelic.agent.android.instrumentation.LogInstrumentation

import compat.ContextExecutors
import concurrent.FutureAdapter
import connector.ListenerHandle
import crashlog.CrashLog
import crashproxy.DeferredAnalytics
import events.ListenerRegistry
import extractor.SeiReader
import futures.FutureCallbacks
import inject.DependencyProvider
import inject.LazyDependency

import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import maps.MapController
import maps.MapMessages
import media.ParsableBytes
import media.SeiReorderQueue
import messaging.ChannelMessage
import messaging.MessageChannel
import originlog.OriginEventLogger
import playback.PlayerImpl
import playerapi.PlayerEvents
import plugins.AssetPlugin
import plugins.InstanceRegistry
import plugins.PluginErrors
import remote.RemoteCallException
import remoteconfig.ConfigClient
import resolution.ResolutionStrategyValue
import tasks.CallbackHolder
import tasks.SuccessCallback
import tasks.TaskContinuation
import tasks.TaskUtils
import videoplayer.CreationArgs
import videoplayer.PlayerError
import videoplayer.PlayerHostApi
import videoplayer.PlayerPlugin

/**
 * Callback shared by several call sites: [apiId] selects which behaviour runs and [target] holds
 * the object the callback works on.
 */
class MessageHandler(
    val apiId: Int,
    val target: Any?,
) : TaskContinuation,
    MessageChannel.Handler,
    MessageChannel.ResponseCallback,
    SeiReorderQueue.Consumer,
    FutureAdapter.Attacher,
    ListenerRegistry.Event,
    SuccessCallback,
    LazyDependency.Handler {

    /**
     * Casting target first means a wrong target type fails even when result is null.
     */
    override fun onSuccess(result: Any?) {
        val messaging = target as FirebaseMessaging
        val payload = result as CloudMessagePayload?
        val scope = FirebaseMessaging.INSTANCE_ID_SCOPE
        // A null payload does nothing. Otherwise the received intent is logged before
        // messaging.f() runs.
        if (payload != null) {
            NotificationAnalytics.logReceived(payload.intent)
            messaging.f()
        }
    }

    /**
     * Every branch except 2 sends exactly one reply before returning. Because of `reply!!`, a null
     * reply throws instead of being ignored. Cases not listed fall to the instance-registry branch
     * at the end.
     */
    override fun handleMessage(message: Any?, reply: ChannelMessage?) {
        when (apiId) {
            // Maps the strategy's integer fallback rule to an enum. For example, a fallbackRule of
            // 3 yields CLOSEST_LOWER_THEN_HIGHER, and 7 or -1 yields UNKNOWN.
            5 -> {
                val api = target as ResolutionStrategyApi
                val args = (message as List<*>)
                val targetResolutionStrategy = args[0] as ResolutionStrategyValue
                var wrapped: List<Any?>
                try {
                    val fallbackRule = targetResolutionStrategy.fallbackRule
                    wrapped = listOf(
                        when (fallbackRule) {
                            0 -> FallbackRule.NONE
                            1 -> FallbackRule.CLOSEST_HIGHER_THEN_LOWER
                            2 -> FallbackRule.CLOSEST_HIGHER
                            3 -> FallbackRule.CLOSEST_LOWER_THEN_HIGHER
                            4 -> FallbackRule.CLOSEST_LOWER
                            else -> FallbackRule.UNKNOWN
                        }
                    )
                } catch (exception: Throwable) {
                    wrapped = if (exception is CameraError) {
                        listOf(exception.code, exception.errorMessage, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
                        )
                    }
                }
                reply!!.send(wrapped)
            }

            4 -> {
                val api = target as CameraProviderApi
                val args = (message as List<*>)
                val cameraProvider = args[0] as CameraProviderHandle
                var wrapped: List<Any?>
                try {
                    // On success the reply is a one-element list holding the provider description.
                    wrapped = listOf(api.describeProvider(cameraProvider))
                } catch (exception: Throwable) {
                    wrapped = if (exception is CameraError) {
                        listOf(exception.code, exception.errorMessage, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
                        )
                    }
                }
                reply!!.send(wrapped)
            }

            3 -> {
                val api = target as OrientationManagerApi
                val args = (message as List<*>)
                val orientationTracker = args[0] as DeviceOrientationTracker
                var wrapped: List<Any?>
                try {
                    // Stop any running listener before starting a new one.
                    val previous = orientationTracker.listener
                    if (previous != null) {
                        orientationTracker.lastOrientation = 0
                        previous.disable()
                        orientationTracker.listener = null
                    }
                    // The context comes from the tracker's registrar, which must be a
                    // ProxyApiRegistrar or the cast throws and the error list is sent instead.
                    val listener = OrientationListener(
                        orientationTracker,
                        (orientationTracker.api.registrar as ProxyApiRegistrar).context
                    )
                    // The listener is stored on the tracker before enable(), so it is already
                    // reachable through orientationTracker.listener when it starts.
                    orientationTracker.listener = listener
                    listener.enable()
                    // A one-element list holding null signals success with no value.
                    wrapped = listOf(null)
                } catch (exception: Throwable) {
                    wrapped = if (exception is CameraError) {
                        listOf(exception.code, exception.errorMessage, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
                        )
                    }
                }
                reply!!.send(wrapped)
            }

            // This branch never calls reply.send itself. The reply goes into a ReplyForwarder, and
            // the forwarder is handed to the FocusResultCallback that the future's listener runs
            // on the main executor of the registrar's context. Exceptions thrown here are not
            // turned into an error list.
            2 -> {
                val api = target as CameraControlApi
                val args = (message as List<*>)
                val cameraControlInstance = args[0] as CameraControls
                val action = args[1] as FocusMeteringRequest
                val forwarder = ReplyForwarder(1, reply)
                val future = cameraControlInstance.startFocusAndMetering(action)
                val callback = FocusResultCallback(forwarder)
                val executor = ContextExecutors.mainExecutor(api.registrar.context)
                future.addListener(FutureCallbacks.CallbackRunner(future, callback), executor)
            }

            14 -> {
                val api = target as CallbackHolder
                val args = (message as ArrayList<*>)
                // A null dir makes `dir!!` throw, and the outer catch turns that into an error
                // reply.
                val dir = args[0] as String?
                var wrapped = ArrayList<Any?>()
                try {
                    val listResult: List<String>
                    try {
                        // A null array from list() becomes an empty list. An IOException is
                        // rethrown as a RuntimeException carrying only its message, then wrapped
                        // by PluginErrors.wrapError like any other failure.
                        val paths = (api.value as AssetPlugin.Assets).assetManager.list(dir!!)
                        listResult = if (paths == null) ArrayList() else Arrays.asList(*paths)
                    } catch (e: IOException) {
                        throw RuntimeException(e.message)
                    }
                    // The success reply is a one-element list whose only item is the list of
                    // names.
                    wrapped.add(0, listResult)
                } catch (exception: Throwable) {
                    wrapped = PluginErrors.wrapError(exception)
                }
                reply!!.send(wrapped)
            }

            10 -> {
                val api = target as MapMessages.QueryApi
                var wrapped: ArrayList<Any?> = ArrayList()
                val oId = message as ArrayList<*>
                // The argument may be null and is passed to query unchanged.
                val pigeonIdentifierArg = oId[0] as MapMessages.QueryArgument?
                try {
                    // The query only works when the api is also a MapController. Otherwise the
                    // cast throws and the error is wrapped by MapMessages.wrapError.
                    val output = (api as MapController).query(pigeonIdentifierArg)
                    wrapped.add(0, output)
                } catch (exception: Throwable) {
                    wrapped = MapMessages.wrapError(exception)
                }
                reply!!.send(wrapped)
            }

            11 -> {
                val api = target as MapMessages.StatusApi
                var wrapped: ArrayList<Any?> = ArrayList()
                try {
                    val map = (api as MapController).map
                    // A missing map throws a NullPointerException here. The catch below turns it
                    // into the reply instead of letting it crash the handler.
                    Objects.requireNonNull(map)
                    val output: Boolean
                    try {
                        output = map.delegate.isEnabled()
                    } catch (e: RemoteException) {
                        // A RemoteException from the delegate is wrapped in RemoteCallException so
                        // that it goes through the same wrapError path as other failures.
                        throw RemoteCallException(e)
                    }
                    wrapped.add(0, output)
                } catch (exception: Throwable) {
                    wrapped = MapMessages.wrapError(exception)
                }
                reply!!.send(wrapped)
            }

            12 -> {
                val api = target as PlayerHostApi
                val args = (message as List<*>)
                val creationOptions = args[0] as CreationArgs
                var wrapped: List<Any?>
                try {
                    // Creation needs the api to be a PlayerPlugin. The reply holds whatever create
                    // returns as its only element.
                    wrapped = listOf((api as PlayerPlugin).create(creationOptions))
                } catch (exception: Throwable) {
                    // A PlayerError keeps its own code, message and details. Any other throwable
                    // gets the same three-part fallback used by the camera branches.
                    wrapped = if (exception is PlayerError) {
                        listOf(exception.code, exception.message, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
                        )
                    }
                }
                reply!!.send(wrapped)
            }

            else -> {
                val api = target as InstanceRegistry
                val wrapped: ArrayList<Any?> = ArrayList()
                val args = message as ArrayList<*>
                // The id arrives as any Number and is widened to Long, so an Int 5 and a Long 5
                // find the same entry. The enabled flag may be null and is stored as is.
                val idArg = args[0] as Number?
                val enabledArg = args[1] as Boolean?
                try {
                    val id = idArg?.toLong()
                    val entry = api.instances.lookup(id) as InstanceRegistry.Entry?
                    Objects.requireNonNull(entry).enabled = enabledArg
                    wrapped.add(0, null)
                } catch (exception: Throwable) {
                    // Clearing first makes sure the reply holds only the wrapped error and nothing
                    // else.
                    wrapped.clear()
                    wrapped.addAll(PluginErrors.wrapError(exception))
                }
                reply!!.send(wrapped)
            }
        }
    }

    /**
     * A list of at most one element counts as success and returns silently. A list with more
     * elements is read as a code, message and details error and logged. Any non-list response,
     * including null, is treated as a channel failure and logged with the same identifier.
     */
    override fun onResponse(response: Any?) {
        val identifier = (target as ReferenceRemoval).identifier
        if (response is List<*>) {
            if (response.size > 1) {
                val code = response[0] as String
                val errorMessage = response[1] as String
                val details = response[2] as String?
                Result.failure<Unit>(CameraError(code, errorMessage, details))
                LogInstrumentation.e(
                    "PigeonProxyApiRegistrar",
                    "Failed to remove Dart strong reference with identifier: $identifier"
                )
                return
            }
            return
        }
        Result.failure<Unit>(
            CameraError(
                "channel-error",
                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.",
                ""
            )
        )
        LogInstrumentation.e(
            "PigeonProxyApiRegistrar",
            "Failed to remove Dart strong reference with identifier: $identifier"
        )
    }

    /**
     * The completer is published through the AtomicReference, so code holding that reference can
     * complete the future later. The fixed string is the value returned to the caller.
     */
    override fun attachCompleter(completer: FutureAdapter.Completer): Any {
        (target as AtomicReference<Any?>).set(completer)
        return "acquireInputBuffer"
    }

    /**
     * Replays the owner's current latestState to the listener, so each listener gets the state as
     * it is when invoke runs.
     */
    override fun invoke(listener: Any?) {
        val owner = target as PlayerImpl.InternalListener
        (listener as PlayerEvents.Listener).onStateChanged(owner.`this$0`.latestState)
    }

    /**
     * Registration is tried under the "clx" origin first and falls back to "crash". The fallback
     * only logs a warning on success. If both attempts return null, nothing is wired and a warning
     * is logged.
     */
    override fun registerAnalyticsListener(analyticsConnectorBinary: DependencyProvider) {
        val analyticsConnector: DeferredAnalytics = target as DeferredAnalytics
        val log: CrashLog = CrashLog.instance

        log.debug("AnalyticsConnector now available.")
        val analyticsConnector1: AnalyticsBridge = analyticsConnectorBinary.get() as AnalyticsBridge
        val connector = OriginEventLogger(analyticsConnector1)
        val messageListener: com.google.android.gms.internal.measurement.D_2 = com.google.android.gms.internal.measurement.D_2()
        var subscribe: ListenerHandle? = analyticsConnector1.registerListener("clx", messageListener)

        if (subscribe == null) {
            // Log level 3 is Log.DEBUG, so this message is printed only when debug logging is
            // enabled for the tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                LogInstrumentation.d(
                    "FirebaseCrashlytics",
                    "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                    null
                )
            }
            subscribe = analyticsConnector1.registerListener("crash", messageListener)

            if (subscribe != null) {
                LogInstrumentation.w(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                    null
                )
            }
        }

        if (subscribe != null) {
            log.debug("Registered Firebase Analytics listener.")
            val serialExecutor = BreadcrumbCollector()
            val unit = TimeUnit.MILLISECONDS

            val timeSource = BlockingEventLogger(connector)

            // Pending receivers are moved into the new collector, and both the listener's fields
            // and the connector's fields are set while holding the connector's monitor. Other code
            // that locks the same object sees all of these steps as one.
            synchronized(analyticsConnector) {
                // Each receiver in pendingReceivers is registered with the collector. The list
                // itself is not cleared here.
                for (receiver in analyticsConnector.pendingReceivers as ArrayList<BreadcrumbHandler>) {
                    serialExecutor.register(receiver)
                }
                messageListener.b = serialExecutor
                messageListener.a = timeSource
                analyticsConnector.breadcrumbSource = serialExecutor
                analyticsConnector.eventLogger = timeSource
            }
        } else {
            log.warning("Could not register Firebase Analytics listener; a listener is already registered.", null)
        }
    }

    /**
     * Forwards the SEI payload and its timestamp, together with the reader's outputs, to
     * CaptionConsumer.
     */
    override fun onEvent(timeUs: Long, event: ParsableBytes?) {
        val csmc: SeiReader = target as SeiReader
        CaptionConsumer.consume(timeUs, event, csmc.outputs)
    }

    /**
     * Starts loading the fetched and activated caches. Both tasks are passed to TaskUtils.whenAll,
     * and the resulting task is passed to g along with the client's executor and an
     * ActivationContinuation that holds both original tasks, so that continuation can read each
     * task's result.
     */
    override fun then(result: Any?): Task<*> {
        val ccf: ConfigClient = target as ConfigClient
        val fetchedTask = ccf.fetchedCache.load()
        val activatedTask = ccf.activatedCache.load()
        return TaskUtils.whenAll(
            arrayOf<Task<*>>(
                fetchedTask,
                activatedTask
            )
        ).g(ccf.executor, ActivationContinuation(ccf, fetchedTask, activatedTask))
    }
}
