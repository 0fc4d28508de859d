package com.google.android.gms.common.api;

/**
 * Stand-in for a Google Play services OAuth scope, which grants nothing here.
 */
public final class Scope {
}
