/*
 * Registers one interceptor class with ARouter; the map key 4 is its priority, which places it
 * among the other interceptors that run before a navigation.
 */
package com.alibaba.android.arouter.routes;

import app.util.navigation.ParkBusinessInterceptor;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import java.util.Map;

public class ARouter$$Interceptors$$park_lib_business implements IInterceptorGroup {

    @Override
    public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {

        interceptors.put(4, ParkBusinessInterceptor.class);
    }
}
