/*
 * Keeps one shared record of the latest time stamp and pushes it to every ad session. a(Context)
 * sets up the dependency once and reads its starting foreground state. Later foreground callbacks
 * refresh the stamp, and d() stores a new time only when it is later than the stored one.
 */
package com.iab.omid.library.applovin.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Date;

public class a_2 implements d.a_2 {

    private static a_2 f = new a_2(new d());
    protected com.iab.omid.library.applovin.utils.f_2 a;
    private d d;
    private Date b;
    private boolean c_2;
    private boolean e;

    private a_2(d dependency) {
        a = new com.iab.omid.library.applovin.utils.f_2();
        this.d = dependency;
    }

    public static a_2 a() {
        return f;
    }

    public void a(@NonNull Context context) {
        // c_2 marks setup as done, so repeated calls do nothing.
        if (!c_2) {
            d.a(context);
            d.a(this);
            d.e();
            e = d.c();
            c_2 = true;
        }
    }

    public Date b() {
        // A clone is returned so callers cannot change the stored Date.
        return (b != null) ? (Date) b.clone() : null;
    }

    @Override
    public void a(boolean foreground) {
        // Only a change from background to foreground refreshes the time; staying in the
        // foreground does not.
        if (!e && foreground) {
            d();
        }
        this.e = foreground;
    }

    private void c() {
        // Nothing is published before setup or before a time has been recorded.
        if (c_2 && (b != null)) {
            for (com.iab.omid.library.applovin.adsession.a_2 adSession : c.c().a()) {
                adSession.getAdSessionStatePublisher().a(b());
            }
        }
    }

    public void d() {
        Date date = a.a();
        // Example: with a stored time t0, a new time t1 after t0 replaces it and is published; a
        // time equal to or before t0 is dropped.
        if (b == null || date.after(b)) {
            this.b = date;
            c();
        }
    }
}
