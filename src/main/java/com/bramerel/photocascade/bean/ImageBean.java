/*
 * Stores a category name, a name and an int value. The constructor takes them as category, name,
 * int, the reverse of the order the fields are declared, so callers must follow the parameter
 * order.
 */
package com.bramerel.photocascade.bean;

public class ImageBean {

    int imgName;
    String PipName;
    String CategoryName;

    public ImageBean(String categoryName, String pipName, int imgName) {
        CategoryName = categoryName;
        PipName = pipName;
        this.imgName = imgName;
    }



    public int getImgName() {
        return imgName;
    }

    public void setImgName(int imgName) {
        this.imgName = imgName;
    }


    public String getPipName() {
        return PipName;
    }

    public void setPipName(String pipName) {
        PipName = pipName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
}
