package app.playerui;

import android.content.Context;

/**
 * Supplies the Context to use.
 */
public interface ContextProvider {
    /**
     * Single-method interface, so it can be supplied as a lambda.
     */
    Context getContext();
}
