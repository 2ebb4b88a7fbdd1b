/*
 * An empty final class with no fields or methods.
 */
package com.bralavio.fullparent.View;

public final class EmptyPlaceholder {
}
