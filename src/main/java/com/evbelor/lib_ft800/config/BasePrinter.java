/*
 * Mutable holder for a printer's name, print width and dpi, which start as "ft800", 300 and 300;
 * subclasses inherit the final getters and setters, which store any value given.
 */
package com.evbelor.lib_ft800.config;

public abstract class BasePrinter {
  private int printWidth = 300;
  private String name = "ft800";
  private int dpi = 300;

  public final int getDpi() {
    return this.dpi;
  }

  public final String getName() {
    return this.name;
  }

  public final int getPrintWidth() {
    return this.printWidth;
  }

  public final void setDpi(int dpi) {
    this.dpi = dpi;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void setPrintWidth(int printWidth) {
    this.printWidth = printWidth;
  }
}
