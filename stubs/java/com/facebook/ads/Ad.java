/* Stand-in for the Facebook Audience Network SDK (not rebuilt here): only the members the app calls; no ad is ever served. */
package com.facebook.ads;

public interface Ad {
}
