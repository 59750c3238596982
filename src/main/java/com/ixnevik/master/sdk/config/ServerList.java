/*
 * Holds fixed lists of candidate server base URLs and MQTT broker URLs, filled once by static
 * initializers when the class loads. It also loads stored area records from the local database
 * through DbManager's DAO session.
 */
package com.ixnevik.master.sdk.config;

import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.data.AreaEntity;

import java.util.ArrayList;
import java.util.List;

public class ServerList {

	/**
	 * Each entry ends with "/", which matches the form that getBaseUrl returns. The list is a
	 * public mutable ArrayList, so callers can change it at runtime.
	 */
	public static final List<String> SERVER_URL = new ArrayList<>();

	static {
		SERVER_URL.add("https://ap.mdm-server.example/");
		SERVER_URL.add("https://c.mdm-server.example/");
		SERVER_URL.add("https://eu.mdm-server.example/");
		SERVER_URL.add("http://mdm.partner.example/");
	}

	public static final List<String> MQTT_URL = new ArrayList<>();

	static {
		MQTT_URL.add("tcp://eu.mdm-server.example:1883");
		MQTT_URL.add("tcp://mqtt1.mdm-server.example:1883");
		MQTT_URL.add("tcp://mdm.partner.example:1883");
	}

	/**
	 * Returns every stored AreaEntity row through the DAO session, so DbManager must already have
	 * set up that session.
	 */
	public static List<AreaEntity> loadAreaEntityList() {
		return DbManager.getDaoSession().getAreaEntityDao().loadAll();
	}

}
