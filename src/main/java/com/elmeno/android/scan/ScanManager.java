package com.elmeno.android.scan;

import android.graphics.Bitmap;
import android.os.ServiceManager;
import android.text.TextUtils;

import com.android.server.bcr.IBCRService;
import com.android.server.bcr.IScanSettingsService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * 条码扫描模块的操作增强类
 *
 */
public class ScanManager {
	/** 版本号 */
    public static final String VERSION_NAME = "V3.6";
    public static final int VERSION_CODE = 3600;
	/** 单例 */
	private static ScanManager mInstance;

	/**
	 * These broadcast names are resolved once, at class initialisation. The value declared in
	 * BroadcastManager is used when that class is present at run time. Otherwise the literal
	 * default is used.
	 */
	public static final String ACTION_SEND_SCAN_RESULT = getStringFieldValue("com.elmeno.android.config.BroadcastManager",
            "ACTION_SEND_SCAN_RESULT",
            "com.android.action.SEND_SCAN_RESULT");
	public static final String EXTRA_SCAN_RESULT_ONE_BYTES = getStringFieldValue("com.elmeno.android.config.BroadcastManager",
            "EXTRA_SCAN_RESULT_ONE_BYTES",
            "scan_result_one_bytes");
	public static final String EXTRA_SCAN_RESULT_TWO_BYTES = getStringFieldValue("com.elmeno.android.config.BroadcastManager",
            "EXTRA_SCAN_RESULT_TWO_BYTES",
            "scan_result_two_bytes");
	public static final String EXTRA_SCAN_RESULT_CODE_EVENT = getStringFieldValue("com.elmeno.android.config.BroadcastManager",
            "EXTRA_SCAN_RESULT_CODE_EVENT",
            "scan_result_code_event");
	public static final String EXTRA_SCAN_TYPE = getStringFieldValue("com.elmeno.android.config.BroadcastManager",
            "EXTRA_SCAN_TYPE",
            "scan_type");
	public static final String EXTRA_SCAN_SPAN_TIME = getStringFieldValue("com.elmeno.android.config.BroadcastManager",
            "EXTRA_SCAN_SPAN_TIME",
            "scan_span_time");

	private IBCRService mBCRService;
	private IScanSettingsService mScanSettingsService;

	/**
	 * 构造函数
	 */
	private ScanManager() {
		initObject();
	}

	/**
	 * 单例模式获取实例
	 *
	 * @return
	 */
	public static ScanManager getInstance() {
		// The instance is created lazily on the first call and reused afterwards. Services that
		// were missing are looked up again by each method rather than here.
		if (mInstance == null)
			mInstance = new ScanManager();
		return mInstance;
	}

