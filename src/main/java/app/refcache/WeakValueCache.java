/*
 * Maps long keys to WeakReference wrappers in a ReferenceStore, guarded by one ReentrantLock. The
 * Object-keyed interface methods cast keys to Long and route to locking helpers, except
 * putUnlocked and getUnlocked. Those skip the lock so a caller can batch them between its own lock
 * and unlock calls. A value whose referent has been collected reads as null, the same as a missing
 * key.
 */
package app.refcache;

import app.store.ReferenceStore;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

/*
 * Long-keyed cache that holds its values through weak references.
 */
 public class WeakValueCache implements CacheBackend {
 
 	public final ReferenceStore store = new ReferenceStore();
 	public final ReentrantLock lock = new ReentrantLock();

 	@Override
 	public void removeAll(Iterable keys) {
 		lock.lock();
 		try {
 			for(Long k: (Iterable<Long>) keys) {
                 store.remove(k);
 			}
 		}finally {
 			lock.unlock();
 		}
 	}

 	@Override
 	public void putUnlocked(Object k, Object v) {
 		putBoxedUnsync((Long) k, v);
 	}

 	@Override
 	public Object getUnlocked(Object k) {
 		return getBoxed((Long) k);
 	}

 	@Override
 	public void clear() {
 		lock.lock();
 		try {
 			store.clear();
 		}finally {
 			lock.unlock();
 		}
 	}

 	@Override
 	public void ensureCapacity(int i) {
 		store.ensureCapacity(i);
 	}

 	@Override
 	public boolean removeMatching(Object k, Object v) {
 		return removeIfSame((Long) k, v);
 	}

 	public boolean removeIfSame(Long k, Object v) {
 		lock.lock();
 		try {
 			// Removal needs the very same object, compared by identity; a null value never
 			// removes. The lock is reentrant, so the nested locking in getReference and
 			// removeEntry does not deadlock.
 			if((getReference(k) == v) && (v != null)) {
 				removeEntry(k);
 				return true;
 			}
 			return false;
 		}finally {
 			lock.unlock();
 		}
 	}

 	public Object getReference(Long k) {
 		// Unboxing to long here throws NullPointerException for a null key.
 		return getSynchronized(k);
 	}

 	public Object getSynchronized(long k) {
 		Reference reference;
 		lock.lock();
 		try {
 			reference = (Reference) store.get(k);
 		}finally {
 			lock.unlock();
 		}
 		return reference != null ? reference.get() : null;
 	}

 	public Object getUnsynchronized(long k) {
 		Reference ref = (Reference) store.get(k);
 		return ref != null? ref.get() : null;
 	}

 	public Object getBoxed(Long k) {
 		return getUnsynchronized(k);
 	}

 	public void putBoxed(Long k, Object v) {
 		putSynchronized(k, v);
 	}

 	public void putSynchronized(long k, Object v) {
 		lock.lock();
 		try {
            // Each put wraps the value in a new WeakReference, so the cache alone does not keep
            // the value alive.
            store.put(k, new WeakReference<>(v));
 		}finally {
 			lock.unlock();
 		}
 	}

 	@Override
 	public void lock() {
 		lock.lock();
 	}

 	public void putUnsynchronized(long k, Object v) {
 		store.put(k, new WeakReference<>(v));
 	}

 	public void putBoxedUnsync(Long k, Object v) {
 		putUnsynchronized(k, v);
 	}

 	public void removeEntry(Long k) {
 		lock.lock();
 		try {
            store.remove(k);
 		}finally {
 			lock.unlock();
 		}
 	}

 	@Override
 	public void put(Object k, Object v) {
 		putBoxed((Long) k, v);
 	}

 	@Override
 	public void remove(Object k) {
 		removeEntry((Long) k);
 	}

 	@Override
 	public Object get(Object k) {
        return getReference((Long) k);
 	}

 	@Override
 	public void unlock() {
 		lock.unlock();
 	}
}
