package org.brivirel.card.api;

import org.brivirel.card.api.CardMessageCallback;
import android.view.View;

/**
 * Stand-in for the quick-app engine's Card (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface Card {

    View getView();

    void destroy();

    void setMessageCallback(CardMessageCallback callback);

    void sendMessage(int code, String dataString);

    void fold(boolean toFold);


}
