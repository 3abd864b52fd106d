/*
 * Builds the two version-related network calls as rx Observables. checkVersion calls
 * PublicApiService, created through EncryptApiBox against uaaBaseUrl, with version, phone and the
 * fixed value "coupon". uploadPushId sends a request with deviceType 1 and the given id, signed
 * and converted to a request body, through PubDataCenter's API service.
 */
package app.update.version;

import app.global.EnvironmentConfig;

import com.lanvalor.busineeslib.network.EncryptApiBox;
import com.lanvalor.busineeslib.network.PubDataCenter;
import com.lanvalor.busineeslib.network.PublicApiService;
import com.lanvalor.busineeslib.network.bean.CheckVersion;
import com.lanvalor.busineeslib.network.bean.PushIdUpLoadEntity;

import rx.Observable;

public class VersionModelImpl extends VersionContract.VersionModel {

    @Override
    public Observable<CheckVersion.response> checkVersion(String version, String phone) {
        CheckVersion.request request = fillCommonParams(new CheckVersion.request());
        request.version = version;
        request.phone = phone;
        return applyBaseResponseSchedulers(EncryptApiBox.getInstance().createService(
                PublicApiService.class,
                EnvironmentConfig.uaaBaseUrl)
                .checkVersion(version, phone, "coupon"));
    }
    @Override
    public Observable<PushIdUpLoadEntity.response> uploadPushId(String id) {
        PushIdUpLoadEntity.request request = fillCommonParams(new PushIdUpLoadEntity.request());
        request.deviceType = 1;
        request.deviceId = id;
        return applySimpleResponseSchedulers(PubDataCenter.getInstance().getApiService().uploadPushId(toRequestBody(signRequest(request))));
    }
}
