/*
 * Holds an empty nested Placeholder class with only a no-argument constructor.
 */
package com.vivo.agentsdk.speech;

public class Placeholders {
    public static class Placeholder {
        public Placeholder() {

        }
    }
}
