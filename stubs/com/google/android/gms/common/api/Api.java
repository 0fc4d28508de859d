package com.google.android.gms.common.api;

/**
 * Stand-in for a Google Play services API token, which selects nothing here.
 */
public final class Api {
}
