// Stand-in for the ad SDK's banner, which can't be had here: a solid 50dp bar with the word "Ad".
package I0;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class BannerView extends TextView {

    public BannerView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(240, 200, 60));
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
