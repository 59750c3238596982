/*
 * Forwards OTA update commands to a bound IAgentService in the system update package, binding on
 * demand. Every public method first calls getAgentService, which reuses the cached binder or binds
 * and blocks for up to 15 seconds waiting for the connection. If no binder is available, the
 * methods do nothing, or return null in the case of getServerAddress, and a RemoteException is
 * logged rather than thrown. The binder and connection are static, so all callers share one
 * binding, and the disconnect callbacks clear the cache so the next call rebinds.
 */
package com.ixnevik.master.sdk.module;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.mdm.IAgentService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OTAModule {

    /**
     * Cached binder, written from the connection callbacks; null means the next getAgentService
     * call binds again.
     */
    private static IAgentService mAgentService = null;
    private static ServiceConnection mConnection = null;
    /**
     * Synchronized so concurrent callers wait for a single bind instead of each starting their
     * own.
     */
    private static synchronized IAgentService getAgentService() {
        if (null != mAgentService) {
            return mAgentService;
        }

        LogUtils.log("开始绑定 IAgentService 服务");

        Intent intent = new Intent();
        intent.setAction("com.ixnevik.mdm.IAgentService");
        // Setting the package makes the intent explicit, which Android requires for bindService on
        // API 21 and later.
        intent.setPackage("com.mediatek.systemupdate");

        // Drops the previous connection before creating a new one; unbinding throws
        // IllegalArgumentException if onBindingDied already unbound it, which is why the exception
        // is caught.
        if (null != mConnection) {
            try {
                App.getInstance().unbindService(mConnection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            mConnection = null;
        }

        // Counted down only when a connection succeeds, so a failed bind leaves the caller waiting
        // the full timeout.
        final CountDownLatch latch = new CountDownLatch(1);
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mAgentService = IAgentService.Stub.asInterface(service);
                LogUtils.log("IAgentService 服务连接成功");
                latch.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mAgentService = null;
                LogUtils.log("IAgentService 服务连接断开 onServiceDisconnected");
            }

            @Override
            public void onBindingDied(ComponentName name) {
                mAgentService = null;
                App.getInstance().unbindService(this);
                LogUtils.log("IAgentService 服务连接死亡 onBindingDied");
            }
        };
        App.getInstance().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        // 等待服务连接，最多 15 秒
        try {
            // The await result is ignored; a timeout or an interrupt falls through to the null
            // check, which returns null if onServiceConnected has not run.
            latch.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (null == mAgentService) {
            LogUtils.log("未获取到 IAgentService 服务");
        }
        return mAgentService;
    }

    /**
     * 检查新的固件版本。
     */
    public static void checkNewVersion() {
        IAgentService mAgentService = getAgentService();
        if (null == mAgentService) {
            return;
        }
        try {
            mAgentService.checkNewVersion();
            LogUtils.log("IAgentService.checkNewVersion 正常调用");
        } catch (RemoteException e) {
            e.printStackTrace();
            LogUtils.error("IAgentService.checkNewVersion 异常", e);
        }
    }

    /**
     * 设置OTA服务器地址。
     * @param serverAddress 地址
     */
    public static void setServerAddress(String serverAddress) {
        // Empty addresses are rejected before binding, so no service connection is attempted for
        // them.
        if(StringUtils.isEmpty(serverAddress)) {
            return;
        }

        IAgentService mAgentService = getAgentService();
        if (null == mAgentService) {
            return;
        }
        try {
            mAgentService.setServerAddress(serverAddress);
            LogUtils.log("IAgentService.setServerAddress(String) 正常调用");
        } catch (RemoteException e) {
            e.printStackTrace();
            LogUtils.error("IAgentService.setServerAddress 异常", e);
        }
    }

    /**
     * 获取OTA服务器地址。
     * @return 地址
     */
    public static String getServerAddress() {
        IAgentService mAgentService = getAgentService();
        if (null == mAgentService) {
            // Null here means the service was unavailable; the catch below also returns null, so
            // callers cannot tell the two cases apart.
            return null;
        }
        try {
            String address = mAgentService.getServerAddress();
            LogUtils.log("IAgentService.getServerAddress 正常调用");
            return address;
        } catch (RemoteException e) {
            e.printStackTrace();
            LogUtils.error("IAgentService.getServerAddress 异常", e);
            return null;
        }
    }

    /**
     * 推送新版本信息。
     */
    public static void setPushNewVersionByJson(int checkType, String versionCode, long fileSize, int fullFileSize,
                                               String fileName, String md5, String releaseNote, String displayTime) {
        IAgentService mAgentService = getAgentService();
        if (null == mAgentService) {
            return;
        }
        try {
            mAgentService.setPushNewVersionByJson(checkType, versionCode, fileSize, fullFileSize,
                                                    fileName, md5, releaseNote, displayTime);
            LogUtils.log("IAgentService.setPushNewVersionByJson 正常调用");
        } catch (RemoteException e) {
            e.printStackTrace();
            LogUtils.error("IAgentService.setPushNewVersionByJson 异常", e);
        }
    }
}
