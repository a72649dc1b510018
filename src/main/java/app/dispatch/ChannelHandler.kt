/*
 * Routes several kinds of callbacks through one class. [target] holds the receiver each callback
 * acts on and is cast to the type that callback expects. Only apply and d look at handlerType to
 * pick a branch; the other overrides ignore it and cast target directly, so an instance works only
 * through the interfaces that match what it was built with. Most branches of d read a message list
 * by position, call into the target, and answer through reply.f: the result goes in one slot on
 * success, or an error list is built from the thrown exception. The remaining overrides finish a
 * session start, forward a key-event handled flag and complete a pending result from a Task.
 */
package app.dispatch

import C.n0_2
import J.X0_2
import J.a1_2
import J.k0_2
import J.l0_2
import T5.V_2
import android.util.Log
import android.util.Size
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import c8.D1_2
import c8.I0_2
import c8.L1_2
import c8.S0_2
import c8.W1_2
import c8.b1_2
import c8.h2_2
import c8.i2_2
import c8.n1_2
import c8.v1_2
import c8.w0_2
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import v.J0_2
import v.d0_2

/**
 * Shared callback object: [handlerType] selects the behaviour and [target] holds the captured receiver.
 */
class ChannelHandler(val handlerType: Int, val target: Any?) :
    V4.f_2<Any?>, X7.b_2.d_2<Any?>, N.a_2<Any?, Any?>, X7.b_2.c_2<Any?>,
    V4.d_2<Any?>, q.a_2<Any?, Any?> {

    /**
     * Sets handlerType to 10, a value that no when branch in apply or d tests, and stores result
     * as target, which is the type onComplete casts it to; owner is not kept.
     */
    constructor(owner: h8.i_2, result: X7.k) : this(10, result)

    /**
     * Casts target to FirebaseMessaging and result to V_2; value.f() runs only while
     * isAutoInitEnabled is true, and otherwise the call does nothing.
     */
    override fun a(result: Any?) {
        val firebaseMessaging = target as FirebaseMessaging
        val value = result as V_2
        val scope = FirebaseMessaging.INSTANCE_ID_SCOPE
        if (firebaseMessaging.isAutoInitEnabled) {
            value.f()
        }
    }

    /**
     * The Void input is ignored. Work happens only when the session state i is
     * SESSION_INITIALIZED, so a repeated or late call after the state has moved on changes nothing
     * and returns null.
     */
    override fun apply_2(input: Any?): Any? {
        val session = target as J0_2
        input as Void?
        val cameraId: d0_2 = session.d
        if (session.i == J0_2.a_2.SESSION_INITIALIZED) {
            val surfaces: List<l0_2> = session.h.b()
            val sessionSurfaces = ArrayList<a1_2>()
            // Each surface from session.h.b() is passed to G0.g_2.e with the message and the
            // result of the a1_2 type test, before the cast on the next line adds it to the list.
            for (surface in surfaces) {
                G0.g_2.e(
                    "Surface must be SessionProcessorSurface",
                    surface is a1_2,
                )
                sessionSurfaces.add(surface as a1_2)
            }
            // session.g is set from the camera id and the collected surfaces before session.a.i()
            // and the state change run.
            session.g = v.M_2(cameraId, sessionSurfaces)
            n0_2.a("ProcessingCaptureSession", "== onCaptureSessinStarted (id = ${session.m})")
            session.a.i()
            // The state moves on here, so the SESSION_INITIALIZED check above fails on any later
            // call.
            session.i = J0_2.a_2.ON_CAPTURE_SESSION_STARTED
            val pendingConfig: X0_2? = session.f
            // A configuration stored in session.f while the session was starting is applied now
            // through session.g.
            if (pendingConfig != null) {
                session.g(pendingConfig)
            }
            // A pending session.j is handed to session.d and then cleared, so it is passed on only
            // once.
            if (session.j != null) {
                session.d(session.j)
                session.j = null
            }
        }
        return null
    }

    /**
     * Returns the next future for handlerType: type 2 hands the input to the c8.K_2 callback, and
     * every other type treats target as a v.A_2.d_2 request.
     */
    override fun apply(input: Any?): e5.d_2<Any?> {
        return when (handlerType) {
            2 -> {
                val callback = target as c8.K_2
                callback.invoke(input) as e5.d_2<Any?>
            }

            else -> {
                val request = target as v.A_2.d_2
                val isSuccess = input as Boolean?
                if (java.lang.Boolean.TRUE == isSuccess) {
                    val timeoutNanos = request.g
                    val scheduledExecutorService: ScheduledExecutorService = request.c
                    val listener = request.d
                    val completer = L.u_2(8)
                    // The request keeps its timeout in nanoseconds, so for example 2_000_000_000
                    // ns becomes 2000 ms for the scheduler.
                    val timeoutMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos)
                    // Wraps the new completer in v.A_2.f_2 and registers it with the listener
                    // through r before the completion action is attached.
                    val completerBlocker = v.A_2.f_2(completer)
                    listener.r(completerBlocker)
                    val completionAction = k0_2(listener, 9, completerBlocker)
                    val executor = listener.c
                    val future = completerBlocker.b
                    // completionAction, built from the listener, code 9 and the blocker, is
                    // attached to the blocker's future and runs on the listener's executor c.
                    future.r.f(completionAction, executor)
                    // N.h_2 combines the future with the scheduled executor and the millisecond
                    // timeout, and m0.b_2.a wraps that as the returned future.
                    m0.b_2.a(N.h_2(future, scheduledExecutorService, timeoutMillis))
                } else {
                    // Without a TRUE input no wait is set up, and the fixed value N.o_2.c_2.r is
                    // returned.
                    N.o_2.c_2.r
                }
            }
        }
    }

    /**
     * Handles one incoming channel message for the branch chosen by handlerType; message is a
     * positional list and reply receives the outcome.
     */
    override fun d(message: Any?, reply: X7.a_2<Any?>) {
        when (handlerType) {
            3 -> {
                val view = target as S0_2
                // Index 0 holds the id as a Long, and indexes 1 and 2 hold the long-edge and
                // short-edge rule enums.
                val messagesList = message as List<Any?>
                val id = messagesList[0] as Long
                val longEdgeRule = messagesList[1] as c8.d_2
                val shortEdgeRule = messagesList[2] as c8.e_2
                val wrapped: List<Any?> = try {
                    // Map the enum ordinals to the constants expected by W.a_2.
                    view.a.c.a(W.a_2(longEdgeRule.ordinal.let {
                        when (it) {
                            0 -> 1
                            1 -> 0
                            2 -> -1
                            else -> -2
                        }
                    }, shortEdgeRule.ordinal.let {
                        when (it) {
                            0 -> 1
                            1 -> 0
                            else -> -1
                        }
                    }), id.toLong())
                    // A single null element is the success reply when there is no value to return.
                    listOf(null)
                } catch (exception: Throwable) {
                    // A c8.A_2 carries its own three reply fields q, r and s, which are sent as
                    // they are.
                    if (exception is c8.A_2) {
                        listOf(exception.q, exception.r, exception.s)
                    } else {
                        // Any other throwable becomes three strings: the simple class name,
                        // toString, and the cause plus stack trace. For example,
                        // IllegalStateException("x") gives "IllegalStateException",
                        // "java.lang.IllegalStateException: x" and "Cause: null, Stacktrace: ...".
                        // Branches 4 to 8 build the same shape.
                        val exceptionType = exception.javaClass.simpleName
                        val exceptionString = exception.toString()
                        val cause = exception.cause
                        val stackTrace = Log.getStackTraceString(exception)
                        listOf("$exceptionType", exceptionString, "Cause: $cause, Stacktrace: $stackTrace")
                    }
                }
                reply.f(wrapped)
            }

            // Wraps cameraInfo.k() in I0_2.a_2 tagged with c8.J0_2.CAMERA_STATE and returns it as
            // the only list element; the cast of api is inside the try, so a wrong type becomes an
            // error reply.
            4 -> {
                val api = target as b1_2
                val messagesList = message as List<Any?>
                val cameraInfo = messagesList[0] as C.u_2
                val wrapped: List<Any?> = try {
                    api as c8.o_2
                    listOf(I0_2.a_2(cameraInfo.k(), c8.J0_2.CAMERA_STATE))
                } catch (exception: Throwable) {
                    if (exception is c8.A_2) {
                        listOf(exception.q, exception.r, exception.s)
                    } else {
                        val exceptionType = exception.javaClass.simpleName
                        val exceptionString = exception.toString()
                        val cause = exception.cause
                        val stackTrace = Log.getStackTraceString(exception)
                        listOf("$exceptionType", exceptionString, "Cause: $cause, Stacktrace: $stackTrace")
                    }
                }
                reply.f(wrapped)
            }

            5 -> {
                val result = target as n1_2
                val messagesList = message as List<Any?>
                val flutterApi = messagesList[0] as Long
                val mode = messagesList[1] as i2_2
                val wrapped: List<Any?> = try {
                    val instanceManager = result.a.c
                    // The i2_2 mode is converted by w0_2.b, then an a0.e_2 built from it and 2 is
                    // registered in the instance manager result.a.c under the id from index 0.
                    val quality = w0_2.b(mode)
                    val defaultFallback = a0.p_2.a
                    instanceManager.a(a0.e_2(quality, 2), flutterApi)
                    listOf(null)
                } catch (exception: Throwable) {
                    if (exception is c8.A_2) {
                        listOf(exception.q, exception.r, exception.s)
                    } else {
                        val exceptionType = exception.javaClass.simpleName
                        val exceptionString = exception.toString()
                        val cause = exception.cause
                        val stackTrace = Log.getStackTraceString(exception)
                        listOf("$exceptionType", exceptionString, "Cause: $cause, Stacktrace: $stackTrace")
                    }
                }
                reply.f(wrapped)
            }

            6 -> {
                val api = target as v1_2
                val messagesList = message as List<Any?>
                val streamState = messagesList[0] as I0_2.a_2
                val wrapped: List<Any?> = try {
                    api as I0_2
                    // Replies with streamState.a.d() for the stream state passed at index 0.
                    listOf(streamState.a.d())
                } catch (exception: Throwable) {
                    if (exception is c8.A_2) {
                        listOf(exception.q, exception.r, exception.s)
                    } else {
                        val exceptionType = exception.javaClass.simpleName
                        val exceptionString = exception.toString()
                        val cause = exception.cause
                        val stackTrace = Log.getStackTraceString(exception)
                        listOf("$exceptionType", exceptionString, "Cause: $cause, Stacktrace: $stackTrace")
                    }
                }
                reply.f(wrapped)
            }

            7 -> {
                val api = target as D1_2
                val messagesList = message as List<Any?>
                val cameraInfo = messagesList[0] as C.u_2
                val quality = messagesList[1] as i2_2
                val wrapped: List<Any?> = try {
                    api as W1_2
                    // The requested quality is converted by W1_2.b, and its membership in a0.x_2.h
                    // is passed to G0.g_2.e together with an "Invalid quality" message.
                    val value = W1_2.b(quality)
                    val isPresent = a0.x_2.h.contains(value)
                    G0.g_2.e("Invalid quality: $value", isPresent)
                    val qualities = a0.G_2.m0_3
                    val capabilities = a0.O_2(cameraInfo as J.M_2, 1)
                    val provider = capabilities.e(C.J_2.d)
                    // A null provider or null profiles give a null Size in the reply instead of an
                    // error.
                    val profiles = provider?.a(value)
                    val resolution: Size? = if (profiles != null) profiles.f().j() else null
                    listOf(resolution)
                } catch (exception: Throwable) {
                    if (exception is c8.A_2) {
                        listOf(exception.q, exception.r, exception.s)
                    } else {
                        val exceptionType = exception.javaClass.simpleName
                        val exceptionString = exception.toString()
                        val cause = exception.cause
                        val stackTrace = Log.getStackTraceString(exception)
                        listOf("$exceptionType", exceptionString, "Cause: $cause, Stacktrace: $stackTrace")
                    }
                }
                reply.f(wrapped)
            }

            8 -> {
                val api = target as L1_2
                val messagesList = message as List<Any?>
                val video = messagesList[0] as a0.X_2
                val wrapped: List<Any?> = try {
                    api as h2_2
                    // Replies with video.N() for the a0.X_2 passed at index 0.
                    listOf(video.N())
                } catch (exception: Throwable) {
                    if (exception is c8.A_2) {
                        listOf(exception.q, exception.r, exception.s)
                    } else {
                        val exceptionType = exception.javaClass.simpleName
                        val exceptionString = exception.toString()
                        val cause = exception.cause
                        val stackTrace = Log.getStackTraceString(exception)
                        listOf("$exceptionType", exceptionString, "Cause: $cause, Stacktrace: $stackTrace")
                    }
                }
                reply.f(wrapped)
            }

            // Reads the language code and app-verification flag from positions 0 and 1, then runs
            // the work on FlutterFirebasePlugin.cachedThreadPool instead of the calling thread.
            9 -> {
                val args = target as e8.h_2.a_2
                val result = ArrayList<Any?>()
                val listArgs: ArrayList<Any?> = message as ArrayList<Any?>
                val languageCode = listArgs[0] as String?
                val appVerificationEnabled = listArgs[1] as Boolean?
                val resultCallback = e8.f_2(result, reply)
                args as e8.c_2
                val methodChannelResultProxy = V4.i_2<Boolean?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(
                    com.adjust.sdk.p_2(languageCode, appVerificationEnabled, methodChannelResultProxy),
                )
                // e8.c_2.d links the proxy to resultCallback, which holds the result list and
                // reply, so the reply is sent from there and not from this branch.
                e8.c_2.d(methodChannelResultProxy, resultCallback)
            }

            11 -> {
                val args = target as k8.z_2.b_2
                var wrapped = ArrayList<Any?>()
                try {
                    val map = (args as k8.i_2).v
                    // A null map means the map is not ready; the thrown k8.z_2.a_2 goes through
                    // k8.z_2.b like any other failure.
                    if (map == null) {
                        throw k8.z_2.a_2(
                            "GoogleMap uninitialized",
                            "getZoomLevel called prior to map initialization",
                            null,
                        )
                    }
                    // The zoom value r from map.c() is widened to Double and placed at index 0.
                    val zoomLevel = map.c().r.toDouble()
                    wrapped.add(0, zoomLevel)
                } catch (throwable: Throwable) {
                    wrapped = k8.z_2.b(throwable)
                }
                reply.f(wrapped)
            }

            // The asset key at index 0 may be null; it is passed unchanged to D, whose result
            // becomes the reply value.
            12 -> {
                val args = target as k8.z_2.d_2
                val result = message as ArrayList<Any?>
                var wrapped = ArrayList<Any?>()
                val assetKey = result[0] as String?
                try {
                    val assetFilePath =
                        (args as k8.i_2).D(
                            assetKey,
                        )
                    wrapped.add(0, assetFilePath)
                } catch (throwable: Throwable) {
                    wrapped = k8.z_2.b(throwable)
                }
                reply.f(wrapped)
            }

            13 -> {
                val args = target as m8.a_2.b_2
                var wrapped = ArrayList<Any?>()
                try {
                    val plugin = args as m8.b_2
                    val cacheDirPaths = ArrayList<String?>()
                    // Null entries are skipped, so the list holds absolute paths only for the
                    // directories present; an empty array gives an empty list at index 0.
                    for (file in plugin.q.externalCacheDirs) {
                        if (file != null) {
                            cacheDirPaths.add(file.absolutePath)
                        }
                    }
                    wrapped.add(0, cacheDirPaths)
                } catch (throwable: Throwable) {
                    wrapped = m8.a_2.a(throwable)
                }
                reply.f(wrapped)
            }

            14 -> {
                val api = target as o8.E_2
                val messagesList = message as List<Any?>
                val radius = messagesList[0] as Double
                val wrapped: List<Any?> = try {
                    (api as o8.C_2).i(radius)
                    listOf(null)
                } catch (exception: Throwable) {
                    // An o8.h_2 is answered with three nulls instead of its details, while other
                    // throwables use the three-string form.
                    if (exception is o8.h_2) {
                        listOf(null, null, null)
                    } else {
                        val exceptionType = exception.javaClass.simpleName
                        val exceptionString = exception.toString()
                        val cause = exception.cause
                        val stackTrace = Log.getStackTraceString(exception)
                        listOf(
                            "$exceptionType",
                            exceptionString,
                            "Cause: $cause, Stacktrace: $stackTrace",
                        )
                    }
                }
                reply.f(wrapped)
            }

            15 -> {
                val args = target as r8.w_2
                var wrapped = ArrayList<Any?>()
                val argList = message as ArrayList<Any?>
                val instanceIdentifierArg = argList[0] as Number?
                val displayZoomControl = argList[1] as Boolean?
                try {
                    // The id at index 0 is widened to Long when present and looked up in args.a,
                    // and the object found is cast to WebSettings.
                    val daggerSettingsInstance =
                        args.a.f(
                            if (instanceIdentifierArg == null) {
                                null
                            } else {
                                instanceIdentifierArg.toLong()
                            },
                        )
                            as WebSettings?
                    daggerSettingsInstance!!.displayZoomControls = displayZoomControl!!
                    // A null instance or a null flag throws through !!, and the catch below turns
                    // that into the r8.j_2.a error list.
                    wrapped.add(0, null)
                } catch (throwable: Throwable) {
                    wrapped = r8.j_2.a(throwable)
                }
                reply.f(wrapped)
            }

            else -> {
                val args = target as r8.j_2.n_2
                var wrapped = ArrayList<Any?>()
                val argList = message as ArrayList<Any?>
                val instanceIdentifierArg = argList[0] as Number?
                val webViewClientInstanceId = argList[1] as Number?
                try {
                    // Both ids arrive as Number and are widened to Long, with null kept as null.
                    val instanceIdentifier =
                        if (instanceIdentifierArg == null) {
                            null
                        } else {
                            instanceIdentifierArg.toLong()
                        }
                    val webChromeClientIdentifier =
                        if (webViewClientInstanceId == null) {
                            null
                        } else {
                            webViewClientInstanceId.toLong()
                        }
                    val instanceManager = (args as r8.D_2).a
                    val daggerWebViewClientInstance =
                        instanceManager.f(instanceIdentifier) as WebView?
                    val webView = daggerWebViewClientInstance!!
                    // Null ids or a missing WebView throw through !!, and the catch turns that
                    // into an error list.
                    val chromeClientIdentifier = webChromeClientIdentifier!!
                    // The chrome client is looked up in the same instance manager, and a null
                    // lookup result is passed to setWebChromeClient as null.
                    webView.setWebChromeClient(
                        instanceManager.f(chromeClientIdentifier) as WebChromeClient?,
                    )
                    wrapped.add(0, null)
                } catch (throwable: Throwable) {
                    wrapped = r8.j_2.a(throwable)
                }
                reply.f(wrapped)
            }
        }
    }

    /**
     * Receives the key-event reply. A null reply, or a JSONException while reading "handled",
     * leaves wasHandled false. The flag is then passed to lastFallback.r's a in every one of these
     * cases.
     */
    override fun f(handled: Any?) {
        val lastFallback = target as A7.g_2
        var wasHandled = false
        try {
            if (handled != null) {
                val handledMessage = handled as JSONObject
                wasHandled = handledMessage.getBoolean("handled")
            }
        } catch (e: JSONException) {
            // The parse failure is logged under "KeyEventChannel", and the false flag is still
            // forwarded.
            LogInstrumentation.e("KeyEventChannel", "Unable to unpack JSON message: $e")
        }
        (lastFallback.r as J7.G_2.b_2.a_2).a(wasHandled)
    }

    /**
     * Completes the pending X7.k from a Task: when task.m() is true, task.i() is passed to
     * success.
     */
    override fun onComplete(task: Task<Any?>) {
        val completer = target as X7.k
        if (task.m()) {
            completer.success(task.i())
        } else {
            // On failure, code is "unknown" and the message comes from task.h(). A null exception
            // puts "An unknown error has occurred." in the map, while the second error argument
            // stays null.
            val exception = task.h()
            val message = exception?.message
            val errorMap = HashMap<String, Any?>()
            errorMap["code"] = "unknown"
            if (exception != null) {
                errorMap["message"] = exception.message
            } else {
                errorMap["message"] = "An unknown error has occurred."
            }
            completer.error("firebase_messaging", message, errorMap)
        }
    }
}
