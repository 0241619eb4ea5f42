/*
 * Multiplies doubles through BigDecimals built from their decimal strings, so 0.1 × 3 gives 0.3
 * rather than 0.30000000000000004.
 */
package com.calrilin.shangcheng.utils;

import java.math.BigDecimal;

public class DecimalUtils {
	
	/** 提供精确的乘法运算。 
    *  
    * @param v1 
    * 被乘数 
    * @param v2 
    * 乘数 
    * @return 两个参数的积 
    */ 
   public static double multiply(double v1, double v2) { 
       BigDecimal b1 = new BigDecimal(Double.toString(v1)); 
       BigDecimal b2 = new BigDecimal(Double.toString(v2)); 
       return b1.multiply(b2).doubleValue(); 
   } 
}
