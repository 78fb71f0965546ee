/*
 * Holds a directory name, a zip name and a small preview value; each is set once in the
 * constructor and can then be replaced through its setter.
 */
package com.bramerel.photocascade.bean;

public class ShimmerBean {
    String DirName,ZipName,Smallpreview;

    public ShimmerBean(String dirName, String zipName, String smallpreview) {
        DirName = dirName;
        ZipName = zipName;
        Smallpreview = smallpreview;
    }

    public String getDirName() {
        return DirName;
    }

    public void setDirName(String dirName) {
        DirName = dirName;
    }

    public String getZipName() {
        return ZipName;
    }

    public void setZipName(String zipName) {
        ZipName = zipName;
    }

    public String getSmallpreview() {
        return Smallpreview;
    }

    public void setSmallpreview(String smallpreview) {
        Smallpreview = smallpreview;
    }
}
