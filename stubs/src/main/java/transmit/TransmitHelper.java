// Stand-in for a small message-forwarding helper library: the forwarding screen creates one and
// keeps no reference, so it only holds the activity it was made for.
package transmit;

import android.app.Activity;

public class TransmitHelper {
    private final Activity activity;

    public TransmitHelper(Activity activity) {
        this.activity = activity;
    }
}
