/*
 * Pairs an app id string with a list of PrinterType entries.
 */
package com.evbelor.lib_ft800.data

data class AuthModel(val auth:ArrayList<PrinterType>,val appId:String)
