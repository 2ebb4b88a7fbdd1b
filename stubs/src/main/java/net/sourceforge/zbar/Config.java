// Stand-in for ZBar's Android binding (net.sourceforge.zbar): not served by any registry. The
// stand-in scanner decodes with ZXing (com.google.zxing:core) instead of the native zbar library.
package net.sourceforge.zbar;

public class Config {

    public static final int X_DENSITY = 256;
    public static final int Y_DENSITY = 257;

    private Config() {
    }
}
