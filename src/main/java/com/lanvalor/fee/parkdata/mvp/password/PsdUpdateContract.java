/*
 * Ties the password-change page, its presenter and its model together: the page passes the three
 * strings to the presenter, the presenter asks the model for the reply stream, and results return
 * through the page callbacks.
 */
package com.lanvalor.fee.parkdata.mvp.password;

import com.lanvalor.busineeslib.base.BaseModel;
import com.lanvalor.busineeslib.base.BasePresenter;
import com.lanvalor.busineeslib.base.BaseView;
import com.lanvalor.busineeslib.network.bean.feeuisetting.UpdatePsdEntity;

import rx.Observable;

/**
 * 修改密码: the page, its presenter and its model.
 */
public interface PsdUpdateContract {

    interface PsdUpdateView extends BaseView {
        void showProgress();

        void hideProgress();

        /**
         * @param code the reply's errorCode, or the failure code of BaseSubscriber
         */
        void onError(String code, String msg);

        void onUpdatePasswordSuccess();
    }

    /**
     * Generic over PsdUpdateView and Model so BasePresenter can hold both; PsdUpdatePresenter is
     * the concrete one.
     */
    abstract class Presenter extends BasePresenter<PsdUpdateView, Model> {
        public abstract void updatePassword(String oldPassword, String newPassword, String confirmPassword);
    }

    abstract class Model extends BaseModel {
        public abstract Observable<UpdatePsdEntity.response> updatePassword(String oldPassword, String newPassword,
                String confirmPassword);
    }
}
