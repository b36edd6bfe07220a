// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a blank native ad.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    public String getHeadline() {
        return "";
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
