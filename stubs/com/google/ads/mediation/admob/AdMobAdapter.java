// Stand-in for AdMob's mediation adapter class, which names the network that an extras bundle is for.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
