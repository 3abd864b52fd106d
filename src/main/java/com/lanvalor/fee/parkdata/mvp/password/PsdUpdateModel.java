/*
 * Supplies the network side of a password change: the three strings go into an UpdatePsdEntity
 * request, which is signed, turned into a body and sent to the public API, returning its reply
 * stream.
 */
package com.lanvalor.fee.parkdata.mvp.password;

import com.lanvalor.busineeslib.network.PubDataCenter;
import com.lanvalor.busineeslib.network.bean.feeuisetting.UpdatePsdEntity;

import rx.Observable;

public class PsdUpdateModel extends PsdUpdateContract.Model {

    /**
     * Posts the signed request, with the common params, to PublicApiService.updatePsd.
     */
    @Override
    public Observable<UpdatePsdEntity.response> updatePassword(String oldPassword, String newPassword,
            String confirmPassword) {
        UpdatePsdEntity.request request = fillCommonParams(new UpdatePsdEntity.request());
        request.oldPassword = oldPassword;
        request.password = newPassword;
        request.confirmPassword = confirmPassword;
        // All fields are set before signRequest runs, so it receives the complete request.
        return applyBaseResponseSchedulers(PubDataCenter.getInstance().getApiService()
                .updatePsd(toRequestBody(signRequest(request))));
    }
}
