/*
 * Declares an empty final class, with no fields or methods, that cannot be subclassed.
 */
package com.bralavio.fullparent.Parent.Data;

public final class ConstantsHolder {
}
