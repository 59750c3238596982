/*
 * Key=value strings that turn off post-install steps and slot switching on reboot.
 */
package com.elmeno.libupdate.util

object UpdateEngineProperties {
    const val PROPERTY_SKIP_POST_INSTALL: String = "RUN_POST_INSTALL=0"
    const val PROPERTY_DISABLE_SWITCH_SLOT_ON_REBOOT: String  = "SWITCH_SLOT_ON_REBOOT=0"
}
