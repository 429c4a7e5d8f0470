// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.LoadAdError), which no registry serves.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
