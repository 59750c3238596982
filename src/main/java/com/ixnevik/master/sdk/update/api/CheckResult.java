package com.ixnevik.master.sdk.update.api;

/**
 * Empty type: it declares no fields or methods of its own.
 */
public class CheckResult {
}
