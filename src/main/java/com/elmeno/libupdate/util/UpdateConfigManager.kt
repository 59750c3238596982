/*
 * Loads an UpdateConfig from a JSON file and finds property-file entries in its A/B config by
 * exact filename.
 */
package com.elmeno.libupdate.util

import android.util.Log
import com.elmeno.libupdate.bean.UpdateConfig
import java.io.File
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.util.Arrays
import java.util.Optional

object UpdateConfigManager {
    fun parseFileToConfig(path: String): UpdateConfig? {
        val file = File(path)
        // A missing file, a directory or a non-.json name yields null without any read attempt.
        if (!file.exists() || file.isDirectory || !file.name.endsWith(".json")) {
            return null
        }
        try {
            // Any read or parse exception is logged and yields null, so callers never see an
            // exception.
            return UpdateConfig.fromJson(String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
        } catch(e: Exception) {
            Log.e("UpdateConfigs", "Can't read/parse config file " + file.name, e)
        }
        return null
    }

    @JvmStatic
    fun getPropertyFile(filename: String, config: UpdateConfig): Optional<UpdateConfig.PackageFile> {
        // Only the first matching entry is returned; no match gives an empty Optional.
        return Arrays.stream(config.abConfig.propertyFiles)
            .filter { filename == it.filename }
            .findFirst()
    }
}
