/* Stand-in for the Baidu location SDK's abstract listener (not served by the registries here). */
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
