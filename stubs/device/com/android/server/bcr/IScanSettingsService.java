/*
 * Stand-in for the device's scanner settings service interface
 * (com.android.server.bcr.IScanSettingsService, an AIDL interface of the firmware). Only the
 * in-process form is here: asInterface returns the local service that BCRService hands out.
 */
package com.android.server.bcr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IScanSettingsService extends IInterface {

    abstract class Stub extends Binder implements IScanSettingsService {
        private static final String DESCRIPTOR = "com.android.server.bcr.IScanSettingsService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScanSettingsService asInterface(IBinder obj) {
            return obj == null ? null : (IScanSettingsService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    boolean setOutpuMode(int mode) throws RemoteException;

    boolean setScanMode(int mode) throws RemoteException;

    boolean setTriggerEnable(String keyCode, boolean enable) throws RemoteException;

    boolean setScanTimeout(long timeoutMillis) throws RemoteException;

    boolean setScanIntervalTime(long intervalMillis) throws RemoteException;

    boolean setNonRepeatTimeOunt(long timeMillis) throws RemoteException;

    boolean setEmulateOutputIntervalTime(long sleepMillis) throws RemoteException;

    boolean setPrefix(String prefix) throws RemoteException;

    boolean setSuffix(String suffix) throws RemoteException;

    boolean setPrefixEnable(boolean enable) throws RemoteException;

    boolean setSuffixEnable(boolean enable) throws RemoteException;

    boolean setScanEnable(boolean enable) throws RemoteException;

    boolean setScanPromptVibrateEnable(boolean enable) throws RemoteException;

    boolean setScanPromptLEDEnable(boolean enable) throws RemoteException;

    boolean setAutoNewLineEnable(boolean enable) throws RemoteException;

    boolean enableSendEditorAction(boolean enable) throws RemoteException;

    boolean setOutputEditorAction(int action) throws RemoteException;

    boolean setOutputRecoverable(boolean enable) throws RemoteException;

    boolean setScanEncode(int type) throws RemoteException;

    boolean setScanEncodeOther(String charSet) throws RemoteException;

    boolean setJScode(String jsCode) throws RemoteException;

    boolean setJScodeEnable(boolean enable) throws RemoteException;

    boolean setCodeParam(String codeType, String codeParam, String value) throws RemoteException;

    boolean setReplaceContent(Map<String, String> replaceMap) throws RemoteException;

    boolean setReplaceContentArray(String[] contents) throws RemoteException;

    boolean setSubResutLimits(int[] limits) throws RemoteException;

    boolean setDataFormatMode(int mode) throws RemoteException;

    boolean selectDataFormat(String dataId) throws RemoteException;

    boolean setDataFormat(String dataId, String formatCommand) throws RemoteException;

    boolean isDataFormatCommandValid(String command) throws RemoteException;

    boolean setOutputBroadcastParams(String action, String extraResult1, String extraResult2, String extraBarcodeType) throws RemoteException;

    Map<String, String> getScanSettings() throws RemoteException;

    String getScannerSetting(String group, String id) throws RemoteException;

    Map<String, String> getDataFormats() throws RemoteException;
}
