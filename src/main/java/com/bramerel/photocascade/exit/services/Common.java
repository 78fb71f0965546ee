/*
 * Static lists shared across the app; each starts empty when the class loads and nothing here
 * fills them, so readers must cope with zero entries.
 */
package com.bramerel.photocascade.exit.services;

import com.bramerel.photocascade.bean.AppDataBeans;

import java.util.ArrayList;

/**
 * The app lists of the cross-promotion service. That service is not part of this app, so the
 * lists stay empty here.
 */
public class Common {
    public static ArrayList<AppDataBeans> allAppsArrayList = new ArrayList<>();
    public static ArrayList<AppDataBeans> withBannersArrayList = new ArrayList<>();
    public static ArrayList<AppDataBeans> commonAllAppsArrayList = new ArrayList<>();
    public static ArrayList<AppDataBeans> withoutBannersArrayList = new ArrayList<>();
}
