/*
 * Stand-in for the device's barcode-reader system service interface
 * (com.android.server.bcr.IBCRService, an AIDL interface of the firmware). Only the in-process
 * form is here: asInterface returns the local service that BCRService implements.
 */
package com.android.server.bcr;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IBCRService extends IInterface {

    abstract class Stub extends Binder implements IBCRService {
        private static final String DESCRIPTOR = "com.android.server.bcr.IBCRService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBCRService asInterface(IBinder obj) {
            return obj == null ? null : (IBCRService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    IBinder getScanSettingsService() throws RemoteException;

    boolean open() throws RemoteException;

    boolean startScan(int type, int mode, long timeoutMillis) throws RemoteException;

    boolean stopScan() throws RemoteException;

    boolean enableBeep() throws RemoteException;

    boolean disableBeep() throws RemoteException;

    boolean isInScanning() throws RemoteException;

    String getScannerModel() throws RemoteException;

    List<String> getScannerModelList() throws RemoteException;

    int setScannerModel(String model) throws RemoteException;

    int reSyncSensor() throws RemoteException;

    int getScannerType() throws RemoteException;

    String getScannerVersion() throws RemoteException;

    Bitmap getImage() throws RemoteException;
}
