/*
 * Connects the version model to the view. Each call subscribes a BaseSubscriber to the model's
 * Observable and adds the subscription to subscriptions. Its callbacks forward results and errors
 * to the current view.
 */
package app.update.version;

import android.text.TextUtils;

import app.global.AppBootstrap;

import framework.exception.ApiException;

import com.lanvalor.busineeslib.base.BaseSubscriber;
import com.lanvalor.busineeslib.network.bean.CheckVersion;
import com.lanvalor.busineeslib.network.bean.PushIdUpLoadEntity;

public class VersionPresenterImpl extends VersionContract.VersionPresenter {
    @Override
    public void checkVersion(String version, String phone) {
        // With no view attached, no request is made.
        if(getView() == null){
            return;
        }
        BaseSubscriber versionSubscriber = new BaseSubscriber<CheckVersion.response>(AppBootstrap.application, getView()) {

            @Override
            protected void onFailure(ApiException error) {
                VersionPresenterImpl.this.getView().onError(error.getMsg());
            }

            @Override
            protected void onApiError(ApiException error) {
                // A null or empty error message becomes "" before it reaches onError.
                VersionPresenterImpl.this.getView().onError(TextUtils.isEmpty(error.getMsg()) ? "" : error.getMsg());
            }

            @Override
            protected void onSuccess(CheckVersion.response response) {
                VersionPresenterImpl.this.getView().onVersionChecked(response.getData());
            }
        };
        subscriptions.add(model.checkVersion(version, phone).subscribe(versionSubscriber));
    }

    @Override
    public void uploadPushId(String id) {
        // This method does not check for a view first, and each callback calls getView() again
        // when it runs.
        BaseSubscriber pushIdSubscriber = new BaseSubscriber<PushIdUpLoadEntity.response>(AppBootstrap.application, getView()) {

            @Override
            protected void onFailure(ApiException error) {
                VersionPresenterImpl.this.getView().onError(error.getMsg());
            }

            @Override
            protected void onApiError(ApiException error) {
                // API errors from the push-id upload go to onPushIdUploaded with the server code
                // and message, while other failures go to onError.
                VersionPresenterImpl.this.getView().onPushIdUploaded(error.getCode(), TextUtils.isEmpty(error.getMsg()) ? "" : error.getMsg());
            }

            @Override
            protected void onSuccess(PushIdUpLoadEntity.response response) {
            }
        };
        subscriptions.add(model.uploadPushId(id).subscribe(pushIdSubscriber));
    }
}
