// Stand-in for ZBar's Android binding (net.sourceforge.zbar): not served by any registry. One
// decoded code.
package net.sourceforge.zbar;

public class Symbol {

    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
