package com.ixnevik.master.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.android.server.bcr.BCRService;
import com.android.server.bcr.IBCRService;
import com.elmeno.android.scan.ScanManager;
import com.elmeno.android.scan.ScanSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScanSettingUtilsTest {

    // A scanner-config code writes each setting to the scanner service; a plain barcode,
    // or a code for another model, returns false and changes nothing.
    @Test
    public void importConfigs() {
        ShadowServiceManager.addBinderService("bcr_service", IBCRService.class, new BCRService(RuntimeEnvironment.getApplication()));
        ScanSettingUtils utils = new ScanSettingUtils();
        assertFalse(utils.importConfigs("6901234567892"));
        assertFalse(utils.importConfigs("{OTHER-MODEL|1001,0}"));
        assertEquals("1", ScanManager.getInstance().getScanSettings().get(ScanSettings.Global.SCAN_ENABLE));

        assertTrue(utils.importConfigs("{" + Build.MODEL + "|1001,0;1002,0:50_1_0_1:2}"));
        Map<String, String> settings = ScanManager.getInstance().getScanSettings();
        assertEquals("0", settings.get(ScanSettings.Global.SCAN_ENABLE));
        assertEquals(String.valueOf(ScanSettings.Global.VALUE_OUT_PUT_MODE_EMULATE_KEY), settings.get(ScanSettings.Global.OUT_PUT_MODE));
        assertEquals("50", settings.get(ScanSettings.Global.EMULATE_OUTPUT_INTERVAL_TIME));
        assertEquals("1", settings.get(ScanSettings.Global.OUT_PUT_RECOVERABLE));
        assertEquals("0", settings.get(ScanSettings.Global.AUTO_NEW_LINE));
        assertEquals("6", settings.get(ScanSettings.Global.OUTPUT_EDITOR_ACTION));
    }
}
