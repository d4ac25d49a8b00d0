/*
 * Maps data classes to Glide encoders in registration order: a appends an entry, and b returns the
 * encoder of the first entry whose class equals the requested class or is a supertype of it, or
 * null when none matches.
 */
package H;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public final List a = new ArrayList<>();

    public synchronized void a(Class dataClass, com.bumptech.glide.load.Encoder encoder) {
        a.add(new a_3(dataClass, encoder));
    }

    public synchronized com.bumptech.glide.load.Encoder b(Class dataClass) {
        for (a_3 entry : (List<a_3>) a) {
            if (entry.a(dataClass)) {
                return entry.b;
            }
        }
        return null;
    }

    public static final class a_3 {
        public final Class a;
        public final com.bumptech.glide.load.Encoder b;

        public a_3(Class dataClass, com.bumptech.glide.load.Encoder encoder) {
            a = dataClass;
            this.b = encoder;
        }

        public boolean a(Class dataClass) {
            return a.isAssignableFrom(dataClass);
        }
    }
}
