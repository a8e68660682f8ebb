/*
 * Declares no members; this package-private final class holds nothing.
 */
package com.vivo.analytics.selfdata;

final class StatsConstants {
}
