package com.calrilin.shangcheng.config;

public interface ServerConfig {

	Boolean useProductionServer = true;

	Boolean verboseLogging = false;

	Boolean cacheEnabled = true;

	/**
	 * Interface fields are constants; the URL is fixed when the interface initializes.
	 */
	String serverUrl = System.getProperty("serverUrl", useProductionServer ? "http://203.0.113.10:8080/serpro" : "http://192.168.2.104:8081/serpro/mobile/");

}
