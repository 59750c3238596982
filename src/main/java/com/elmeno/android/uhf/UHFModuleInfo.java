/*
 * Loads UHF module settings from an XML file into a list of records that can be passed through an
 * Android Parcel. parseUHFModuleInfo makes one record per module element, copying the text of the
 * first matching child tag into each field. writeToParcel and the Parcel constructor write and
 * read the eight string fields in one fixed order. getModuleMap turns the stored module map string
 * into a type-to-support lookup.
 */
package com.elmeno.android.uhf;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * UHF module info parser
 */
public class UHFModuleInfo implements Parcelable {
	private static final String TAG = "UHFModuleInfo";

	public String moduleType;
	/**
	 * Raw comma-separated "type:support" text as read from the XML; callers get it only through
	 * getModuleMap.
	 */
	private String sModuleMap;
	public String packageName;
	public String read_lock_action;
	public String settings_action;
	public String service_action;
	public String power_driver;
	public String serial_path;


	public UHFModuleInfo() {
	}
	/**
	 * Android uses this creator to rebuild instances from a Parcel; newArray supplies typed arrays
	 * of the requested size.
	 */
	public static final Parcelable.Creator<UHFModuleInfo> CREATOR = new Parcelable.Creator<UHFModuleInfo>() {
		public UHFModuleInfo createFromParcel(Parcel in) {
			return new UHFModuleInfo(in);
		}

		public UHFModuleInfo[] newArray(int size) {

			return new UHFModuleInfo[size];
		}

	};

	/**
	 * Reads must follow the exact order used in writeToParcel, because Parcel strings carry no
	 * names; a new field has to be added at the same position in both methods.
	 */
	public UHFModuleInfo(Parcel in) {
		moduleType = in.readString();
		sModuleMap = in.readString();
		packageName = in.readString();
		read_lock_action = in.readString();
		settings_action = in.readString();
		service_action = in.readString();
		power_driver = in.readString();
		serial_path = in.readString();
	}
	/**
	 * uhf module map.
	 * Entries are separated by "," and each entry is "type:support".
	 * @return uhf module type and the module type support ways
	 */
	public Map<String,String> getModuleMap(){
		String value = sModuleMap;

		if (value != null) {
			try {
				Map<String,String> typevalues = new HashMap<String,String>();

				// For example "a:1,b:2,c" yields {a=1, b=2}: "c" has no ":" part and is skipped,
				// and "a:1:x" would keep only "1" as support.
				String[] typevalue = sModuleMap.split(",");

				for(String tv : typevalue){
					String[] temp = tv.split(":");
					// An entry without a support value after ":" is skipped; the other entries are kept.
					if (temp.length < 2)
						continue;
					String type = temp[0];
					String support = temp[1];
					// A repeated type overwrites the earlier entry, so the last one in the string
					// wins.
					if(type != null)
						typevalues.put(type, support);
				}

				return typevalues;
			} catch (Exception e) {
			}
		}
		// Reached when no map string is stored or splitting throws.
		return null;
	}

	/**
	 * Returns null when the file does not exist or any step of parsing fails; a file with no
	 * module elements gives an empty list.
	 */
	public static List<UHFModuleInfo> parseUHFModuleInfo(String filePath){
		File file = new File(filePath);
		if(!file.exists()){
				return null;
		}

		DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		// Do not resolve external entities where the parser supports it
		try {
			// If the parser rejects either feature, a warning is logged and parsing goes on with
			// the factory's default settings.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			Log.w(TAG, "external entity features not supported", e);
		}
		InputStream in = null;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			in = new FileInputStream(file);
			Document dom = builder.parse(in);
			Element root = dom.getDocumentElement();
			// getElementsByTagName searches all descendants in document order, so module elements
			// at any depth are collected.
			NodeList modules = root.getElementsByTagName("module");
			List<UHFModuleInfo> results = new ArrayList<UHFModuleInfo>();
			for (int i = 0; i < modules.getLength(); i++) {
				Element moduleItem = (Element) modules.item(i);

				NodeList type_map = moduleItem.getElementsByTagName("module_map");
				NodeList pkg = moduleItem.getElementsByTagName("package");
				NodeList read_lock_action = moduleItem.getElementsByTagName("read_lock_action");
				NodeList set_action = moduleItem.getElementsByTagName("settings_action");
				NodeList service_action = moduleItem.getElementsByTagName("service_action");
				NodeList power_driver = moduleItem.getElementsByTagName("power_driver");
				NodeList serial_path = moduleItem.getElementsByTagName("serial_path");
				// Only the first matching descendant of each tag is used; any later duplicates
				// inside the same module are ignored.
				Node type = type_map.item(0);
				Node p = pkg.item(0);
				Node lock = read_lock_action.item(0);
				Node settings = set_action.item(0);
				Node service = service_action.item(0);
				Node power = power_driver.item(0);
				Node serial = serial_path.item(0);

				// An element with no child node gives an empty string; otherwise the value of its
				// first child node is taken, which for plain text content is the text.
				String map = type.getFirstChild()==null?"":type.getFirstChild().getNodeValue();
				String pack = p.getFirstChild()==null?"":p.getFirstChild().getNodeValue();
				String lock_action = lock.getFirstChild()==null?"":lock.getFirstChild().getNodeValue();

				String settingAction = settings.getFirstChild()==null?"":settings.getFirstChild().getNodeValue();
				String serviceAction = service.getFirstChild()==null?"":service.getFirstChild().getNodeValue();
				String powerDriver = power.getFirstChild()==null?"":power.getFirstChild().getNodeValue();
				String serialPath = serial.getFirstChild()==null?"":serial.getFirstChild().getNodeValue();

				UHFModuleInfo module = new UHFModuleInfo();
				module.sModuleMap = map;
				module.packageName = pack;
				module.read_lock_action = lock_action;
				module.settings_action = settingAction;
				module.service_action = serviceAction;
				module.power_driver = powerDriver;
				module.serial_path = serialPath;

				Log.d(TAG,"----------------------------------------------------------------------------");
				Log.d(TAG, "UHF config module_map : " + map);
				Log.d(TAG, "UHF config package_name : " + pack);
				Log.d(TAG, "UHF config read_lock_action : " + lock_action);
				Log.d(TAG, "UHF config settings_action : " + settingAction);
				Log.d(TAG, "UHF config service_action : " + serviceAction);
				Log.d(TAG, "UHF config power_driver : " + powerDriver);
				Log.d(TAG, "UHF config serial_path : " + serialPath);
				Log.d(TAG,"----------------------------------------------------------------------------");


				results.add(module);
			}
			return results;
		} catch (Exception e) {
			// A failure on any module discards the whole list, and the method then returns null
			// below.
			Log.w(TAG, "parse uhf module config failed", e);
		} finally {
			// Runs on both success and failure, so the file stream is closed either way.
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public int describeContents() {
		// No special objects such as file descriptors are written, so no content flags are
		// reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(moduleType);
		parcel.writeString(sModuleMap);
		parcel.writeString(packageName);
		parcel.writeString(read_lock_action);
		parcel.writeString(settings_action);
		parcel.writeString(service_action);
		parcel.writeString(power_driver);
		parcel.writeString(serial_path);
	}
}
