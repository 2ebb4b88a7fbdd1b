/*
 * Holds two private floats, x and y, both starting at zero, with no accessors.
 */
package com.bralavio.fullparent.Utils;

public class FloatPair{
    private float x = 0;
    private float y = 0;
}
