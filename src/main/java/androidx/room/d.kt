/*
 * The run method calls c.d.a() on the held QueryInterceptorDatabase, and every value of b leads to
 * that same call.
 */
package androidx.room

public class d(
    @JvmField public val c: QueryInterceptorDatabase,
    @JvmField public val d: String,
    @JvmField public val b: Int,
) : Runnable {
    override fun run() {
        if (this.b == 0) {
            this.c.d.a()
        } else {
            this.c.d.a()
        }
    }
}
