package app.util2;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * A route callback whose methods do nothing until a caller overrides the ones it needs.
 */
public class NavigationCallback implements com.alibaba.android.arouter.facade.callback.NavigationCallback {

    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public void onArrival(Postcard postcard) {
    }

    @Override
    public void onInterrupt(Postcard postcard) {
    }
}
