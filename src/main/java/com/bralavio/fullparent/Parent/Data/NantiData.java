/*
 * Declares an empty class with no fields, so instances carry no data.
 */
package com.bralavio.fullparent.Parent.Data;

public class NantiData {
}
