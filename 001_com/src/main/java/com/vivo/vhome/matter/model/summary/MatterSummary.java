/*
 * Empty class that declares no fields or methods.
 */
package com.vivo.vhome.matter.model.summary;

public class MatterSummary {
}
