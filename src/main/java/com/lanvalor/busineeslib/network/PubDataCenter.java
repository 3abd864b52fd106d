package com.lanvalor.busineeslib.network;

/**
 * The public API (PublicApiService) on EnvironmentConfig.couponBaseUrl, registered once under
 * DataCenter.TYPE_PUB_DATA. EncryptApiBox must have been built before the first getInstance().
 */
public class PubDataCenter extends DataCenter<PublicApiService> {

    private static PubDataCenter instance;

    private PubDataCenter() {
        createService(TYPE_PUB_DATA);
    }

    public static synchronized PubDataCenter getInstance() {
        if (instance == null) {
            instance = new PubDataCenter();
        }
        return instance;
    }
}
