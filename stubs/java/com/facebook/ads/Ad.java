// Stands in for the Facebook Audience Network SDK (com.facebook.ads, not served here): an ad object
// handed to AdListener callbacks.
package com.facebook.ads;

public interface Ad {
}
