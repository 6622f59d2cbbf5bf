/*
 * A plain stand-in for the AdsMogo ad SDK's custom-platform enum (com.adsmogo.adapters): there are
 * no ad platforms here; the listener's getCustomEvemtPlatformAdapterClass takes one of these.
 */
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
	AdsMogoCustomEventPlatform_1,
	AdsMogoCustomEventPlatform_2,
	AdsMogoCustomEventPlatform_3
}
