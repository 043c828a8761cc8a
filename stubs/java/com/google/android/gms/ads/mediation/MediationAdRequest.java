// Stands in for Google Mobile Ads mediation (com.google.android.gms.ads.mediation, not served
// here): the targeting of a mediated request, handed to a custom event. Nothing reads it here.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
