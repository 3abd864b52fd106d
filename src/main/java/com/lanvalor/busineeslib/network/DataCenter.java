/*
 * Keeps a process-wide registry that maps a type string to a Retrofit service built by
 * EncryptApiBox for the coupon base URL. A subclass fixes T, and createService registers the
 * service under a type and records that type as currentType. getApiService then reads the service
 * back from the shared map. The static reset methods rebuild every registered entry in place.
 */
package com.lanvalor.busineeslib.network;

import app.global.EnvironmentConfig;
import app.util2.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Set;

public class DataCenter<T> {
    public final static String TYPE_PUB_DATA = "pubdata";
    /**
     * Shared by every DataCenter instance; resetNetServices walks it while holding the DataCenter
     * class lock.
     */
    public static HashMap<String, ApiEntity> apis = new HashMap<>();
    private Class<T> cls;
    protected String currentType;

    public static class ApiEntity<E> {
        public Class clazz;
        public E service;
    }

    @SuppressWarnings("unchecked")
    private Class getParmClazz() {
        if (null == cls) {
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            System.out.println(type);
            cls = (Class<T>) type.getActualTypeArguments()[0];
            return cls;
        }
        return cls;
    }

    synchronized public static void resetNetServicesWhithHeader(String headerJson) {
        resetNetServices();
    }

    public static void resetNetServices() {
        synchronized (DataCenter.class) {
            Set<String> keys = apis.keySet();
            for (String key : keys) {
                ApiEntity entity = apis.get(key);
                entity.service = EncryptApiBox.getInstance().createService(entity.clazz, EnvironmentConfig.couponBaseUrl);
                apis.put(key, entity);
            }
        }
    }

    public static void clearHeader() {
                resetNetServices();
    }

    public void createService(String type) {
        this.currentType = type;
        ApiEntity entity = new ApiEntity<>();
        entity.clazz = getParmClazz();

            entity.service = EncryptApiBox.getInstance().createService(getParmClazz(), EnvironmentConfig.couponBaseUrl);


        // An existing type is overwritten after the toast, so the last registration for a type
        // wins.
        if (apis.keySet().contains(type)) {
            ToastUtils.show("网络设置：" + type + "已经存在");
            try {
                apis.put(type, entity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                apis.put(type, entity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }




    public T getApiService() {
        // Throws NullPointerException when no entry exists for currentType, for example before
        // createService has run.
        return (T) apis.get(currentType).service;

    }


}
