/*
 * Stand-in for the firmware's system-update agent interface (com.ixnevik.mdm.IAgentService, an AIDL
 * interface of the device's com.mediatek.systemupdate service), which no registry serves. Only the
 * in-process form is here: asInterface returns the local service that the bound binder carries.
 */
package com.ixnevik.mdm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAgentService extends IInterface {

    abstract class Stub extends Binder implements IAgentService {
        private static final String DESCRIPTOR = "com.ixnevik.mdm.IAgentService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAgentService asInterface(IBinder obj) {
            return obj == null ? null : (IAgentService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void checkNewVersion() throws RemoteException;

    void setServerAddress(String address) throws RemoteException;

    String getServerAddress() throws RemoteException;

    void setPushNewVersionByJson(int checkType, String versionCode, long fileSize, int fullFileSize,
                                 String fileName, String md5, String releaseNote, String displayTime) throws RemoteException;
}
