// Stand-in for arouter-api's IProvider (com.alibaba:arouter-api), whose route loading cannot work
// under Robolectric: see launcher/ARouter.java.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

/**
 * A service that the router creates and initialises once.
 */
public interface IProvider {

    void init(Context context);
}
