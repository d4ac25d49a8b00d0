package app.moduleinstall;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;

/** A client for the module install API that enables access to modules. */
public interface ModuleClient {

    /** Registers the APIs of the given request. */
    Task registerApi(ApiRequest request);

    /** Unregisters the given APIs. */
    Task unregisterApi(OptionalModuleApi... apis);
}
