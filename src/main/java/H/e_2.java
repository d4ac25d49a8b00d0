/*
 * Registry of Glide resource decoders. a appends and d prepends, so entries added by d come first
 * in every query; b and c scan in list order and each returns a new list holding, for every
 * matching entry, its decoder or its resource class respectively, empty when nothing matches.
 */
package H;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceDecoder;

public class e_2 {
    public final List a = new ArrayList<>();

    public synchronized void a(ResourceDecoder decoder, Class dataClass, Class resourceClass) {
        a.add(new a_2(dataClass, resourceClass, decoder));
    }

    public synchronized List b(Class dataClass, Class resourceClass) {
        List result = new ArrayList<>();
        for (a_2 entry : (List<a_2>) a) {
            if (entry.a(dataClass, resourceClass)) {
                result.add(entry.c);
            }
        }
        return result;
    }

    public synchronized List c(Class dataClass, Class resourceClass) {
        List result = new ArrayList<>();
        for (a_2 entry : (List<a_2>) a) {
            if (entry.a(dataClass, resourceClass)) {
                result.add(entry.b);
            }
        }
        return result;
    }

    public synchronized void d(ResourceDecoder decoder, Class dataClass, Class resourceClass) {
        a.add(0, new a_2(dataClass, resourceClass, decoder));
    }

    public static class a_2 {
        public final Class a;
        public final Class b;
        public final ResourceDecoder c;

        public a_2(Class dataClass, Class resourceClass, ResourceDecoder decoder) {
            a = dataClass;
            this.b = resourceClass;
            this.c = decoder;
        }

        public boolean a(Class dataClass, Class resourceClass) {
            // The data side accepts subclasses of the registered data class; the resource side
            // accepts registered classes that are subclasses of the requested one. For example, an
            // entry for InputStream to Bitmap matches a query for FileInputStream and Object.
            return a.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(b);
        }
    }
}
