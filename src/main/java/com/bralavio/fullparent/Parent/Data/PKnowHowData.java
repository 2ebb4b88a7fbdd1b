/*
 * Wraps a single module string with a getter, a setter and a toString of the form module:value.
 */
package com.bralavio.fullparent.Parent.Data;

public class PKnowHowData {

    private String module;

    @Override
    public String toString() {
        return "module:" + module;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
