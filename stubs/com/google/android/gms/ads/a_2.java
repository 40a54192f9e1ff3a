/* Stand-in for the ad service's ad listener, written from this app's callers: no-op callbacks the
 * app overrides. */
package com.google.android.gms.ads;

public class a_2 {
    /** The ad loaded. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    /** The ad opened. */
    public void b() {
    }

    /** The ad closed. */
    public void c() {
    }
}
