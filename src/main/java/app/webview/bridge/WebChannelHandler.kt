/*
 * Routes callbacks from several plugin channels through one class: the integer kind picks the
 * branch, and delegate is cast to whatever type that branch needs. Channel messages arrive in d,
 * which unpacks the argument list, calls the delegate and replies through the callback with a
 * result or an error built from the thrown exception. The other overrides forward a surface, a
 * completer, a view-type test, a task outcome, a list of path strings or a snapshot bitmap to the
 * delegate. A delegate that does not fit the branch's cast throws ClassCastException.
 */
package app.webview.bridge

import A7.q_2
import C.M_2
import I.C_2
import I.J_2
import R4.v3_2
import a0.G_2
import a0.P_2
import a0.e0_2
import a0.w_2
import a5.v_2
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.View
import android.webkit.WebStorage
import android.webkit.WebView
import c8.A_2
import c8.F1_2
import c8.U0_2
import c8.W_2
import c8.d1_2
import c8.p1_2
import c8.u_2
import c8.x0_2
import c8.z1_2
import com.google.android.gms.tasks.Task
import java.io.ByteArrayOutputStream
import java.util.Objects
import k8.B_2
import k8.z_2
import r8.D_2
import r8.x_2

/**
 * Callback shared by several plugin bridges; [kind] selects the behaviour that runs and
 * [delegate] holds the object it works on.
 */