	/**
	 * 初始化部分对象
	 */
	private void initObject() {
		try {
			mBCRService = IBCRService.Stub.asInterface(ServiceManager.getService("bcr_service"));
			if (null != mBCRService) {
				mScanSettingsService = IScanSettingsService.Stub.asInterface(mBCRService.getScanSettingsService());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开扫描引擎并且开始扫描
	 */
	public synchronized boolean startScan() {
		try {
			// Init is retried whenever either service is null. On a device without the settings
			// service, initObject therefore runs again on every call.
			if (null == mBCRService || null == mScanSettingsService)
				initObject();
			if (mBCRService != null) {
				// The engine must open successfully before a scan starts. A failed open returns
				// false without calling startScan.
				if (mBCRService.open())
					return mBCRService.startScan(1, 1, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 打开扫描引擎并且开始扫描
	 *
	 * @param timeoutMillis 超时时间
	 */
	public synchronized boolean startScan(long timeoutMillis) {
		// This overload differs from startScan() only in passing the caller's timeout instead of
		// -1.
		try {
			if (null == mBCRService || null == mScanSettingsService)
				initObject();
			if (mBCRService == null)
				return false;
			if (mBCRService.open()) {
				return mBCRService.startScan(1, 1, timeoutMillis);
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 关闭扫描
	 */
	public boolean stopScan() {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			// stopScan, like the other calls below, goes through the BCR service directly. It only
			// needs mBCRService, not the settings service.
			if (mBCRService != null) {
				return mBCRService.stopScan();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置成功提示音
	 */
	public boolean enableBeep() {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mBCRService != null) {
				return mBCRService.enableBeep();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 关闭成功提示音
	 */
	public boolean disableBeep() {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mBCRService != null) {
				return mBCRService.disableBeep();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 发送模式设置
	 *
	 * @param mode 发送模式
	 */
	public boolean setOutpuMode(int mode) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			// From here on, setters and getters go through the settings service and return false
			// or null when it is unavailable, even if the BCR service is present.
			if (mScanSettingsService != null) {
				return mScanSettingsService.setOutpuMode(mode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置扫描影像模式
	 *
	 * @param mode 扫描影像模式
	 */
	public boolean setScanMode(int mode) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setScanMode(mode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置扫描按键是否可触发扫描
	 *
	 * @param keyCode 扫描按键的键值，可以有多个，用英文状态下的逗号隔开
	 * @param boEnable 使能扫描
	 */
	public boolean setTriggerEnable(String keyCode, boolean boEnable) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setTriggerEnable(keyCode, boEnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置超时时间（单位毫秒）
	 *
	 * @param timeOutMillis
	 */
	public boolean setScanTimeout(long timeOutMillis) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setScanTimeout(timeOutMillis);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置扫描间隔时间
	 *
	 * @param intervalMillis
	 */
	public boolean setScanIntervalTime(long intervalMillis) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setScanIntervalTime(intervalMillis);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置前缀
	 *
	 * @param prefix
	 */
	public boolean setPrefix(String prefix) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setPrefix(prefix);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置后缀
	 *
	 * @param suffix
	 */
	public boolean setSuffix(String suffix) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setSuffix(suffix);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置扫描结果震动提示
	 *
	 * @param boEnable 使能
	 */
	public boolean setScanPromptVibrateEnable(boolean boEnable) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setScanPromptVibrateEnable(boEnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 发送密码
	 *
	 * @param jsCode
	 */
	public boolean setJScode(String jsCode) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setJScode(jsCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置是否需要输入密码
	 *
	 * @param boEnable
	 */
	public boolean setJScodeEnable(boolean boEnable) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setJScodeEnable(boEnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获得所有扫描设置
	 */
	public Map<String, String> getScanSettings() {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.getScanSettings();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null result means either no settings service or a failed call.
		return null;
	}

	/**
	 * 获得指定扫描引擎设置
	 *
	 * @param paramGroup 参数组
	 * @param paramID    参数ID
	 * @param defaultRet 默认返回值
	 */
	public String getScanerSetting(String paramGroup, String paramID, String defaultRet) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				// Both a null and an empty result from the service are replaced by defaultRet. So
				// do a missing service and a thrown exception.
				String temp = mScanSettingsService.getScannerSetting(paramGroup, paramID);
				if (!TextUtils.isEmpty(temp))
					return temp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultRet;
	}

	/**
	 * 扫描引擎设置
	 *
	 * @param codeType   指定的码类型
	 * @param codeParam  码类型设置的参数
	 * @param codeParaVa 码类型设置参数的值
	 */
	public boolean setCodeParam(String codeType, String codeParam, String codeParaVa) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setCodeParam(codeType, codeParam, codeParaVa);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获得扫描器设备的类型
	 *
	 * @return null：表示未打开扫描设备连接
	 */
	public String getScannerModel() {
		// The method needs only mBCRService. It returns null when that service is unavailable or
		// the call throws.
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mBCRService != null) {
				return mBCRService.getScannerModel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取此设备可支持的扫描模块设备
	 */
	public List<String> getScannerModelList() {
		// A null result means either no BCR service or a failed call.
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mBCRService != null) {
				return mBCRService.getScannerModelList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 设置扫描器设备模块
	 *
	 * @param scannerModel 扫描器类型
	 */
	public int setScannerModel(String scannerModel) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mBCRService != null) {
				return mBCRService.setScannerModel(scannerModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 0 is also what comes back when the service is unavailable or the call throws.
		return 0;
	}

	public int reSyncSensor() {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mBCRService != null) {
				return mBCRService.reSyncSensor();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 0 is also what comes back when the service is unavailable or the call throws.
		return 0;
	}

	/**
	 * 获得扫描器由服务器返回的扫描类型
	 *
	 * @return 返回扫描器由服务器返回的扫描类型
	 */
	public int getScannerType() {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mBCRService != null) {
				return mBCRService.getScannerType();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// -1 is returned when the service is unavailable or the call throws.
		return -1;
	}

	/**
	 * 获得扫描模块的版本号
	 *
	 * @return null = 没有此类设备
	 */
	public String getScannerVersion() {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mBCRService != null) {
				return mBCRService.getScannerVersion();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 图片识别模式时，获得当前截取的照片
	 *
	 * @return 截取的照片
	 */
	public Bitmap getImage() {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mBCRService != null) {
				return mBCRService.getImage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 设置是否自动回车
	 *
	 * @param boEnable  是否自动回车
	 * @return 执行命令结果，成功or失败
	 */
	public boolean setAutoNewLineEnable(boolean boEnable) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setAutoNewLineEnable(boEnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置启用回车广播
	 *
	 * @param boEnable  是否启用
	 * @return 执行命令结果，成功or失败
	 */
	public boolean enableSendEditorAction(boolean boEnable) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.enableSendEditorAction(boEnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置指定action为回车
	 *
	 * @param action
	 * @return 执行命令结果，成功or失败
	 */
	public boolean setOutputEditorAction(int action) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setOutputEditorAction(action);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置是否前缀
	 *
	 * @param boEnable 是否前缀
	 * @return 执行命令结果，成功or失败
	 */
	public boolean setPrefixEnable(boolean boEnable) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setPrefixEnable(boEnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置是否后缀
	 *
	 * @param boEnable 是否后缀
	 * @return 执行命令结果，成功or失败
	 */
	public boolean setSuffixEnable(boolean boEnable) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setSuffixEnable(boEnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置扫描开关
	 *
	 * @param boEnable 是否启用扫描
	 * @return 执行命令结果，成功or失败
	 */
	public boolean setScanEnable(boolean boEnable) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setScanEnable(boEnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置扫描引擎灯开关
	 *
	 * @param boEnable 是否启用
	 * @return 执行命令结果，成功or失败
	 */
	public boolean setScanPromptLEDEnable(boolean boEnable) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setScanPromptLEDEnable(boEnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置预设的编码方式
	 *
	 * @param type 编码方式
	 * @return 执行命令结果，成功or失败
	 */
	public boolean setScanEncode(int type) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setScanEncode(type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置编码方式
	 *
	 * @param charSet ："UTF8" "GBK"
	 * @return 执行命令结果，成功or失败
	 */
	public boolean setScanEncodeOther(String charSet) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setScanEncodeOther(charSet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置替换字符的机制
	 *
	 * @param replaceMap key是要替换的字符，value是替换完成后的字符
	 * @return
	 */
	public boolean setReplaceContent(Map<String, String> replaceMap) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setReplaceContent(replaceMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置替换字符的机制,数组中两个字符为一组，第一个是要替换的字符，第二个是替换完成后的字符
	 *
	 * @param contents
	 * @return
	 */
	public boolean setReplaceContent(String[] contents) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setReplaceContentArray(contents);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 截取合适范围的组合码
	 *
	 * @param limits 截取范围
	 */
	public boolean setSubResutLimits(int[] limits) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setSubResutLimits(limits);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置输出设置是否可恢复
	 *
	 * @param enable 是否可恢复
	 */
	public boolean setOutputRecoverable(boolean enable) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setOutputRecoverable(enable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置按键模拟，每个按键中间的sleep时间
	 *
	 * @param sleepMillis 间隔时间(单位毫秒)
	 */
	public boolean setEmulateOutputIntervalTime(long sleepMillis) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setEmulateOutputIntervalTime(sleepMillis);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置非重复扫描的超时时间
	 *
	 * @param timeMillis 时间(单位毫秒)
	 */
	public boolean setNonRepeatTimeOunt(long timeMillis) {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mScanSettingsService != null) {
				return mScanSettingsService.setNonRepeatTimeOunt(timeMillis);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 返回是否有持续扫描返回true，否则返回false
	 *
	 * @return
	 */
	public boolean isInScanning() {
		try {
			if (null == mBCRService || null == mScanSettingsService) {
				initObject();
			}
			if (mBCRService != null) {
				return mBCRService.isInScanning();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 通过反射读取指定类的静态字符串字段，失败时返回默认值
	 */
	private static String getStringFieldValue(String className, String field, String defaultValue) {
		String value = defaultValue;
		try {
			Class<?> clazz = Class.forName(className);
			Field f = clazz.getDeclaredField(field);
			value = (String) f.get(field);
		} catch (Exception e) {
		}
		return value;
	}
	
	public boolean setDataFormatMode(int mode) {
        try {
            // Only the five modes listed in ScanSettings.Global are accepted. Any other value
            // returns false without contacting the service.
            if (mode != ScanSettings.Global.VALUE_DATA_FORMAT_MODE_OFF &&
                mode != ScanSettings.Global.VALUE_DATA_FORMAT_MODE_ON_REQUIRED_PREFIX_SUFFIX &&
                mode != ScanSettings.Global.VALUE_DATA_FORMAT_MODE_ON_REQUIRED &&
                mode != ScanSettings.Global.VALUE_DATA_FORMAT_MODE_ON_PREFIX_SUFFIX &&
                mode != ScanSettings.Global.VALUE_DATA_FORMAT_MODE_ON) {
                return false;
            }
            if (null == mBCRService || null == mScanSettingsService) {
                initObject();
            }
            if (mScanSettingsService != null) {
                return mScanSettingsService.setDataFormatMode(mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public boolean selectDataFormat(String dataId) {
        // Null or empty ids are rejected locally, so the service never receives them.
        if (dataId == null || dataId.isEmpty()) {
            return false;
        }
        try {
            if (null == mBCRService || null == mScanSettingsService) {
                initObject();
            }
            if (mScanSettingsService != null) {
                return mScanSettingsService.selectDataFormat(dataId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * A null result means either no settings service or a failed call.
     */
    public Map<String, String> getDataFormats() {
        try {
            if (null == mBCRService || null == mScanSettingsService) {
                initObject();
            }
            if (mScanSettingsService != null) {
                return mScanSettingsService.getDataFormats();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public boolean setDataFormat(String dataId, String formatCommand) {
        // Both arguments must be non-null and non-empty before the service is called.
        if (dataId == null || formatCommand == null || dataId.isEmpty() || formatCommand.isEmpty()) {
            return false;
        }
        try {
            if (null == mBCRService || null == mScanSettingsService) {
                initObject();
            }
            if (mScanSettingsService != null) {
                return mScanSettingsService.setDataFormat(dataId, formatCommand);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public boolean isDataFormatCommandValid(String command) {
        // Only the null or empty check happens here. Whether the command is valid is decided by
        // the settings service alone.
        if (command == null || command.isEmpty()) {
            return false;
        }
        try {
            if (null == mBCRService || null == mScanSettingsService) {
                initObject();
            }
            if (mScanSettingsService != null) {
                return mScanSettingsService.isDataFormatCommandValid(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * 校验格式命令，命令中每条规则的首位十六进制数必须等于指定的值
     */
    public boolean isDataFormatCommandValid(String command, int formatType) {
        if (command == null || command.isEmpty() || formatType < 0) {
            return false;
        }
        try {
            // Each rule in the command is the text between literal '|' characters (the pattern is
            // escaped because split takes a regex). The first character of every rule is read as
            // one hex digit and must equal formatType, so any formatType above 15 always fails.
            // Example: "1ab|1cd" passes for formatType 1, and "1ab|2cd" fails. An empty rule
            // inside the command, as in "1ab||1cd", makes substring throw, and a non-hex first
            // character makes parseInt throw. Both land in the catch and return false. Trailing
            // empty rules are dropped by split, so "1ab|" passes this check.
            String[] rules = command.split("\\|");
            for (String rule: rules) {
                if (formatType != Integer.parseInt(rule.substring(0,1), 16)) {
                    return false;
                }
            }
            // The service is contacted only after every rule passes the local prefix check. Its
            // answer is then the result.
            if (null == mBCRService || null == mScanSettingsService) {
                initObject();
            }
            if (mScanSettingsService != null) {
                return mScanSettingsService.isDataFormatCommandValid(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
	
	/**
	 * No argument is checked here. Nulls are passed to the service as they are.
	 */
	public boolean setOutputBroadcastParams(String intentAction, String oneBytesResultCodeExtra, String twoBytesResultCodeExtra, String scanDataCodeAByteExtra) {
        try {
            if (null == mBCRService || null == mScanSettingsService) {
                initObject();
            }
            if (mScanSettingsService != null) {
                return mScanSettingsService.setOutputBroadcastParams(intentAction, oneBytesResultCodeExtra, twoBytesResultCodeExtra, scanDataCodeAByteExtra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
