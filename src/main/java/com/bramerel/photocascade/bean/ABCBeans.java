/*
 * Holds one ABCs-table row: the category name and that row's ABC value, which DatabaseAdapter
 * reads from columns 0 and 1.
 */
package com.bramerel.photocascade.bean;

public class ABCBeans {
    String CategoryName;
    String ABCs;

    public ABCBeans(String categoryName, String ABCs) {
        CategoryName = categoryName;
        this.ABCs = ABCs;
    }


    public String getABCs() {
        return ABCs;
    }

    public void setABCs(String ABCs) {
        this.ABCs = ABCs;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
}
