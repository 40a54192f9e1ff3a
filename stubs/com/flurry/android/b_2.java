/* Stand-in for the analytics library's entry point, written from this app's callers: its builder
 * accepts the set-up calls and sends nothing. */
package com.flurry.android;

import android.content.Context;

public class b_2 {
    public static class a_2 {
        public a_2 a(boolean enabled) {
            return this;
        }

        public void a(Context context, String apiKey) {
        }
    }
}
