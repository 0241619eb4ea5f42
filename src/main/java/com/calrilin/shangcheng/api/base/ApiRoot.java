/*
 * Empty base class that ApiBase extends; it declares no members.
 */
package com.calrilin.shangcheng.api.base;

public class ApiRoot {
}
