/*
 * The run method calls c.d.a() on the held QueryInterceptorStatement, and every value of b reaches
 * that same call.
 */
package androidx.room

public class f_2(
    @JvmField public val c: QueryInterceptorStatement,
    @JvmField public val b: Int,
) : Runnable {
    public override fun run() {
        if (this.b == 0 || this.b == 1 || this.b == 2 || this.b == 3) {
            this.c.d.a()
        } else {
            this.c.d.a()
        }
    }
}
