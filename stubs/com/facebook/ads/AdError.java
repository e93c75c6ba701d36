// Stand-in for the ad SDK: why an ad did not load.
package com.facebook.ads;

public class AdError {
}
