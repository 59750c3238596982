/*
 * Declares a response type with no fields or methods of its own.
 */
package com.ixnevik.master.sdk.data.dto;

public class ApkTaskReusltResponse {
}
