// Stand-in for the Consent SDK's DebugGeography: where a test device is to be treated as being.
package com.google.ads.consent;

/**
 * Has no DEBUG_GEOGRAPHY_DISABLED value, unlike the Consent SDK.
 */
public enum DebugGeography {
    DEBUG_GEOGRAPHY_EEA,
    DEBUG_GEOGRAPHY_NOT_EEA
}
