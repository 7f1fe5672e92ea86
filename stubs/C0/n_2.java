// Stand-in for the ad SDK's request-settings builder, which can't be had here: it collects the
// values that o_2 is built from.
package C0;

import java.util.ArrayList;

public final class n_2 {
    /** The child-directed tag, set by b(int). */
    public int a;
    public boolean b;
    /** The maximum content rating, set by a(String). */
    public Object c;
    /** The test device ids. */
    public Object d = new ArrayList<String>();

    public n_2(int a, boolean b) {
        this.a = a;
        this.b = b;
    }

    public void a(String rating) {
        c = rating;
    }

    public void b(int tag) {
        a = tag;
    }
}
