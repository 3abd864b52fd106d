/*
 * Declares the contract for app-update downloads: a view that receives update info, a presenter
 * that starts a download from a callback, url and size, and an empty model.
 */
package app.update.download;

import com.lanvalor.busineeslib.base.BaseModel;
import com.lanvalor.busineeslib.base.BasePresenter;
import com.lanvalor.busineeslib.base.BaseView;
import com.lanvalor.busineeslib.network.bean.feeuisetting.UpdateInfo;
import com.lanvalor.busineeslib.service.AppUpdateService;

public interface UpdateContract {

    interface UpdateView extends BaseView {
        void onUpdateInfo(UpdateInfo.response data);
    }

    abstract class UpdatePresenter extends BasePresenter<UpdateView, UpdateModel> {
        public abstract void startDownload(AppUpdateService.DownloadCallback listener, String url, long fileSize);
    }

    abstract class UpdateModel extends BaseModel {
    }
}
