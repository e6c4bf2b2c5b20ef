/*
 * The run method calls a() on the held SupportSQLiteQuery d first and c.d.a() on the database
 * second, in that order, whatever the value of b.
 */
package androidx.room

import androidx.sqlite.db.SupportSQLiteQuery

public class c(
    @JvmField public val c: QueryInterceptorDatabase,
    @JvmField public val d: SupportSQLiteQuery,
    @JvmField public val f: QueryInterceptorProgram,
    @JvmField public val b: Int,
) : Runnable {
    public override fun run() {
        if (this.b == 0) {
            this.d.a()
        } else {
            this.d.a()
        }
        this.c.d.a()
    }
}
