/*
 * Declares an empty public class with no fields or methods.
 */
package com.bralavio.fullparent.View;

public class Placeholder {
}
