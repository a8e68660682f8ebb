package org.brivirel.component;

import org.brivirel.card.ICardV8Service;

/**
 * Stand-in for the quick-app engine's ComponentRegistry (the engine's components are not in the
 * tree and no registry serves it): the built-in components a card's script may use; none is here
 * to register.
 */
public class ComponentRegistry {
    public static void registerBuiltInComponents(String instanceId, ICardV8Service service) {
    }
}
