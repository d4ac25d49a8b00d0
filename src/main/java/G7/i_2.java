/*
 * Base for continuations that only accept the empty coroutine context. The constructor checks the
 * context only when completion is non-null, and getContext ignores the completion and always
 * returns EmptyCoroutineContext.INSTANCE, so continuations built on this class report the same
 * empty context.
 */
package G7;

/**
 * The completion's context must be the same object as EmptyCoroutineContext.INSTANCE; any other context makes construction
 * throw.
 */
public abstract class i_2 extends kotlin.coroutines.jvm.internal.BaseContinuationImpl {
    public i_2(kotlin.coroutines.Continuation completion) {
        super(completion);
        if (completion != null) {
            kotlin.coroutines.CoroutineContext coroutineContext = completion.getContext();
            kotlin.coroutines.EmptyCoroutineContext emptyCoroutineContext = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
            // Identity comparison, not equals, so only the singleton instance itself passes.
            if (coroutineContext != emptyCoroutineContext)
                throw new IllegalArgumentException(("Coroutines with restricted suspension must have EmptyCoroutineContext").toString());
        }
    }

    @Override
    public kotlin.coroutines.CoroutineContext getContext() {
        return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
    }
}
