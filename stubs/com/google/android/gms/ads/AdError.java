// Stand-in for the mobile ads SDK, which no registry serves here: no ad server exists, so nothing is fetched or shown.
package com.google.android.gms.ads;

public class AdError {
}
