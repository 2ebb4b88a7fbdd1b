package com.bralavio.fullparent.Parent.Data;

/**
 * A simulation paper; print true marks it free to print.
 */
public class AiPaperData {
    private String id;
    private String name;
    private String path;
    private boolean print;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean getPrint() {
        return print;
    }

    @Override
    public String toString() {
        return "AiPaperData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", print=" + print +
                '}';
    }
}
