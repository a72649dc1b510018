/*
 * Routes five single-method callback interfaces through one class, picking the behaviour by the
 * integer selector fixed at construction and casting the stored target to whatever that branch
 * needs. Message handlers read positional arguments from a list, make one camera, maps, flag or
 * WebView call, and reply with a list that holds either one result or three error entries. The
 * Task continuation releases a latch, the future resolver either opens a camera for
 * config-and-close or finishes a post-capture step, and the event invocation runs an action on a
 * pending capture. Selector and target must match, since a target of the wrong type fails its cast
 * with ClassCastException.
 */
package app.dispatch

import android.app.Activity
import android.hardware.camera2.CameraDevice
import android.os.RemoteException
import android.util.Log
import android.webkit.GeolocationPermissions
import android.webkit.WebView
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import bridge.PermissionResultCallback
import bridge.ProxyHandler
import camera.CameraController
import camera.CapturePipeline
import camera.ConfigAndCloseCallback
import camera.StateCallbacks
import capture.CaptureNotifier
import capture.PendingCapture
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import compat.CameraAccessFailure
import events.ListenerRegistry
import flags.FlagApi
import flags.FlagApiImpl
import flags.FlagError
import futures.FutureAdapter
import io.flutter.plugins.camerax.A_2
import io.flutter.plugins.camerax.C1_2
import io.flutter.plugins.camerax.D0_2
import io.flutter.plugins.camerax.DeviceOrientationManager
import io.flutter.plugins.camerax.J1_2
import io.flutter.plugins.camerax.SystemServicesManager
import io.flutter.plugins.camerax.Z0_2
import io.flutter.plugins.camerax.g2_2
import io.flutter.plugins.camerax.k1_2
import io.flutter.plugins.camerax.q_2
import io.flutter.plugins.camerax.r_2
import io.flutter.plugins.camerax.t0_2
import io.flutter.plugins.camerax.t1_2
import java.util.Objects
import java.util.concurrent.CountDownLatch
import mapdelegate.SettingsDelegate
import mapremote.RemoteCallException
import mapsplugin.MapController
import mapsplugin.MapsApi
import messages.MessageChannel
import messages.MessageReply
import permissions.PermissionCheck
import requests.PermissionRequester
import results.ResultForwarder
import rotation.SensorRotationMapper
import tasks.SuccessListener
import tasks.TaskContinuation
import webview.WebSettingsHost
import webview.WebViewErrors
import webview.WebViewHolder
import webview.WebViewHostImpl

/**
 * Shared implementation of several single-method callbacks. [selector] picks which body runs
 * and [target] is the object that body works on.
 */
