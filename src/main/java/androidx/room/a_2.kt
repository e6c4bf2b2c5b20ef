/*
 * When b is nonzero, run passes client.observer to client.b.c and returns. Otherwise, if
 * client.service is non-null, it stores service.w0(client.g, client.a) in client.d and then passes
 * the observer to client.b.a.
 */
package androidx.room

import android.os.RemoteException
import android.util.Log

public class a_2(
    @JvmField public val c: MultiInstanceInvalidationClient,
    @JvmField public val b: Int,
) : Runnable {
    override fun run() {
        val client = this.c
        if (this.b != 0) {
            client.b.c(client.observer)
            return
        }
        try {
            val service = client.service
            if (service != null) {
                client.d = service.w0(client.g, client.a)
                client.b.a(client.observer)
            }
        } catch (e: RemoteException) {
            // A RemoteException from w0 is only logged, so client.d stays unchanged and client.b.a
            // is not called.
            Log.w("ROOM", "Cannot register multi-instance invalidation callback", e)
        }
    }
}
