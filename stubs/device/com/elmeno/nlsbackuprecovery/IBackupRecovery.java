/*
 * Stand-in for the firmware's backup/recovery service interface
 * (com.elmeno.nlsbackuprecovery.IBackupRecovery, an AIDL interface), which no registry serves. Only
 * the in-process form is here: asInterface returns the local service that the bound binder carries.
 */
package com.elmeno.nlsbackuprecovery;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBackupRecovery extends IInterface {

    abstract class Stub extends Binder implements IBackupRecovery {
        private static final String DESCRIPTOR = "com.elmeno.nlsbackuprecovery.IBackupRecovery";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBackupRecovery asInterface(IBinder obj) {
            return obj == null ? null : (IBackupRecovery) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** Returns "1" when the data is stored. */
    String setNLSRecoverData(String json) throws RemoteException;

    String getNLSRecoverData(String json) throws RemoteException;
}
