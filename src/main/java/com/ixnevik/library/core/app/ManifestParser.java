/*
 * Builds InitAction instances from application meta-data. Each meta-data entry whose value equals
 * a phase marker names a class by its key. That class is loaded and created through its
 * no-argument constructor.
 */
package com.ixnevik.library.core.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析对应的Manifest验证
 */

public class ManifestParser {

  private final Context context;

  public ManifestParser(Context context) {
    this.context = context;
  }

  public List<InitAction> parseActionOnApp() {
    return parseAction("initOnApp");
  }

  public List<InitAction> parseActionOnWelcome() {
    return parseAction("initOnWelcome");
  }

  /**
   * The list's order follows the meta-data bundle's key iteration, not initOrder.
   */
  private List<InitAction> parseAction(String str) {
    List<InitAction> modules = new ArrayList<>(6);

    try {
      ApplicationInfo appInfo =
          context.getPackageManager().getApplicationInfo(context.getPackageName(),
              PackageManager.GET_META_DATA);
      if (appInfo.metaData != null) {
        for (String key : appInfo.metaData.keySet()) {
          // Matching is on the value, and the key is the class name. For example, a key naming
          // class FooInit with the value initOnApp yields one FooInit instance.
          if (str.equals(appInfo.metaData.get(key))) {
            modules.add(this.<InitAction>parseModule(key));
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // The checked lookup failure for the app's own package is rethrown unchecked.
      throw new RuntimeException(e);
    }
    return modules;
  }

  private <T> T parseModule(String className) {
    try {
      return (T) Class.forName(className).newInstance();
    } catch (Exception e) {
      // Any load or construction failure, such as an unknown class or no accessible no-argument
      // constructor, is reported with the class name.
      throw new IllegalArgumentException("Unable to create " + className + " instance", e);
    }
  }
}
