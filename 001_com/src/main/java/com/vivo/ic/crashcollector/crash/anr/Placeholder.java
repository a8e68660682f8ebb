/*
 * Declares an empty package-private class with no members or use.
 */
package com.vivo.ic.crashcollector.crash.anr;

class Placeholder {
}
