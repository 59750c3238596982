/*
 * Static facade the app calls to drive the MQTT singleton MPushManager. The stop, resume, restart
 * and URL-change calls each start a new thread. That thread takes the MPushInterface class lock,
 * calls one MPushManager method and then sleeps 3 seconds while still holding the lock. These
 * operations therefore never overlap, and the next queued one waits out the sleep. isPushError
 * decides whether a reconnect is needed by comparing the manager's connection, SN and group with
 * the device's current values. hotChange stores a new server URL and rebuilds the client directly
 * on the caller's thread.
 */
package com.ixnevik.master.sdk.push.mqtt;

import android.content.Context;

import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.push.PushUtils;
import com.ixnevik.master.sdk.receiver.BootAdapter;
import com.ixnevik.master.sdk.util.DeviceUtils;

import org.eclipse.paho.android.service.MqttService;

public class MPushInterface {
    protected static String MQTT_ACTION_KEY = "ndevor.action.stoppush";

    /**
     * Delegates to resumePush, so starting only connects when isPushError reports a problem.
     */
    public static void start(Context context){
        resumePush(context);
    }

    /**
     * Returns true as soon as the client is disconnected, the manager's SN differs from
     * DeviceUtils.getSN(), or its group differs from Constants.getGroup(), checked in that order.
     * Example: connected, device and manager SN both "A", groups both "g1" gives false, so
     * resumePush does nothing.
     */
    public static boolean isPushError(Context context) {
        LogUtils.log( "进入 MPushInterface.isPushError 方法");
        if (!MPushManager.getInstance().isConnect()) {
            LogUtils.log( "MPushManager 没成功连接");
            return true;
        }
        String deviceSN = DeviceUtils.getSN();
        String pushSN = MPushManager.getInstance().getSN();

        String groupTag = Constants.getGroup();
        String pushGroup = MPushManager.getInstance().getGroupID();
        // A stopped MqttService is only logged; it does not make this method return true.
        if (!BootAdapter.isRunService(context,MqttService.class.getName()))
            LogUtils.log( "MPushManager MqttService服务未开启");

        if (!StringUtils.equalsAndNotEmpty(deviceSN, pushSN)) {
            LogUtils.log( "MPushManager 服务中的sn和当前sn不一样");
            return true;
        }
        if (!StringUtils.equalsAndNotEmpty(groupTag, pushGroup)) {
            LogUtils.log( "MPushManager 服务中的groupId和当前groupId不一样");
            return true;
        }
        LogUtils.log( "MPushManager 推送检测正常");
        return false;
    }

    public static void stopPush(Context context){
        new Thread(){
            @Override
            public void run() {
                // The class lock is shared with the resume, restart and URL-change threads, so
                // stopPush cannot run while a reconnect is in progress.
                synchronized (MPushInterface.class) {
                    MPushManager.getInstance().stopPush();

                    try {
                        // An interrupt only shortens the pause and is otherwise ignored.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }.start();
    }

    public static void resumePush(Context context){
        LogUtils.log( "进入 MPushManager.resumePush方法");
        new Thread(){
            @Override
            public void run() {
                synchronized (MPushInterface.class) {
                    // 判断是否要重新启动
                    if (isPushError(context)) {
                        MPushManager.getInstance().startPush();

                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }.start();

    }

    public static void restartPush(Context context){
        LogUtils.log( "进入 MPushManager.restartPush");
        new Thread(){
            @Override
            public void run() {
                synchronized (MPushInterface.class) {
                    // reStartPush reloads SN and group before moving the group subscription, which
                    // is what a group change needs.
                    MPushManager.getInstance().reStartPush();

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }.start();
    }

    public static void changeUrlAndRestartPush(Context context){
        LogUtils.log( "进入 MPushManager.changeUrlAndRestartPush");
        new Thread(){
            @Override
            public void run() {
                synchronized (MPushInterface.class) {
                    // changeUrl discards the client and builds a new one but does not connect it;
                    // a later resume or start is needed for that.
                    MPushManager.getInstance().changeUrl();

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }.start();
    }

    /**
     * 热切换服务器
     * @param url 新的mqtt服务器地址
     */
    public static void hotChange(String origin, String url){
        // origin must be non-null or this throws NullPointerException. Equal URLs skip the whole
        // switch.
        if (!(origin.equals(url))){
            // 需要修改url
            Constants.setMQTTUrl(url);
            LogUtils.log( "正在切换mqtt服务器");
            // Unlike changeUrlAndRestartPush, this runs on the caller's thread and outside the
            // class lock.
            MPushManager.getInstance().changeUrl();
            PushUtils.resume(App.getInstance());
        }
    }
}
