/* Stand-in for the Baidu location SDK's listener (not served by the registries here). */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
