// Stand-in for the ad service (Google Mobile Ads SDK): it starts nothing and makes no network call.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
