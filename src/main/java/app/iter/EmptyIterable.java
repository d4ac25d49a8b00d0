/*
 * A stateless singleton Kotlin Sequence that yields nothing, handing out Kotlin's shared empty
 * iterator.
 */
package app.iter;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class EmptyIterable implements Sequence {
    public static final EmptyIterable INSTANCE = new EmptyIterable();

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
