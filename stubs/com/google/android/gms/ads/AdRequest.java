/* Stand-in for the ad service's ad request, written from this app's callers: an empty request made
 * by its builder. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
