// Stand-in for the ad SDK: an ad of any kind.
package com.facebook.ads;

public interface Ad {
}
