package com.bralavio.fullparent.Parent.Data;

/**
 * A knowledge point of the atlas, listed by name.
 */
public class AtalasPointData {
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "AtalasPointData{" +
                "name='" + name + '\'' +
                '}';
    }
}
