/*
 * Constants for server choice, logging and caching; serverUrl prefers the serverUrl system
 * property.
 */
package com.calrilin.shangcheng.config;

public interface ServerConfig {

	boolean useProductionServer = true;

	boolean verboseLogging = false;

	boolean cacheEnabled = true;

	String serverUrl = System.getProperty("serverUrl", useProductionServer ? "http://203.0.113.10:8080/serpro" : "http://192.168.2.104:8081/serpro/mobile/");

}
