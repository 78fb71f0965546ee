/*
 * Groups a category name, a directory name and a small preview value into one object, with a
 * getter and a setter for each field and no logic beyond storing and returning them.
 */
package com.bramerel.photocascade.bean;

public class Directories {

    String CategoryName,DirName,Smallpreview;

    public Directories(String categoryName, String dirName, String smallpreview) {
        CategoryName = categoryName;
        DirName = dirName;
        Smallpreview = smallpreview;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getDirName() {
        return DirName;
    }

    public void setDirName(String dirName) {
        DirName = dirName;
    }

    public String getSmallpreview() {
        return Smallpreview;
    }

    public void setSmallpreview(String smallpreview) {
        Smallpreview = smallpreview;
    }
}
