/*
 * Links a type string to its list of customer code strings.
 */
package com.evbelor.lib_ft800.data

data class PrinterType(val type:String,val customerCode:ArrayList<String>)
