package com.adsmogo.adapters;

/** Stand-in for the AdsMogo SDK's custom ad platforms; the game only has platform 1. */
public enum AdsMogoCustomEventPlatformEnum {
	AdsMogoCustomEventPlatform_1
}
