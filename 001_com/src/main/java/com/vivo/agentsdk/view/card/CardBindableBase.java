/*
 * A sub-interface of CardBindable that adds no members of its own.
 */
package com.vivo.agentsdk.view.card;

public interface CardBindableBase extends CardBindable {
}
