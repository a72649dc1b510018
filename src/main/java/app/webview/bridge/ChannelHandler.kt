/*
 * Routes Flutter-style platform channel traffic through one class whose integer handlerType picks
 * what each callback does, with target cast to whatever that branch needs, so the two constructor
 * arguments must agree. handleMessage decodes a list argument, calls a host API or instance
 * manager, and sends back a reply list that holds either the result or an error description.
 * onReply checks replies coming the other way: a list with more than one element is read as an
 * error, and anything that is not a list counts as a failed connection. The secondary constructor
 * fixes handlerType at 9 and stores the string as target.
 */
package app.webview.bridge

import C.v_2

import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.MeteringPoint

import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView

import callbacks.ErrorCallbacks

import camerax.ApiHolder
import camerax.Camera2CameraControlWrapper
import camerax.CameraApi
import camerax.CameraControlHost
import camerax.CameraControlWrapper
import camerax.CameraXApi
import camerax.ChannelException
import camerax.InstanceManagerHolder
import camerax.RecordingWrapper
import camerax.VideoRecordEventWrapper

import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor

import java.lang.reflect.Type
import java.util.Objects
import java.util.concurrent.RejectedExecutionException

import channels.ChannelError

import futures.ImageCaptureCallbacks

import hosts.CameraInfoHost
import hosts.NotFoundException
import hosts.RecorderHost

import webview.WebViewErrors
import webview.WebViewHolder
import webview.WebSettingsHost

import codec.ChannelCodec

import results.ReplyResult

import messaging.BinaryMessenger
import messaging.MessageReply

import config.CameraConfig

import connection.ConnectionErrors

import executor.CameraExecutorHolder

import requests.ExecutorRequest

import tasks.TaskRunnable

