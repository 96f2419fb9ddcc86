/*
 * Plain data holder Gson fills from the "aest" JSON; fields missing from the JSON stay null or 0,
 * so readers default the strings they use.
 */
package com.obronia.nicepicture.housewallpapers;

public class unique {
    public String maverick31;
    public String maverick32;
    public String maverick41;
    public String maverick42;
    public String maverick21;
    public String maverick22;
    public String maverick11;
    public String maverick12;
    public long assignment;
    public long scent;
    public long francais;
    public long stretching;
    public String cheer;
    public String rustom;
    public String washable;
    public String send;
    public long abduljaleel;
}
