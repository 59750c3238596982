package com.ixnevik.master.sdk.loader.pic;

import android.content.Context;
import android.content.Intent;

/**
 * 设置开机动画和背景
 */
public class PicTask {

	/**
	 * @param context
	 * @param fullName
	 *            - file full name, containing file path
	 */
	public static void setBootAnimation(Context context, String fullName) {
		// The request goes out as a broadcast and returns at once with no result; the action is
		// expected to be handled by another component on the device, which reads the path from
		// FULL_FILENAME.
		Intent i = new Intent("elmeno.action.SET_BOOTANIMATION");
		i.putExtra("FULL_FILENAME", fullName);
		context.sendBroadcast(i);
	}


	/**
	 * Set the vendor's default boot animation
	 * 
	 * @param context
	 */
	public static void setNewlandBootAnimation(Context context) {
		Intent i = new Intent("elmeno.action.SET_BOOTANIMATION");
		// A fixed keyword goes in the same FULL_FILENAME extra in place of a file path.
		i.putExtra("FULL_FILENAME", "NEWLAND_BOOTANIMATION");
		context.sendBroadcast(i);
	}


	/**
	 * Set Google default boot animation
	 * 
	 * @param context
	 */
	public static void setGoogleBootAnimation(Context context) {
		Intent i = new Intent("elmeno.action.SET_BOOTANIMATION");
		i.putExtra("FULL_FILENAME", "GOOGLE_BOOTANIMATION");
		context.sendBroadcast(i);
	}


	/**
	 * @param context
	 * @param fullName
	 *            - file full name, containing file path
	 */
	public static void setWallpaper(Context context, String fullName) {
		// This uses the same extra key as the boot animation calls; only the action differs.
		Intent i = new Intent("elmeno.action.SET_WALLPAPER");
		i.putExtra("FULL_FILENAME", fullName);
		context.sendBroadcast(i);
	}


	/**
	 * Set the vendor's default wallpaper
	 * 
	 * @param context
	 */
	public static void setNewlandWallpaper(Context context) {
		Intent i = new Intent("elmeno.action.SET_WALLPAPER");
		i.putExtra("FULL_FILENAME", "NEWLAND_WALLPAPER");
		context.sendBroadcast(i);
	}


	/**
	 * Set Google default wallpaper
	 * 
	 * @param context
	 */
	public static void setGoogleWallpaper(Context context) {
		Intent i = new Intent("elmeno.action.SET_WALLPAPER");
		i.putExtra("FULL_FILENAME", "GOOGLE_WALLPAPER");
		context.sendBroadcast(i);
	}
}
