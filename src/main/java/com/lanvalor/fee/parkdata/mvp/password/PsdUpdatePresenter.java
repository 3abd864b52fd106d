/*
 * Runs the password change: updatePassword makes a BaseSubscriber whose three callbacks route the
 * outcome to onUpdatePasswordSuccess or onError, subscribes it to the model's stream and adds the
 * subscription to the presenter's subscriptions.
 */
package com.lanvalor.fee.parkdata.mvp.password;

import android.text.TextUtils;

import app.global.AppBootstrap;

import framework.exception.ApiException;

import com.lanvalor.busineeslib.base.BaseSubscriber;
import com.lanvalor.busineeslib.network.bean.feeuisetting.UpdatePsdEntity;

/**
 * The page shows its progress before calling updatePassword; every outcome hides it again.
 */
public class PsdUpdatePresenter extends PsdUpdateContract.Presenter {

    @Override
    public void updatePassword(String oldPassword, String newPassword, String confirmPassword) {
        // No request is sent when no page is attached.
        if (!isViewAttached()) {
            return;
        }
        // AppBootstrap.application serves as the context for BaseSubscriber's connectivity check
        // on I/O errors; getView() receives onLoadFinished.
        BaseSubscriber<UpdatePsdEntity.response> subscriber = new BaseSubscriber<UpdatePsdEntity.response>(AppBootstrap.application, getView()) {

            @Override
            protected void onSuccess(UpdatePsdEntity.response response) {
                PsdUpdatePresenter.this.getView().hideProgress();
                PsdUpdatePresenter.this.getView().onUpdatePasswordSuccess();
            }

            @Override
            protected void onApiError(ApiException error) {
                PsdUpdatePresenter.this.getView().hideProgress();
                // A missing API message becomes "", so code "401" with no r_msg reaches the page
                // as onError("401", "").
                PsdUpdatePresenter.this.getView().onError(error.getCode(), TextUtils.isEmpty(error.getMsg()) ? "" : error.getMsg());
            }

            @Override
            protected void onFailure(ApiException error) {
                PsdUpdatePresenter.this.getView().hideProgress();
                PsdUpdatePresenter.this.getView().onError(error.getCode(), error.getMsg());
            }
        };
        // The subscription joins the presenter's subscriptions alongside any other open requests.
        subscriptions.add(model.updatePassword(oldPassword, newPassword, confirmPassword).subscribe(subscriber));
    }
}
