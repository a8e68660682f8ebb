package org.brivirel.vcard.component;

import org.brivirel.vcard.card.ICardV8Service;

/**
 * Stand-in for the card engine's ComponentRegistry (the engine's components are not in the
 * tree and no registry serves it): the built-in components a card's script may use; none is here
 * to register.
 */
public class ComponentRegistry {
    public static void registerBuiltInComponents(String instanceId, ICardV8Service service) {
    }
}
