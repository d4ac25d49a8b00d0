package app.moduleinstall;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A request holding a list of APIs and an optional executor.
 */
public final class ApiRequest {

    public final List apis;
    public final Executor executor;

    /** Returns a builder for {@link ApiRequest}. */
    public static ApiRequestBuilder builder() {
        return new ApiRequestBuilder();
    }

    /**
     * Constructs an {@link ApiRequest} instance.
     *
     * @param apis API list, must not be null or empty.
     * @param listener must not be null when an executor is set.
     */
    public ApiRequest(
            List<?> apis,
            ApiListener listener,
            Executor executor,
            boolean useForeground,
            DeviceAbilityChecker heuristicUsed) {
        Preconditions.checkNotNull(apis, "APIs must not be null.");
        // An empty list throws IllegalArgumentException; a null list already fails the check
        // above.
        Preconditions.checkArgument(!apis.isEmpty(), "APIs must not be empty.");
        if (executor != null) {
            Preconditions.checkNotNull(
                    listener, "Listener must not be null when listener executor is set.");
        }
        // The list is stored as given, so later addApi calls on the builder also show up in this
        // request.
        this.apis = apis;
        this.executor = executor;
    }

    /** Returns the list of APIs for which the request is made. */
    public List getApis() {
        return apis;
    }

    /** Always returns null. */
    public ApiListener getListener() {
        return null;
    }

    /**
     * Returns the executor, or null if none was set.
     */
    public Executor getExecutor() {
        return executor;
    }

    /** ApiRequestBuilder is a builder to construct {@link ApiRequest}. */
    public static class ApiRequestBuilder {

        public final List apis = new ArrayList<>();

        public Executor executor;

        /** Adds an API to the request. */
        public ApiRequestBuilder addApi(OptionalModuleApi api) {
            apis.add(api);
            return this;
        }

        /** Builds an {@link ApiRequest} instance using the provided configurations. */
        public ApiRequest build() {
            // No listener is passed here, so build() throws whenever executor has been set. With
            // no addApi call it throws for the empty list.
            return new ApiRequest(
                    apis,
                    /* listener= */ null,
                    executor,
                    /* useForeground= */ true,
                    /* heuristicUsed= */ null);
        }
    }
}
