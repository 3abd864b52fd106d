/*
 * Defines the version-check contract. The presenter checks the app version and uploads a push id,
 * the model returns rx Observables for both calls, and the view receives the result, the
 * push-upload code and message, or an error text.
 */
package app.update.version;

import com.lanvalor.busineeslib.base.BaseModel;
import com.lanvalor.busineeslib.base.BasePresenter;
import com.lanvalor.busineeslib.base.BaseView;
import com.lanvalor.busineeslib.network.bean.CheckVersion;
import com.lanvalor.busineeslib.network.bean.PushIdUpLoadEntity;

import rx.Observable;

public interface VersionContract {

    interface VersionView extends BaseView {
        void onVersionChecked(CheckVersion.response data);
        void onPushIdUploaded(String code, String message);
        void onError(String msg);
    }

    abstract class VersionPresenter extends BasePresenter<VersionView, VersionModel> {
        public abstract void checkVersion(String version, String phone);
        public abstract void uploadPushId(String id);
    }

    abstract class VersionModel extends BaseModel {
        public abstract Observable<CheckVersion.response> checkVersion(String version, String phone);
        public abstract Observable<PushIdUpLoadEntity.response> uploadPushId(String id);
    }
}
