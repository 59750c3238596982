/*
 * Runs on the battery alarm: reads the latest battery snapshot through BatteryAdapter and uploads
 * it with the device serial. It does nothing when no snapshot has been received yet.
 */
package com.ixnevik.master.sdk.task.timer.battery;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.util.CollectionUtils;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.task.timer.TimerService;
import com.ixnevik.master.sdk.util.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatteryService extends TimerService {
 
	public BatteryService() {
		super(BatteryService.class.getSimpleName());
	}

	@Override
	protected void run() {
		BatteryAdapter batteryAdapter = BatteryAdapter.getInstance();
		List<BatteryDTO> batteryDTOs = batteryAdapter.getBatteryDTOs();
		// An empty list means BatteryDataReceiver has not stored a snapshot yet.
		if (CollectionUtils.isEmpty(batteryDTOs)) {
			LogUtils.log("没有获取到电池信息");
			return;
		}
		LogUtils.log("上传电池数据");
		Map<String, Object> params = new HashMap<>(3);
		params.put("imei", DeviceUtils.getSN());
		// Calls getBatteryDTOs again, so it builds fresh DTOs from whatever snapshot is current at
		// this point.
		params.put("data", batteryAdapter.getBatteryDTOs());
		masterApi.uploadBatteryInfo(params).subscribe(new BaseObserver<BaseResponse>() {
			@Override
			public void onNext(BaseResponse response) {
				if (response.isSuccess()) {
					LogUtils.log("电池数据上传成功");
				} else {
					LogUtils.error("电池数据上传失败:" + response.getMessage());
				}
			}
			@Override
			public void onException(AppException e) {
				super.onException(e);
				// After the base handling, failures are reported as error 1 through
				// ReportApiProxy.
				ReportApiProxy.reportError(1);
			}
		});
	}

}
