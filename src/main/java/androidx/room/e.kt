/*
 * The run method picks one of five jobs by b_3 and casts c, d and f to that job's argument types,
 * so arguments that don't fit the chosen case throw ClassCastException. Case 0 calls
 * database.d.a(). Case 1 waits on a worker's future and then reports the outcome to the
 * Processor's listeners under the Processor's lock. Case 2 forwards its three arguments to a
 * static AppLovin network method. Case 3 runs a Callable that yields a Task and links that Task to
 * a TaskCompletionSource. Every other value hands a key and a ConfigContainer to a BiConsumer.
 */
package androidx.room

import androidx.work.Logger
import androidx.work.impl.ExecutionListener
import androidx.work.impl.Processor
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.model.WorkSpecKt

import com.applovin.sdk.AppLovinPostbackListener
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler

import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

public class e(
    @JvmField public val b_3: Int,
    @JvmField public val c: Any?,
    @JvmField public val d: Any?,
    @JvmField public val f: Any?,
) : Runnable {
    public override fun run() {
        // The default is true, so if future.get() is interrupted or fails, each listener receives
        // true.
        var realExecution: Boolean = true
        when (this.b_3) {
            0 -> {
                val database = this.c as QueryInterceptorDatabase
                val sql = this.d as String
                val bindArgsCache = this.f as List<*>
                database.d.a()
                return
            }

            1 -> {
                val processor = this.c as Processor
                val future = this.d as ListenableFuture<*>
                val workerWrapper = this.f as WorkerWrapper
                val TAG = Processor.l
                try {
                    // This blocks the running thread until the future completes; a non-Boolean
                    // result throws ClassCastException, which neither catch handles.
                    realExecution = future.get() as Boolean
                } catch (e: InterruptedException) {
                } catch (e: ExecutionException) {
                }
                var lock = processor.k
                // Code that also synchronizes on processor.k cannot run between the lookup, the c
                // call and the listener loop.
                synchronized(lock) {
                    // The !! throws if WorkSpecKt.a returns null for workerWrapper.f.
                    val workGenerationalId = WorkSpecKt.a(workerWrapper.f)!!
                    val workSpecId = workGenerationalId.a
                    // processor.c runs only when processor.d still returns this same wrapper for
                    // the id; a different wrapper under that id is left in place.
                    if (processor.d(workSpecId) == workerWrapper) {
                        processor.c(workSpecId)
                    }
                    Logger.e().a(TAG, processor.javaClass.simpleName + " " + workSpecId + " executed; reschedule = " + realExecution)
                    var listeners = processor.j
                    // Each listener gets the same id and outcome, in list order.
                    for (listener in listeners as ArrayList<ExecutionListener>) {
                        listener.b(workGenerationalId, realExecution)
                    }
                }
            }

            2 -> {
                com.applovin.impl.sdk.network.b.e(
                    this.c as com.applovin.impl.sdk.network.b,
                    this.d as com.applovin.impl.sdk.network.d,
                    this.f as AppLovinPostbackListener,
                )
                return
            }

            3 -> {
                val callable = this.c as Callable<*>
                val executor = this.d as Executor
                val completionSource = this.f as TaskCompletionSource<Any?>
                val executorService: ExecutorService = Utils.a
                try {
                    // An exception from call(), or a result that is not a Task, goes to the catch
                    // and fails completionSource.
                    val callableTask = callable.call() as Task<Any?>
                    // continueWith runs the given continuation on executor once callableTask
                    // finishes, and completionSource is passed into that continuation.
                    callableTask.continueWith(
                        executor,
                        com.google.firebase.crashlytics.internal.common.d(
                            0,
                            completionSource,
                        ),
                    )
                } catch (e: Exception) {
                    // Only exceptions thrown while calling or casting here reach setException;
                    // later Task failures go through the continuation.
                    completionSource.setException(e)
                }
            }

            else -> {
                // This branch covers any b_3 outside 0 to 3.
                val fn = this.c as BiConsumer<String, ConfigContainer>
                val key = this.d as String
                val container = this.f as ConfigContainer
                val compile = ConfigGetParameterHandler.e
                fn.a(key, container)
            }
        }
    }
}
