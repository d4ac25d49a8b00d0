package G7;

/**
 * The completion's context must be the same object as h_2.a; any other context makes construction
 * throw.
 */
public abstract class i_2 extends a_2 {
    public i_2(E7.d_2 completion) {
        super(completion);
        if (completion != null) {
            E7.g_2 coroutineContext = completion.getContext();
            E7.h_2 emptyCoroutineContext = E7.h_2.a;
            if (coroutineContext != emptyCoroutineContext)
                throw new IllegalArgumentException(("Coroutines with restricted suspension must have EmptyCoroutineContext").toString());
        }
    }

    /**
     * Always the empty context, whatever the completion holds.
     */
    @Override
    public E7.g_2 getContext() {
        return E7.h_2.a;
    }
}
