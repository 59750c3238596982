package com.ixnevik.master.entry.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * 辅助功能服务，由 AccessUtils.open 在启动时开启（配置见 res/xml/accessibility_service_config.xml）
 */
public class NdevorAccessService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
