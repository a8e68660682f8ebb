/*
 * Stand-in for the union (game) SDK's public constants: the pages a game can jump to.
 */
package com.vivo.unionsdk.open;

public class VivoConstants {
    public enum JumpType {
        FORUM,
        OTHER
    }
}