class WebChannelHandler(
    val kind: Int,
    val delegate: Any?,
) :
    X7.b_2.c_2<Any?>,
    Z0.i_2<Any?>,
    h0.j_2.c_2.a_2,
    m0.b_2.c_2<Any?>,
    V4.d_2<Any?>,
    X7.b_2.d_2<Any?>,
    s8.b_2.b_3,
    N4.b_2.k {

    /**
     * Kinds 0, 4 to 8 and 15 have their own branches; every other kind falls into the last branch,
     * which moves a web view back.
     */
    override fun d(messageArg: Any?, callback: X7.a_2) {
        when (kind) {
            0 -> {
                // This cast sits outside the try, so a wrong delegate throws to the caller and no
                // error reply is sent.
                delegate as A7.a_2.g_2
                val wrapped: MutableMap<String, Any?> = HashMap()
                // An Error or RuntimeException from the list cast, the null check or the delegate
                // call is sent back under the key error; checked exceptions are not caught.
                try {
                    // Trap the inferred type cast failure (from Any? to the message type) as well.
                    val replyArg = (messageArg as ArrayList<*>)[0] as A7.a_2.j_2?
                        ?: throw NullPointerException("messageArg unexpectedly null.")
                    // On success nothing is sent from here; the map and callback go to q_2, which
                    // is passed to delegate.f along with the argument.
                    delegate.f(replyArg, q_2(wrapped, callback))
                } catch (exception: Error) {
                    wrapped["error"] = A7.a_2.a(exception)
                    callback.f(wrapped)
                } catch (exception: RuntimeException) {
                    wrapped["error"] = A7.a_2.a(exception)
                    callback.f(wrapped)
                }
            }

        // No reply is sent directly: source.f gets an object built from source and a v3_2 wrapping
        // callbackArg, plus an executor from p0.a_2.b(delegate.a.g), so the answer comes later
        // through callbackArg.
        4 -> {
            val args = messageArg as List<*>
            val cameraControlArg = args[0] as B.g_2
            val bundleArg = args[1] as B.l_2
            val callbackArg = W_2(2, callback)
            delegate as U0_2
            // Both casts must hold for the same object, or the branch throws before any reply.
            delegate as c8.g_2
            val source = cameraControlArg.a(bundleArg)
            val futureCallback = v3_2(callbackArg)
            val executor = p0.a_2.b(delegate.a.g)
            source.f(e5.c_2.a_2(source, futureCallback), executor)
        }

        // On success the reply is a one-element list holding cameraSelectorArg.a applied to the
        // list of camera infos.
        5 -> {
            var wrapped: List<Any?>
            val args = messageArg as List<*>
            val cameraSelectorArg = args[0] as C.v_2
            val cameraInfosArg = args[1] as List<*>
            delegate as d1_2
            try {
                // This cast is inside the try, so a delegate of the wrong type is reported as an
                // error reply instead of escaping.
                delegate as u_2
                wrapped = listOf(cameraSelectorArg.a(cameraInfosArg))
            } catch (exception: Throwable) {
                // Error replies have three elements: q, r and s for an A_2, otherwise the simple
                // class name, toString and a cause-plus-stack-trace text; for
                // IllegalStateException("x") that is IllegalStateException,
                // java.lang.IllegalStateException: x, and Cause: null, Stacktrace: followed by the
                // trace.
                wrapped = if (exception is A_2) {
                    listOf(exception.q, exception.r, exception.s)
                } else {
                    listOf(
                        exception.javaClass.simpleName,
                        exception.toString(),
                        "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                            exception
                        )
                    )
                }
            }
            // Runs after the try, so once the arguments have been cast exactly one reply goes out,
            // on success or failure.
            callback.f(wrapped)
        }

        6 -> {
            var wrapped: List<Any?>
            val args = messageArg as List<*>
            val pigeonInstanceArg = args[0] as M_2.a_2
            delegate as p1_2
            try {
                delegate as x0_2
                // Sets field d of the passed instance to zero; the reply is a single null.
                pigeonInstanceArg.d = 0L
                wrapped = listOf(null)
            } catch (exception: Throwable) {
                wrapped = if (exception is A_2) {
                    listOf(exception.q, exception.r, exception.s)
                } else {
                    listOf(
                        exception.javaClass.simpleName,
                        exception.toString(),
                        "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                            exception
                        )
                    )
                }
            }
            callback.f(wrapped)
        }

        7 -> {
            var wrapped: List<Any?>
            val args = messageArg as List<*>
            val pendingRecordingArg = args[0] as w_2
            val flagArg = args[1] as Boolean
            delegate as z1_2
            try {
                // The flag goes to delegate.b, and the same recording object is echoed back as the
                // result.
                delegate.b(pendingRecordingArg, flagArg)
                wrapped = listOf(pendingRecordingArg)
            } catch (exception: Throwable) {
                wrapped = if (exception is A_2) {
                    listOf(exception.q, exception.r, exception.s)
                } else {
                    listOf(
                        exception.javaClass.simpleName,
                        exception.toString(),
                        "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                            exception
                        )
                    )
                }
            }
            callback.f(wrapped)
        }

        8 -> {
            var wrapped: List<Any?>
            val pigeonInstanceArg = (messageArg as List<*>)[0] as P_2
            delegate as F1_2
            try {
                // A successful call is answered with a single null.
                delegate.a(pigeonInstanceArg)
                wrapped = listOf(null)
            } catch (exception: Throwable) {
                wrapped = if (exception is A_2) {
                    listOf(exception.q, exception.r, exception.s)
                } else {
                    listOf(
                        exception.javaClass.simpleName,
                        exception.toString(),
                        "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                            exception
                        )
                    )
                }
            }
            callback.f(wrapped)
        }

        15 -> {
            var wrapped: MutableList<Any?> = ArrayList()
            val instanceIdentifierArg = (messageArg as ArrayList<*>)[0] as Number?
            delegate as x_2
            try {
                // Passes the WebStorage singleton and the identifier, or null when none was sent,
                // to delegate.a.a; success is a list holding one null.
                delegate.a.a(WebStorage.getInstance(), instanceIdentifierArg?.toLong())
                wrapped.add(0, null)
            } catch (exception: Throwable) {
                // On failure the list is replaced by the one r8.j_2.a builds from the exception.
                wrapped = r8.j_2.a(exception)
            }
            callback.f(wrapped)
        }

        else -> {
            var wrapped: MutableList<Any?> = ArrayList()
            val instanceIdentifierArg = (messageArg as ArrayList<*>)[0] as Number?
            delegate as r8.j_2.n_2
            try {
                // requireNonNull turns a null lookup result into a NullPointerException, which
                // comes back as an error reply rather than a crash.
                val webView = Objects.requireNonNull(
                    (delegate as D_2).a.f(instanceIdentifierArg?.toLong()) as WebView?
                )
                webView.goBack()
                wrapped.add(0, null)
            } catch (exception: Throwable) {
                wrapped = r8.j_2.a(exception)
            }
            callback.f(wrapped)
        }
    }
}

    /**
     * The instance argument is not kept; this builds a kind 12 object whose delegate is the given
     * name, later used by f for non-list messages.
     */
    constructor(instance: C_2, cameraEventStreamErrorName: String?) : this(
        12,
        cameraEventStreamErrorName
    )

    /**
     * Returns true only when delegate.q is set and controller.I.b accepts the d field of the
     * object mapped to view in delegate.j.b; otherwise false.
     */
    override fun m(view: P4.o_2): Boolean {
        delegate as u6.c_2
        val listener = delegate.q
        if (listener != null) {
            val channelInstance = delegate.j.b.get(view) as s6.b_2?
            val controller = listener as k8.i_2
            val clusterItem = channelInstance as k8.v_2
            if (controller.I.b(clusterItem.d)) {
                return true
            }
        }
        return false
    }

    override fun onComplete(task: Task<Any?>) {
        delegate as X7.k
        val registry: HashMap<Int, a6.d_2> = i8.a_2.r
        // A successful task sends its result; otherwise the code firebase_crashlytics goes out
        // with the exception's message, or a fixed text when the task holds no exception.
        if (task.m()) {
            delegate.success(task.i())
        } else {
            val exception = task.h()
            delegate.error(
                "firebase_crashlytics",
                if (exception != null) exception.message else "An unknown error occurred",
                null
            )
        }
    }

    override fun f(message: Any?) {
        when (kind) {
            12 -> {
                delegate as String?
                if (message is List<*>) {
                    // A list with more than one element is read as code, message and details and
                    // passed to z_2.a_2; a one-element or empty list does nothing.
                    if (message.size > 1) {
                        // The error built here is not passed on.
                        z_2.a_2(
                            message[0] as String?, message[1] as String?, message[2]
                        )
                    }
                } else {
                    // Any non-list message, null included, passes the stored name to z_2.a.
                    z_2.a(delegate)
                }
            }

            else -> {
                delegate as r8.v_2
                val paths = message as List<*>?
                val handled = delegate.a
                val callback = delegate.b
                // Only when delegate.a is true are the strings turned into Uris, and the list must
                // then be non-null or the !! throws; for example one path string gives a
                // one-element Uri array.
                if (handled) {
                    val uris = arrayOfNulls<Uri>(paths!!.size)
                    for (index in paths.indices) {
                        uris[index] = Uri.parse(paths[index] as String?)
                    }
                    callback.onReceiveValue(uris)
                }
            }
        }
    }

    override fun a(surface: Surface) {
        delegate as G_2
        // The surface is handed straight to delegate.C.
        delegate.C(surface)
    }

    override fun i(result: m0.b_2.a_2<Any?>): Any? {
        when (kind) {
            3 -> {
                delegate as e0_2
                // Stores the completer in field k of the delegate and returns a label that names
                // it.
                delegate.k = result

                return "ReleasedFuture $delegate"
            }

            else -> {

                delegate as h0.r_2.b_2
                // The completer is passed to a J_2 run on executor i of the enclosing object, so
                // this method returns without waiting for it.
                delegate.`this$0`.i.execute(J_2(delegate, 3, result))
                return "acquireBuffer"
            }
        }
    }

    override fun b(view: View): Boolean {
        delegate as Array<Class<*>>
        // True when view is an instance of any class in the array; an empty array gives false.
        return delegate.any { it.isInstance(view) }
    }

    override fun accept(value: Any?) {
        delegate as v_2.a_2
        // The value must be a Y1.c_2 or null, or the cast throws before delegate.c runs.
        delegate.c(value as Y1.c_2?)
    }

    fun onSnapshot(bitmap: Bitmap?) {
        delegate as B_2
        // A null bitmap is reported as a snapshot failure and nothing is encoded.
        if (bitmap == null) {
            delegate.a(z_2.a_2("Snapshot failure", "Unable to take snapshot", null))
        } else {
            val outputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            val bytes = outputStream.toByteArray()
            // Recycled only after the bytes are taken, because compress needs the pixels; the
            // bitmap must not be used after this.
            bitmap.recycle()
            delegate.success(bytes)
        }
    }
}