class CallbackDispatcher(
    @JvmField val selector: Int,
    @JvmField val target: Any?
) : SuccessListener, MessageChannel.MessageHandler, ListenerRegistry.Event, TaskContinuation,
    FutureAdapter.Resolver {

    /**
     * Ignores both the selector and the success value, so the target must be a FirebaseMessaging
     * instance whenever this listener is registered.
     */
    override fun onSuccess(result: Any?) {
        val messaging = target as FirebaseMessaging
        MessagingPreferences.update(messaging.c, messaging.d, messaging.g())
    }

    /**
     * Any selector not named below, including 5, 11 to 13 and CONFIG_AND_CLOSE, falls through to
     * the final else branch, which toggles WebView debugging. Casting the target happens outside
     * each try, so a mismatched target throws out of this method and no reply is sent.
     */
    override fun handleMessage(message: Any?, reply: MessageReply) {
        when (selector) {
            SENSOR_DISPATCH -> {
                val api = target as k1_2
                val manager = (message as List<*>)[0] as DeviceOrientationManager
                // A success reply is a one-element list. A failure is three strings: the simple
                // class name, toString, and the cause plus stack trace. For example, an
                // IllegalStateException("x") gives ["IllegalStateException",
                // "java.lang.IllegalStateException: x", "Cause: null, Stacktrace: ..."]. An A_2
                // supplies its own three fields instead.
                val result: List<Any?> = try {
                    api as t0_2
                    // Because this cast is inside the try, a wrong handler type becomes an error
                    // reply rather than an exception. The raw reading from the manager is
                    // converted by SensorRotationMapper before being sent.
                    listOf(SensorRotationMapper.map(manager.a()))
                } catch (e: Throwable) {
                    if (e is A_2) {
                        listOf(e.q, e.r, e.s)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                        )
                    }
                }
                reply.reply(result)
            }
            // Closing the proxy hands its image back to CameraX. Until it is closed, the analyzer
            // may not deliver further frames.
            IMAGE_PROXY_DISPOSE -> {
                val api = target as t1_2
                val instance = (message as List<*>)[0] as ImageProxy
                val result: List<Any?> = try {
                    api as D0_2
                    instance.close()
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is A_2) {
                        listOf(e.q, e.r, e.s)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                        )
                    }
                }
                reply.reply(result)
            }
            PROCESS_CAMERA_PROVIDER_BIND -> {
                val api = target as C1_2
                val args = message as List<*>
                val cameraProviderInstance = args[0] as ProcessCameraProvider
                // The cast is unchecked, so a list holding non-UseCase elements only fails once
                // api.c reads them, and that failure is caught and returned as an error reply.
                @Suppress("UNCHECKED_CAST")
                val useCases = args[1] as List<UseCase>
                val result: List<Any?> = try {
                    api.c(cameraProviderInstance, useCases)
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is A_2) {
                        listOf(e.q, e.r, e.s)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                        )
                    }
                }
                reply.reply(result)
            }
            SYSTEM_SERVICES_REQUESTCAMERA_PERMISSIONS -> {
                val api = target as J1_2

                val args = message as List<*>
                val systemServicesManagerArg = args[0] as SystemServicesManager
                val enableAudioArg = args[1] as Boolean

                // The reply is not sent here. It travels through the Z0_2, ProxyHandler and
                // ResultForwarder wrappers and goes out when resultCallback.accept is called,
                // possibly later, once the user answers the system dialog.
                val replyCallback = Z0_2(reply, 2)
                api as g2_2
                val proxyHandler = ProxyHandler(7, replyCallback)
                // This check is outside any try, so a missing Activity throws to the caller of
                // handleMessage and the Dart side gets no reply.
                if (systemServicesManagerArg.a() !is Activity) {
                    throw IllegalStateException("Activity must be set to request camera permissions.")
                }
                val permissionsManager = systemServicesManagerArg.a
                val activity = systemServicesManagerArg.a() as Activity
                val permissionsRegistry = systemServicesManagerArg.b()
                val resultCallback = ResultForwarder(6, proxyHandler)
                // While the manager's flag is set, a second request is answered at once with a
                // CameraPermissionsRequestOngoing error instead of starting another prompt.
                if (permissionsManager.a) {
                    resultCallback.accept(
                        q_2(
                            "CameraPermissionsRequestOngoing",
                            "Another request is ongoing and multiple requests cannot be handled at once."
                        )
                    )
                } else if (PermissionCheck.checkPermission(activity, "android.permission.CAMERA") == 0 &&
                    (!enableAudioArg ||
                        PermissionCheck.checkPermission(activity, "android.permission.RECORD_AUDIO") == 0)
                ) {
                    // checkPermission returning 0 means PERMISSION_GRANTED. Audio is checked only
                    // when enableAudio is true, so camera-granted with enableAudio false succeeds
                    // without a prompt, while camera-granted with enableAudio true and audio
                    // denied falls through to the request.
                    resultCallback.accept(null)
                } else {
                    // The result listener is registered and the in-progress flag set before
                    // requesting, so the answer from the dialog reaches resultCallback and
                    // overlapping requests are refused in the meantime.
                    permissionsRegistry.a(r_2.a_2(PermissionResultCallback(permissionsManager, resultCallback)))
                    permissionsManager.a = true
                    PermissionRequester.requestPermissions(
                        activity,
                        if (enableAudioArg) {
                            arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                        } else {
                            arrayOf("android.permission.CAMERA")
                        },
                        9796
                    )
                }
            }
            MAP_OBJECTS_UPDATE -> {
                val api = target as MapsApi.UpdateHandler
                // Any of the three lists may be null and is passed on unchanged. A failure
                // replaces the reply with MapsApi.wrapError's list.
                var result = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val firstArg = args[0] as List<*>?
                val secondArg = args[1] as List<*>?
                val thirdArg = args[2] as List<*>?
                try {
                    (api as MapController).updateObjects(firstArg, secondArg, thirdArg)
                    result.add(0, null)
                } catch (e: Throwable) {
                    result = MapsApi.wrapError(e)
                }
                reply.reply(result)
            }
            MAP_SETTING_QUERY -> {
                val api = target as MapsApi.QueryHandler
                var result = ArrayList<Any?>()
                try {
                    val map = (api as MapController).map
                    // A map that has not been created yet throws NullPointerException here, and
                    // the outer catch turns it into an error reply.
                    Objects.requireNonNull(map)
                    val settings = map.settings()
                    val enabled: Boolean
                    try {
                        enabled = (settings.delegate as SettingsDelegate).isEnabled()
                    } catch (e: RemoteException) {
                        // The RemoteException is rewrapped so that the outer catch sees it and
                        // reports it through MapsApi.wrapError like any other failure.
                        throw RemoteCallException(e)
                    }
                    result.add(0, enabled)
                } catch (e: Throwable) {
                    result = MapsApi.wrapError(e)
                }
                reply.reply(result)
            }
            FLAG_UPDATE -> {
                val api = target as FlagApi
                val enabledArg = (message as List<*>)[0] as Boolean
                // Success replies [null]. A FlagError replies three nulls, and any other throwable
                // gets the usual three-string error.
                val result: List<Any?> = try {
                    (api as FlagApiImpl).state.enabled = enabledArg
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is FlagError) {
                        listOf(null, null, null)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                        )
                    }
                }
                reply.reply(result)
            }
            GEOLOCATION_CALLBACK_INVOKE -> {
                val api = target as WebViewHolder
                var result = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val instanceIdArg = args[0] as Number?
                val originArg = args[1] as String?
                val allowArg = args[2] as Boolean?
                val retainArg = args[3] as Boolean?
                try {
                    // A null id is passed to getInstance as null. If no callback is registered,
                    // requireNonNull throws, and null allow or retain flags throw at the !! below;
                    // every one of these becomes a WebViewErrors error reply.
                    val instanceId = instanceIdArg?.toLong()
                    val callback =
                        api.instanceManager.getInstance(instanceId) as GeolocationPermissions.Callback?
                    Objects.requireNonNull(callback)
                    callback!!.invoke(originArg, allowArg!!, retainArg!!)
                    result.add(0, null)
                } catch (e: Throwable) {
                    result = WebViewErrors.wrapError(e)
                }
                reply.reply(result)
            }
            WEB_SETTINGS_CREATE -> {
                val api = target as WebSettingsHost
                var result = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val instanceIdArg = args[0] as Number?
                val webViewIdArg = args[1] as Number?
                try {
                    val instanceId = instanceIdArg?.toLong()
                    val webViewId = webViewIdArg?.toLong()
                    val instanceManager = api.instanceManager
                    // The WebView must already be registered under webViewId. Its settings object
                    // is then stored under the new instanceId, so later calls can find it by that
                    // id.
                    val webView = instanceManager.getInstance(webViewId) as WebView?
                    Objects.requireNonNull(webView)
                    instanceManager.addInstance(webView!!.settings, instanceId)
                    result.add(0, null)
                } catch (e: Throwable) {
                    result = WebViewErrors.wrapError(e)
                }
                reply.reply(result)
            }
            else -> {
                // Debugging is a process-wide static switch on WebView, so it affects every
                // WebView in the app rather than one instance. A null flag throws at !! and is
                // replied as an error.
                val api = target as WebViewErrors.WebViewHost
                var result = ArrayList<Any?>()
                val enabledArg = (message as ArrayList<*>)[0] as Boolean?
                try {
                    api as WebViewHostImpl
                    WebView.setWebContentsDebuggingEnabled(enabledArg!!)
                    result.add(0, null)
                } catch (e: Throwable) {
                    result = WebViewErrors.wrapError(e)
                }
                reply.reply(result)
            }
        }
    }

    /**
     * The finished task is not examined, so both success and failure release one count, and a
     * thread blocked in await resumes once the count reaches zero.
     */
    override fun complete(result: Task<*>?): Any? {
        (target as CountDownLatch).countDown()
        return null
    }

    /**
     * Only CONFIG_AND_CLOSE opens a camera. Every other selector takes the post-capture path, and
     * the returned string serves only as a label for the operation.
     */
    override fun invokePostCaptureFuture(captureFuture: FutureAdapter.CaptureRequest2): Any? {
        when (selector) {
            CONFIG_AND_CLOSE -> {
                val controller = target as CameraController
                try {
                    val config = controller.attachState.attachedBuilder().build()
                    // The session config's own device callbacks come first, then the controller's
                    // state callback, then a ConfigAndCloseCallback that settles captureFuture.
                    // combine merges them into one callback, so every listener sees the open and
                    // close events.
                    val cameraStateList = ArrayList<CameraDevice.StateCallback>(config.deviceStateCallbacks)
                    cameraStateList.add(controller.deviceCallbacks.stateCallback)
                    cameraStateList.add(ConfigAndCloseCallback(controller, captureFuture))
                    val cameraManager = controller.cameraManager
                    val cameraId = controller.cameraInfo.cameraId
                    val executor = controller.executor
                    val stateCallback: CameraDevice.StateCallback = StateCallbacks.combine(cameraStateList)
                    cameraManager.impl.openCamera(cameraId, executor, stateCallback)
                } catch (e: Exception) {
                    // Only camera access failures and runtime exceptions are handled here.
                    if (e !is CameraAccessFailure && e !is RuntimeException) throw e
                    // The future is failed after logging so that anything waiting on it finishes
                    // instead of hanging when openCamera is refused.
                    controller.debugLog("Unable to open camera for configAndClose: " + e.message, e)
                    captureFuture.fail(e)
                }

                // The call returns as soon as openCamera has been issued, and captureFuture is
                // completed later by ConfigAndCloseCallback on the controller's executor.
                return "configAndCloseTask"
            }
            else -> {
                (target as CapturePipeline.PostCaptureStep).pipeline.cameraControl.onPostCapture()
                // The future completes with null right after onPostCapture returns, so any work
                // onPostCapture starts asynchronously may still be running.
                captureFuture.complete(null)
                return "invokePostCaptureFuture"
            }
        }
    }

    /**
     * The target supplies the pending capture, and the action chosen by the notifier decides what
     * happens to it. The selector is ignored here.
     */
    override fun invoke(action: Any?) {
        val pending = target as PendingCapture
        (action as CaptureNotifier.Action).runAction(pending)
    }

    /**
     * Numbers 5 and 11 to 13 have no constant, so in handleMessage they reach the else branch.
     * CONFIG_AND_CLOSE is tested only in invokePostCaptureFuture.
     */
    private companion object {
        const val SENSOR_DISPATCH = 1

        const val IMAGE_PROXY_DISPOSE = 2

        const val PROCESS_CAMERA_PROVIDER_BIND = 3

        const val SYSTEM_SERVICES_REQUESTCAMERA_PERMISSIONS = 4

        const val MAP_OBJECTS_UPDATE = 6

        const val MAP_SETTING_QUERY = 7

        const val FLAG_UPDATE = 8

        const val GEOLOCATION_CALLBACK_INVOKE = 9

        const val WEB_SETTINGS_CREATE = 10

        const val CONFIG_AND_CLOSE = 14
    }
}
