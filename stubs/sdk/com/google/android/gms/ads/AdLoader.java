// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it hands out blank
// native ads and reaches no ad service.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mListener;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        mListener = listener;
    }

    /**
     * Hands the listener numberOfAds blank ads at once.
     */
    public void loadAds(AdRequest adRequest, int numberOfAds) {
        for (int i = 0; i < numberOfAds; i++) {
            mListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
        }
    }

    public boolean isLoading() {
        return false;
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(mListener);
        }
    }
}
