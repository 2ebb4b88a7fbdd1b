/*
 * Stores a type code and an analysis flag, with constants 1 to 3 for the type.
 */
package com.bralavio.fullparent.Parent.Data;

public class SpirtSelectData {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    /**
     * Defaults to 0, which matches none of the TYPE constants until setType is called.
     */
    private int type;
    private boolean analysis;

    public int getType() {
        return type;
    }

    public boolean isAnalysis() {
        return analysis;
    }

    public void setAnalysis(boolean analysis) {
        this.analysis = analysis;
    }

    public void setType(int type) {
        this.type = type;
    }
}
