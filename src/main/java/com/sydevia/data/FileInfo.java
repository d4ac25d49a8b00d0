/*
 * Plain holder for one row of a file-browsing list, filled through setters. The type code
 * separates directory, file and empty-directory placeholder, and level gives the nesting depth
 * used for the row. The parent directory name can be set but has no getter here.
 */
package com.sydevia.data;

/**
 * 文件浏览列表的一行：类型(0 目录，1 文件，2 空目录占位)、文件名、所在目录名、层级和所在目录路径
 */
public class FileInfo {
    private int type;
    private String fileName;
    private String pfileName;
    private int level;
    private String path;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPfileName(String pfileName) {
        this.pfileName = pfileName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
