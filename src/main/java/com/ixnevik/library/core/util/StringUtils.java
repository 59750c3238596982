/*
 * Null-tolerant string helpers: emptiness checks that treat blank text as empty, quoting, and
 * splitting text into fixed-size chunks joined by a line break or by a separator the caller
 * chooses. The two chunking methods share the same loop and differ only in the separator they
 * insert.
 */
package com.ixnevik.library.core.util;

/**
 * 文本工具
 */
public class StringUtils {
	static final String EMPTY = "";
	public static boolean isEmpty(String str) {
		// Whitespace-only text counts as empty because of the trim, so "  " returns true.
		return str == null || str.trim().length() == 0;
	}

	public static boolean containsEmpty(String... str) {
		// A null or zero-length argument array is treated as containing an empty value.
		if (str == null || str.length == 0) {
			return true;
		}
		for (String item : str) {
			if (isEmpty(item)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEmptyAll(String... str) {
		// With no arguments at all, everything counts as empty, so this returns true.
		if (str == null || str.length == 0) {
			return true;
		}
		for (String item : str) {
			if (!isEmpty(item)) {
				return false;
			}
		}
		return true;
	}

	public static boolean equalsAndNotEmpty(String str1, String str2) {
		// Unlike isEmpty, no trim is applied here, so "  " compared with "  " returns true.
		if (str1 == null || str1.length() == 0) {
			return false;
		}
		return str1.equals(str2);
	}

	/**
	 * 添加双引号
	 * @param text
	 * @return
	 */
	public static String addDoubleQuotation(String text) {
		return "\"" + text + "\"";
	}

	/**
	 * 添加单引号
	 *
	 * @param text
	 * @return
	 */
	public static String addSingleQuotation(String text) {
		return "'" + text + "'";
	}

	/**
	 * 文本按指定大小换行
	 *
	 * @param str
	 * @param groupByCharSize
	 * @return
	 */
	public static String groupByLineSize(String str, int groupByCharSize) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		int lastIndex = 0;
		int length = groupByCharSize;
		// Strict < keeps a chunk that ends exactly at the end of the text out of the loop. For
		// example, "abcdef" with size 3 gives "abc\r\ndef" without a trailing break, while
		// "abcdefg" gives "abc\r\ndef\r\ng".
		while (lastIndex + length < str.length()) {
			sb.append(str.substring(lastIndex, lastIndex + length));
			sb.append("\r\n");
			lastIndex += length;
		}
		return sb.append(str.substring(lastIndex, str.length())).toString();
	}

	/**
	 * 文本按指定大小打印
	 *
	 * @param str
	 * @param groupByCharSize
	 * @param divide
	 * @return
	 */
	public static String groupByCharSize(String str, int groupByCharSize, String divide) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		int lastIndex = 0;
		int length = groupByCharSize;
		while (lastIndex + length < str.length()) {
			sb.append(str.substring(lastIndex, lastIndex + length));
			sb.append(divide);
			lastIndex += length;
		}
		return sb.append(str.substring(lastIndex, str.length())).toString();
	}
	public static String clsNull(String value)
	{
		return value == null ? EMPTY : value;
	}
}