class ChannelHandler(
    @JvmField val handlerType: Int,
    @JvmField val target: Any?
) : BinaryMessenger.MessageHandler,
    BinaryMessenger.MessageReplyHandler,
    ObjectConstructor<Any?>,
    ChannelCodec.ReplyCallback, ImageCaptureCallbacks.CaptureHandler {

    // --- Constructors ---
    constructor(config: CameraConfig, imageCapture: String) : this(9, imageCapture)

    override fun onResult(result: ReplyResult) {
        target as ExecutorRequest
    }

    /**
     * Works only when target holds a java.lang.reflect.Type; any other target makes the cast throw
     * ClassCastException before delegation.
     */
    override fun construct(): Any? {
        val type = target as Type
        return ConstructorConstructor.t(type)
    }

    /**
     * Each branch casts target and message itself, and only casts inside a try become error
     * replies; a cast that fails outside the try throws out of this method and no reply is sent.
     */
    override fun handleMessage(message: Any?, reply: MessageReply) {
        when (handlerType) {
            0 -> {
                val api = target as Messages.MessageApi
                val result = HashMap<String, Any?>()
                // Only Error and RuntimeException are caught here, so other Throwable subclasses
                // leave the method without a reply.
                try {
                    // The message must be an ArrayList whose first element is a Messages.Message
                    // or null; a wrong type throws ClassCastException, which is a RuntimeException
                    // and so becomes an error entry.
                    val messageArg = (message as ArrayList<*>)[0] as Messages.Message?
                    if (messageArg == null) {
                        // Rejecting null here turns a missing argument into an error reply instead
                        // of passing null to api.handle.
                        throw NullPointerException("messageArg unexpectedly null.")
                    }
                    api.handle(messageArg)
                    // On success the map holds the single key "result" mapped to null; on failure
                    // it holds only "error".
                    result["result"] = null
                } catch (e: Error) {
                    result["error"] = Messages.wrapError(e)
                } catch (e: RuntimeException) {
                    result["error"] = Messages.wrapError(e)
                }
                reply.send(result)
            }

            3 -> {
                val api = target as CameraApi
                val args = message as List<Any?>
                // The identifier must already be a Long; because this cast is outside the try, an
                // Integer makes the method throw instead of replying.
                val longValue = args[0] as Long
                // The reply is [null] on success or [code, message, details] on failure; for
                // example IllegalStateException("x") gives ["IllegalStateException",
                // "java.lang.IllegalStateException: x", "Cause: null, Stacktrace: ..."], while a
                // ChannelException keeps its own code, message and details.
                val response: List<Any?> = try {
                    // Registers the value under the identifier chosen by the caller, so the other
                    // side can refer to it by that number later.
                    api.registrar.instanceManager.add(v_2.c, longValue)
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is ChannelException) listOf(e.code, e.message, e.details)
                    else listOf(e.javaClass.simpleName, e.toString(), "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}")
                }
                reply.send(response)
            }

            4 -> {
                val wrapper = target as CameraControlWrapper
                val args = message as List<Any?>
                // Both arguments are cast outside the try, so a message of the wrong shape escapes
                // without a reply.
                val arg1 = args[0] as FocusMeteringAction.Builder
                val arg2 = args[1] as MeteringPoint
                val response: List<Any?> = try {
                    wrapper as CameraControlHost
                    // 7 is the metering mode passed along with the point
                    arg1.addPoint(arg2, 7)
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is ChannelException) listOf(e.code, e.message, e.details)
                    else listOf(e.javaClass.simpleName, e.toString(), "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}")
                }
                reply.send(response)
            }

            5 -> {
                val api = target as CameraXApi
                val longValue = (message as List<Any?>)[0] as Long
                val response: List<Any?> = try {
                    // The registrar is reached through ApiHolder and InstanceManagerHolder casts;
                    // if either cast fails, the error is caught and sent as an error triple.
                    val instanceManager = ((api as ApiHolder).registrar as InstanceManagerHolder).instanceManager
                    val holder = api as ApiHolder
                    // The proxy wraps the same holder, and it is stored under the caller's
                    // identifier.
                    instanceManager.add(ApiHolder.ProxyInstance(holder), longValue)
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is ChannelException) listOf(e.code, e.message, e.details)
                    else listOf(e.javaClass.simpleName, e.toString(), "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}")
                }
                reply.send(response)
            }

            // This branch ignores the message completely.
            10 -> {
                val host = target as RecorderHost
                val response: List<Any?> = try {
                    listOf((host as CameraInfoHost).getResult())
                } catch (e: Throwable) {
                    // A NotFoundException is answered with three nulls instead of a description of
                    // the exception.
                    if (e is NotFoundException) listOf(null, null, null)
                    else listOf(e.javaClass.simpleName, e.toString(), "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}")
                }
                reply.send(response)
            }

            11 -> {
                val settings = target as WebSettingsHost
                var response: ArrayList<Any?> = ArrayList()
                val args = message as ArrayList<*>
                // The identifier is read as a Number and converted with toLong, so both Integer
                // and Long are accepted; a null stays null.
                val identifier = args[0] as Number?
                val allow = args[1] as Boolean?
                try {
                    val instanceId: Long? = identifier?.toLong()
                    // If no instance is stored for the id, requireNonNull throws
                    // NullPointerException, and the catch turns it into the error list; a null
                    // allow flag fails the same way at allow!!.
                    val webSettings = settings.instanceManager.getInstance(instanceId) as WebSettings?
                    Objects.requireNonNull(webSettings)
                    webSettings!!.setSupportMultipleWindows(allow!!)
                    // Inserting at index 0 into the empty list gives the one-element success reply
                    // [null].
                    response.add(0, null)
                } catch (e: Throwable) {
                    response = WebViewErrors.wrapError(e)
                }
                reply.send(response)
            }

            else -> {
                val hostApi = target as WebViewErrors.WebViewHostApi
                var response: ArrayList<Any?> = ArrayList()
                val identifier = (message as ArrayList<*>)[0] as Number?
                try {
                    val instanceId: Long? = identifier?.toLong()
                    val view = (hostApi as WebViewHolder).instanceManager.getInstance(instanceId) as WebView?
                    Objects.requireNonNull(view)
                    // The success reply is a one-element list holding the Boolean from canGoBack.
                    response.add(0, view!!.canGoBack())
                } catch (e: Throwable) {
                    response = WebViewErrors.wrapError(e)
                }
                reply.send(response)
            }
        }
    }

    /**
     * A List reply with zero or one element counts as success and is ignored. Error lists must
     * hold three elements: code, message and details. A reply that is not a List, null included,
     * is reported as a connection failure.
     */
    override fun onReply(reply: Any?) {
        when (handlerType) {
            2 -> {
                // The wrapper's callback gets either the ChannelException built from the error
                // triple or the channel-error report.
                val callback = (target as Camera2CameraControlWrapper).callback
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val errorMessage = reply[1] as String
                        // Here details may be null, but code and message are cast to non-null
                        // String, so a null in either of them throws.
                        val details = reply[2] as String?
                        ErrorCallbacks.deliver(ChannelException(code, errorMessage, details), "Camera2CameraControl", callback)
                    }
                } else {
                    ConnectionErrors.reportChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraControl.pigeon_newInstance'.",
                        "", "Camera2CameraControl", callback
                    )
                }
            }
            6 -> {
                val callback = (target as RecordingWrapper).callback
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val errorMessage = reply[1] as String
                        val details = reply[2] as String?
                        ErrorCallbacks.deliver(ChannelException(code, errorMessage, details), "Recording", callback)
                    }
                } else {
                    ConnectionErrors.reportChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Recording.pigeon_newInstance'.",
                        "", "Recording", callback
                    )
                }
            }
            7 -> {
                val callback = (target as VideoRecordEventWrapper).callback
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val errorMessage = reply[1] as String
                        val details = reply[2] as String?
                        ErrorCallbacks.deliver(ChannelException(code, errorMessage, details), "VideoRecordEventStart", callback)
                    }
                } else {
                    ConnectionErrors.reportChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.VideoRecordEventStart.pigeon_newInstance'.",
                        "", "VideoRecordEventStart", callback
                    )
                }
            }
            else -> {
                // In the default branch target is the channel name as a String, and it is used
                // only when reporting a connection failure.
                val channelName = target as String
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        // Here all three error fields may be null.
                        val code = reply[0] as String?
                        val errorMessage = reply[1] as String?
                        val details = reply[2]
                        ChannelError.PlatformError(code, errorMessage, details)
                    }
                } else {
                    ChannelError.report(channelName)
                }
            }
        }
    }

    /**
     * Hands the check to the camera executor. If the executor rejects the task because it has shut
     * down, the completer fails at once and is not left pending.
     */
    override fun checkMeteringRepeating(callback: ImageCaptureCallbacks.Completer): Any {
        val holder = target as CameraExecutorHolder
        try {
            holder.executor.execute(TaskRunnable(holder, 7, callback))
        } catch (e: RejectedExecutionException) {
            callback.setException(RuntimeException("Unable to check if MeteringRepeating is attached. Camera executor shut down."))
        }
        // The same label string is returned whether the task was queued or rejected, so the
        // outcome arrives only through the completer.
        return "isMeteringRepeatingAttached"
    }
}
