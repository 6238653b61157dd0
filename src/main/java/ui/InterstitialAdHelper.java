/*
 * Counts user actions and shows a full-screen interstitial ad once the count reaches a threshold.
 * The constructor tags requests as child-directed and starts the Mobile Ads SDK. recordAction
 * starts a load whenever no ad is cached. The load callback stores the ad and attaches show
 * callbacks. Those callbacks clear the cached ad and reset the count, so the two fields are shared
 * between the caller's thread and the SDK callbacks.
 */
package ui;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pelrivex.matchit.R;

public class InterstitialAdHelper {

    /**
     * Used to load ads and to read the ad unit string; activity is the screen the ad is shown
     * over.
     */
    Context context;
    Activity activity;
    /**
     * Holds the loaded ad. Null means none is ready; the load callback sets it, and dismissal or a
     * failed show clears it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Only the full-screen callbacks reset this to 0; recordAction itself never does.
     */
    int actionCount = 0;
    int threshold;

    public InterstitialAdHelper(Context context,Activity activity,int threshold){
        this.context= context;
        this.activity=activity;
        this.threshold=threshold;

        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(1).build());

        // The completion callback is empty, and loadInterstitial does not wait for initialization
        // to finish.
        MobileAds.initialize(this.context, InterstitialAdHelper::onAdsInitialized);
    }

    private static void onAdsInitialized(InitializationStatus initializationStatus){

    }

    private void showInterstitial() {
        // With no ad loaded nothing is shown and the count is not reset, so every later
        // recordAction call keeps returning true until an ad actually shows.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    public void loadInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource.
        InterstitialAd.load(context, context.getString(R.string.adunitid), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                actionCount = 0;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                actionCount = 0;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // The count restarts as soon as the ad appears, before the user
                                // dismisses it.
                                actionCount = 0;
                            }
                        });
                    }
                });
    }

    /**
     * Returns true when the threshold is reached, even if no ad was shown. With threshold 3, calls
     * one and two return false, and call three returns true and shows the cached ad.
     */
    public boolean recordAction(){
        actionCount++;
        if (interstitialAd == null) {
            // Each call that finds no cached ad starts a load, including calls made while an
            // earlier load is still pending.
            loadInterstitial();
        }
        // Shows the ad once the number of counted actions reaches the threshold
        if (actionCount >= threshold) {
            showInterstitial();
            return true;
        }
        return false;
    }
}
