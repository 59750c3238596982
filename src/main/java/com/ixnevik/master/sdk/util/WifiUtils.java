/*
 * Creates a Wi-Fi connection from a pushed IP configuration through DeviceOperator, choosing
 * static or DHCP setup by the item's type.
 */
package com.ixnevik.master.sdk.util;

import android.content.Context;

import com.ixnevik.library.core.os.DeviceOperator;
import com.ixnevik.master.sdk.data.bean.PushValue;

/**
 * WIFI
 */

public class WifiUtils
{
    public static boolean setWifi(Context context,
                                  PushValue.IpConfig item)
    {
        // Only the exact type "staticType" selects static addressing. Any other value, including
        // null, falls through to DHCP, which ignores the address, gateway and DNS fields.
        if ("staticType".equals(item.getType()))
        {
            DeviceOperator.creatStaticWifiConnection(
                    context,
                    item.getWifiname(),
                    item.getSecurityType(),
                    item.getPassword(),
                    item.getStaticAddress(),
                    item.getGateway(),
                    item.getDNS1(),
                    item.getDNS2());

        }
        else
        {
            //DHCP wifi
            DeviceOperator.createDHCPWifiConnection(
                    context,
                    item.getWifiname(),
                    item.getSecurityType(),
                    null,
                    item.getPassword(),
                    null);
        }

        // Always returns true, whatever happened while the connection was being created.
        return true;
    }

}
