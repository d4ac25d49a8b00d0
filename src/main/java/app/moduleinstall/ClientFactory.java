package app.moduleinstall;

import app.moduleclient.ModuleClientImpl;

import android.content.Context;

/**
 * A factory to obtain a {@link ModuleClient} for Module Install API.
 */
public abstract class ClientFactory {

    /** Creates a {@link ModuleClient} instance using a context. */
    public static ModuleClient create(Context context) {
        // Creates a new client on every call; no instance is shared.
        return new ModuleClientImpl(context);
    }

}
