package com.adsmogo.model.obj;

/** Stand-in for the AdsMogo SDK's ad network settings handed to a custom adapter; none are used. */
public class Ration {
}
