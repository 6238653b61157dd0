/*
 * Base activity whose onCreate marks Mobile Ads requests as child-directed, rebuilding the global
 * request configuration from the current one so its other settings are kept.
 */
package ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

public abstract class BaseAdActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(1).build());
    }
}
