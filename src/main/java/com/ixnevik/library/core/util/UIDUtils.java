/*
 * Generates a random UUID as 32 uppercase hex characters without dashes.
 */
package com.ixnevik.library.core.util;

import java.util.UUID;

/**
 * UUID工具类
 */
public class UIDUtils {

	/**
	 * 获取UUID
     *
	 * @return
	 */
	public static final String newID() {
		return UUID.randomUUID().toString().replaceAll("-", "")
				.toUpperCase();
	}
}
