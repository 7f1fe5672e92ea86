// Stand-in for the ad SDK's request settings, which can't be had here: the values n_2 collects.
package C0;

import java.util.ArrayList;

public final class o_2 {
    /** The child-directed tag. */
    public final int a;
    /** The maximum content rating. */
    public final String b;
    /** The test device ids. */
    public final ArrayList c;
    public final boolean d;

    public o_2(int a, String b, ArrayList c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
