/*
 * Holds the three strings passed to the constructor and returns them unchanged. The fields are
 * package-visible and not final, so code in the same package can still change them.
 */
package com.weldatro.ringtonesranking.adm;

/**
 * One app from the app-list server: its name, its package and the URL of its icon.
 */
public class AdmApp
{
    String name, packageName, iconUrl;

    public AdmApp(String name, String packageName, String iconUrl)
    {
        this.name = name; this.packageName = packageName; this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
