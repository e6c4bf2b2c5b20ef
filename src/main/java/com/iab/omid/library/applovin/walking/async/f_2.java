/*
 * Runs a background task that compares the accumulated JSON with stored state and, when they
 * differ, delivers the JSON to the matching ad sessions. doInBackground does the comparison and
 * the store, and onPostExecute forwards a non-empty result to each session whose id is in the
 * inherited id set.
 */
package com.iab.omid.library.applovin.walking.async;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f_2 extends a_2 {

    public f_2(b.b_2 stringTaskCompletionListener, HashSet<String> addressList, JSONObject trimmedJsonAccumulator, long startTime) {
        super(stringTaskCompletionListener, addressList, trimmedJsonAccumulator, startTime);
    }

    private void b(String result) {
        com.iab.omid.library.applovin.internal.c tracker = com.iab.omid.library.applovin.internal.c.c();
        // With no tracker instance, no session is notified.
        if (tracker != null) {
            for (com.iab.omid.library.applovin.adsession.a_2 session : tracker.b()) {
                // Only sessions whose id is in c_2 receive the result, along with the inherited e.
                if (c_2.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().b(result, e);
                }
            }
        }
    }

    @Override
    public String doInBackground(Object... params) {
        // When utils.c.h(d, b.a()) returns true the result is null; otherwise d is handed to b.a
        // and its string form is returned.
        if (com.iab.omid.library.applovin.utils.c.h(d, b.a())) {
            return null;
        } else {
            b.a(d);
            return d.toString();
        }
    }

    @Override
    public void onPostExecute(String result) {
        // TextUtils.isEmpty is true for null and for empty strings, so a null result from
        // doInBackground skips publishing.
        if (!TextUtils.isEmpty(result)) {
            b(result);
        }

        // The superclass step runs after publishing, whether or not anything was published.
        super.onPostExecute(result);
    }
}
