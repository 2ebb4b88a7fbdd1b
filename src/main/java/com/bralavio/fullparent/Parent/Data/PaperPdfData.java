package com.bralavio.fullparent.Parent.Data;

/**
 * A paper as a PDF file; added tells whether it is already on the printing list.
 */
public class PaperPdfData {
    private String id;
    private String fileName;
    private String filePath;
    private boolean added;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isAdded() {
        return added;
    }

    @Override
    public String toString() {
        return "PaperPdfData{" +
                "id='" + id + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", added=" + added +
                '}';
    }
}
