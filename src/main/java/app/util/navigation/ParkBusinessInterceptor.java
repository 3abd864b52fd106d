package app.util.navigation;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * The park business module's route interceptor (registered by ARouter$$Interceptors$$park_lib_business
 * under priority 4): it logs each route that NavigationUtil opens and lets it go on.
 */
@Interceptor(priority = 4, name = "ParkBusinessInterceptor")
public class ParkBusinessInterceptor implements IInterceptor {

    private static final String TAG = "ParkBusinessInterceptor";

    @Override
    public void init(Context context) {
        Log.d(TAG, "init");
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Log.d(TAG, "navigate to " + postcard.getPath());
        callback.onContinue(postcard);
    }
}
