// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdError), which no registry serves.
package com.google.android.gms.ads;

public class AdError {
}
