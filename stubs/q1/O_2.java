// Stand-in for the consent SDK's consent information, which can't be had here. It keeps the
// consent status in SharedPreferences and answers every update at once: the update succeeds and
// consent is not required, so ads may be requested.
package q1;

import android.content.Context;
import android.content.SharedPreferences;

public final class O_2 {

    /** Holds the SharedPreferences with "consent_status" (0 unknown, 1 not required). */
    public static final class Store {
        public final SharedPreferences b;

        Store(SharedPreferences preferences) {
            b = preferences;
        }
    }

    public final Store a;
    /** Guards d and the stored status. */
    public final Object c = new Object();
    /** Whether the consent information has been updated. */
    public boolean d;

    public O_2(Context context) {
        a = new Store(context.getSharedPreferences("consent", Context.MODE_PRIVATE));
    }

    /** Whether ads may be requested: the information is updated and consent is not required. */
    public boolean a() {
        synchronized (c) {
            return d && a.b.getInt("consent_status", 0) == 1;
        }
    }

    /** Updates the consent information; onFailure runs when the update fails, which it never does here. */
    public void b(Runnable onFailure) {
        synchronized (c) {
            a.b.edit().putInt("consent_status", 1).apply();
            d = true;
        }
    }
}
