/*
 * Collects image header parsers; b hands back the same list that a appends to, not a copy.
 */
package H;

import java.util.ArrayList;
import java.util.List;

public final class b {
    public final List a = new ArrayList<>();

    public synchronized void a(com.bumptech.glide.load.ImageHeaderParser parser) {
        a.add(parser);
    }

    public synchronized List b() {
        return a;
    }
}
