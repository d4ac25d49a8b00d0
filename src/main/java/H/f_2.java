/*
 * Looks up Glide resource encoders by resource class. b checks entries in registration order and
 * returns the encoder of the first one whose class equals the requested class or is a supertype of
 * it, so earlier registrations win; it returns null when no entry matches.
 */
package H;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

public class f_2 {
    public final List a = new ArrayList<>();

    public synchronized void a(Class resourceClass, ResourceEncoder encoder) {
        a.add(new a_2(resourceClass, encoder));
    }

    public synchronized ResourceEncoder b(Class resourceClass) {
        int size = a.size();
        for (int i = 0; i < size; i++) {
            a_2 entry = (a_2) a.get(i);
            if (entry.a(resourceClass)) {
                return entry.b;
            }
        }
        return null;
    }

    public static final class a_2 {
        public final Class a;
        public final ResourceEncoder b;

        public a_2(Class resourceClass, ResourceEncoder encoder) {
            a = resourceClass;
            this.b = encoder;
        }

        public boolean a(Class resourceClass) {
            return a.isAssignableFrom(resourceClass);
        }
    }
}
