// Stand-in for the host workbench's source position (com.ez.mainframe.data.utils): a file, its editor type and rows.
package com.ez.mainframe.data.utils;

public class TextSelectionInFile {
    private final String fileName;
    private final String prgType;
    private final String[] rows;

    public TextSelectionInFile(String fileName, String prgType, String[] rows) {
        this.fileName = fileName;
        this.prgType = prgType;
        this.rows = rows;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPrgType() {
        return prgType;
    }

    @Override
    public String toString() {
        return fileName + ":" + String.join(",", rows);
    }
}
