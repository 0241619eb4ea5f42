/*
 * Makes a random UUID string with its hyphens removed, leaving 32 hex digits.
 */
package com.quanenix.lib.utils;

import java.util.UUID;

/**
 * UUID生成工具
 */
public class UuidGenerator {

	/** 生成不带“-”的UUID字符串 */
	public static String generateUuid(){
		String uuid  = UUID.randomUUID().toString();
		uuid = uuid.replaceAll("-", "");
		return uuid;
	}

}
