// Stand-in for Facebook Audience Network's Ad (ad service, not rebuilt): what listeners are told about.
package com.facebook.ads;

public interface Ad {
}
