// Stand-in for the ad SDK's global holder, which can't be had here: one instance holding the
// request settings that every ad request uses.
package I0;

import C0.o_2;

import java.util.ArrayList;

public final class z0_2 {
    private static final z0_2 instance = new z0_2();

    /** Guards b. */
    public final Object a = new Object();
    public o_2 b = new o_2(-1, null, new ArrayList(), false);

    public static z0_2 a() {
        return instance;
    }
}
