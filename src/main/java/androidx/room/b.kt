/*
 * The run method calls c.d.a() on the held QueryInterceptorDatabase, and every value of b reaches
 * that same call.
 */
package androidx.room

public class b(
    @JvmField public val c: QueryInterceptorDatabase,
    @JvmField public val b: Int,
) : Runnable {
    public override fun run() {
        if (this.b == 0 || this.b == 1 || this.b == 2) {
            this.c.d.a()
        } else {
            this.c.d.a()
        }
    }
}
