package com.ixnevik.master.sdk.loader;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.rx.IOTransformer;
import com.ixnevik.library.core.util.BitFormatter;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.library.core.util.TimeUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.R;
import com.ixnevik.master.sdk.api.MasterApiProxy;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.data.dto.ApkTaskResultDTO;
import com.ixnevik.master.sdk.data.dto.DocTaskResultDTO;
import com.ixnevik.master.sdk.data.entity.push.PushApkEntity;
import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;
import com.ixnevik.master.sdk.loader.apk.ApkLoader;
import com.ixnevik.master.sdk.loader.doc.DocLoader;
import com.ixnevik.master.sdk.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class LoaderModel {

    private MasterApiProxy masterApiProxy;

    public LoaderModel() {
        this.masterApiProxy = new MasterApiProxy();
    }

    public void onPublishApk(ApkLoader apkLoader) {
        ApkTaskResultDTO apkTaskResultDTO = new ApkTaskResultDTO();
        LoaderBundle bundle = apkLoader.getBundle();
        PushApkEntity pushApkEntity = apkLoader.getBuilder().getPushApkEntity();
        apkTaskResultDTO.setBatchNumber(pushApkEntity.getBatchNumber());
        apkTaskResultDTO.setImei(DeviceUtils.getSN());
        List<ApkTaskResultDTO.Data> apkResultData = new ArrayList<>(2);
        ApkTaskResultDTO.Data data = new ApkTaskResultDTO.Data();
        data.setFile_id(pushApkEntity.getPushFileId());

        data.setRemark(apkLoader.getBundle().msg);
        data.setState("0");
        if (apkLoader.getStatus() == LoaderStatus.ACTION) {
            data.setState("1");
            String current = BitFormatter.format(bundle.currentSize);
            String total = BitFormatter.format(bundle.totalSize);
            String speed = BitFormatter.format(bundle.speed);
            String remainingTime = App.getInstance().getString(R.string.unknown);

            if (bundle.speed > 0) {
                remainingTime = TimeUtils.convertTime((bundle.totalSize - bundle.currentSize) / bundle.speed);
            }
            data.setRemark(App.getInstance().getString(R.string.receiving) + current + "/" + total + " "
                    + speed + "/s\n"
                    + App.getInstance().getString(R.string.remaining_time) + remainingTime);
        } else if (apkLoader.getStatus() == LoaderStatus.SUCCESS) {
            data.setState("3");
        } else if (apkLoader.getStatus() == LoaderStatus.FAILED) {
            data.setState("4");
        }
        apkResultData.add(data);
        apkTaskResultDTO.setData(JsonUtils.toJson(apkResultData));
        masterApiProxy.uploadPushApkTaskResult(apkTaskResultDTO).compose(new IOTransformer<>())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onException(AppException ex) {
                        super.onException(ex);
                        ReportApiProxy.reportError(1);
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    public void onPublishDoc(DocLoader docLoader) {
        DocTaskResultDTO docTaskResultDTO = new DocTaskResultDTO();
        LoaderBundle bundle = docLoader.getBundle();
        PushDocEntity pushDocEntity = docLoader.getBuilder().getPushDocEntity();
        docTaskResultDTO.setBatchNumber(pushDocEntity.getBatchNumber());
        docTaskResultDTO.setImei(DeviceUtils.getSN());
        List<ApkTaskResultDTO.Data> apkResultData = new ArrayList<>(2);
        ApkTaskResultDTO.Data data = new ApkTaskResultDTO.Data();
        data.setFile_id(pushDocEntity.getPushFileId());

        data.setRemark(docLoader.getBundle().msg);
        data.setState("0");
        if (docLoader.getStatus() == LoaderStatus.ACTION) {
            data.setState("1");
            String current = BitFormatter.format(bundle.currentSize);
            String total = BitFormatter.format(bundle.totalSize);
            String speed = BitFormatter.format(bundle.speed);
            String remainingTime = App.getInstance().getString(R.string.unknown);

            if (bundle.speed > 0) {
                remainingTime = TimeUtils.convertTime((bundle.totalSize - bundle.currentSize) / bundle.speed);
            }
            data.setRemark(App.getInstance().getString(R.string.receiving) + current + "/" + total + " "
                    + speed + "/s\n"
                    + App.getInstance().getString(R.string.remaining_time) + remainingTime);
        } else if (docLoader.getStatus() == LoaderStatus.SUCCESS) {
            data.setState("3");
        } else if (docLoader.getStatus() == LoaderStatus.FAILED) {
            data.setState("4");
        }
        apkResultData.add(data);
        docTaskResultDTO.setData(JsonUtils.toJson(apkResultData));
        masterApiProxy.uploadPushDocTaskResult(docTaskResultDTO).compose(new IOTransformer<>())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onException(AppException ex) {
                        super.onException(ex);
                        ReportApiProxy.reportError(1);
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }
}
