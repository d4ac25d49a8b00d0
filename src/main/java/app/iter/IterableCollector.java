/*
 * Passes a sequence's iterator to the subclass's suspending collectIterator. If that call
 * suspends, collect returns the coroutine-suspended marker unchanged; otherwise it returns Unit,
 * matching the Kotlin suspend return convention.
 */
package app.iter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.sequences.Sequence;

import java.util.Iterator;

public abstract class IterableCollector<T> {
    public abstract Object collectIterator(Iterator<? extends T> iterator, Continuation continuation);

    public abstract Object emit(T t, Continuation continuation);

    public final Object collect(Sequence iterable, Continuation continuation) {
        Object collectIterator = collectIterator(iterable.iterator(), continuation);
        return collectIterator == IntrinsicsKt.getCOROUTINE_SUSPENDED()
                ? collectIterator
                : Unit.INSTANCE;
    }
}
