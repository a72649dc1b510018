/*
 * A second dispatcher of the same shape: kind picks the branch and delegate is cast to the type
 * that branch needs. Channel messages arrive in d, which calls the delegate and answers the
 * callback with a result list or an error list. f handles the reply to an outgoing call or
 * confirms a JavaScript dialog, i stores a completer and returns a label, and the remaining
 * overrides count a surface under a lock or chain a future.
 */
package app.webview.bridge

import C.M_2
import J.z0_2
import a0.P_2
import a0.e0_2
import a0.w_2
import android.util.Log
import android.webkit.JsResult
import android.webkit.WebStorage
import android.webkit.WebView
import c8.A_2
import c8.F1_2
import c8.Q0_2
import c8.Q_2
import c8.p1_2
import c8.x0_2
import c8.z1_2
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicReference
import r8.D_2
import r8.x_2
import v.F_2

/**
 * Callback shared by several plugin bridges; [kind] selects the behaviour that runs and
 * [delegate] holds the object it works on.
 */
class WebChannelResponder(
    val kind: Int,
    val delegate: Any?,
) : X7.b_2.c_2<Any?>, z0_2.a_2, N.a_2<Any?, Any?>, m0.b_2.c_2<Any?>,
    X7.b_2.d_2<Any?>, N4.b_2.g_2 {

    override fun a(surface: P4.o_2) {
        delegate as u6.c_2
    }

    override fun b(surface: z0_2) {
        delegate as androidx.camera.core.f_2
        // Incrementing c while holding the lock on delegate.a keeps concurrent callers from losing
        // counts; i runs after the lock is released.
        synchronized(delegate.a) {
            delegate.c++
        }
        delegate.i(surface)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun apply(param: Any?): e5.d_2<Any?> {
        // future.get() blocks until the delegate future finishes and rethrows its failure as
        // ExecutionException; the result's a() becomes the next future.
        val future: Future<*> = delegate as e5.d_2<*>
        param as I.l_2?
        return (future.get() as I.l_2).a()
    }

    override fun f(message: Any?) {
        val task = delegate
        when (kind) {
            // A list with more than one element is an error reply: its first three items build an
            // A_2 passed to A5.a_2.b with CameraSize and the stream identifier. A one-element or
            // empty list does nothing.
            4 -> {
                task as Q_2
                val streamIdentifier = task.r
                if (message is List<*>) {
                    if (message.size > 1) {
                        A5.a_2.b(
                            A_2(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ),
                            "CameraSize",
                            streamIdentifier
                        )
                    }
                } else {
                    // Any non-list message, null included, is reported as a channel-error naming
                    // the CameraSize channel.
                    W0.j_2.h(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraSize.pigeon_newInstance'.",
                        "",
                        "CameraSize",
                        streamIdentifier
                    )
                }
            }

            else -> {
                // Every kind other than 4 confirms the JsResult held in delegate.r, whatever the
                // message is.
                task as T5.s_2
                (task.r as JsResult).confirm()
            }
        }
    }

    override fun d(messageArg: Any?, callback: X7.a_2) {
        when (kind) {
            // Kinds 0, 5, 6, 7 and 10 have their own branches; every other kind moves a web view
            // forward.
            0 -> {
                delegate as A7.a_2.g_2
                val wrapped: MutableMap<String, Any?> = HashMap()
                // Unlike the handler's kind 0, this branch replies itself: the map ends up holding
                // either result null or error, and callback.f is called once after the try.
                try {
                    // Trap the inferred type cast failure (from Any? to the message type) as well.
                    val replyArg = (messageArg as ArrayList<*>)[0] as A7.a_2.c_2?
                        ?: throw NullPointerException("messageArg unexpectedly null.")
                    delegate.a(replyArg)
                    wrapped["result"] = null
                } catch (exception: Error) {
                    wrapped["error"] = A7.a_2.a(exception)
                } catch (exception: RuntimeException) {
                    wrapped["error"] = A7.a_2.a(exception)
                }
                callback.f(wrapped)
            }

        5 -> {
            var wrapped: List<Any?>
            val pigeonInstanceArg = (messageArg as List<*>)[0] as M_2.a_2
            delegate as p1_2
            try {
                // The cast is inside the try, so a wrong delegate comes back as an error list.
                delegate as x0_2
                // The reply is a new M_2 wrapping the received instance.
                wrapped = listOf(M_2(pigeonInstanceArg))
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

        6 -> {
            var wrapped: List<Any?>
            val argPigeonInstance = (messageArg as List<*>)[0] as w_2
            delegate as z1_2
            try {
                delegate as Q0_2
                // Sets h to true on the received object and echoes the same object back.
                argPigeonInstance.h = true
                wrapped = listOf(argPigeonInstance)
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
            val pigeonInstanceArg = (messageArg as List<*>)[0] as P_2
            delegate as F1_2
            try {
                // A successful call is answered with a single null.
                delegate.b(pigeonInstanceArg)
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

        10 -> {
            var wrapped: MutableList<Any?> = ArrayList()
            val instanceIdentifierArg = (messageArg as ArrayList<*>)[0] as Number?
            delegate as x_2
            try {
                // requireNonNull makes a null lookup fail with NullPointerException, which becomes
                // an error reply; otherwise all stored web data is deleted and one null is sent.
                val storage = Objects.requireNonNull(
                    delegate.a.f(instanceIdentifierArg?.toLong()) as WebStorage?
                )
                storage.deleteAllData()
                wrapped.add(0, null)
            } catch (exception: Throwable) {
                wrapped = r8.j_2.a(exception)
            }
            callback.f(wrapped)
        }

        else -> {
            var wrapped: MutableList<Any?> = ArrayList()
            val instanceIdentifierArg = (messageArg as ArrayList<*>)[0] as Number?
            delegate as r8.j_2.n_2
            try {
                // The identifier is looked up as a WebView; a null result becomes an error reply
                // instead of a forward step.
                val webView = Objects.requireNonNull(
                    (delegate as D_2).a.f(instanceIdentifierArg?.toLong()) as WebView?
                )
                webView.goForward()
                wrapped.add(0, null)
            } catch (exception: Throwable) {
                wrapped = r8.j_2.a(exception)
            }
            callback.f(wrapped)
        }
    }
}

    override fun i(result: m0.b_2.a_2<Any?>): Any? {
        when (kind) {
            3 -> {
                delegate as e0_2
                // Stores the completer in field m of the delegate, beside the k field used by the
                // handler's kind 3, and returns a label naming it.
                delegate.m = result

                return "ReadyToReleaseFuture $delegate"
            }

            else -> {
                delegate as AtomicReference<Any?>
                // Wraps the completer in F_2 and replaces whatever the reference held before.
                delegate.set(F_2(result))
                return "OnScreenFlashUiApplied"
            }
        }
    }
}
