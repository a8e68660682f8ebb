/*
 * Another CardBindable sub-interface that adds no members of its own.
 */
package com.vivo.agentsdk.view.card;

public interface CardBindableMarker extends CardBindable {
}
