/*
 * Plain holder pairing a unique object with a long value.
 */
package com.obronia.nicepicture.housewallpapers;

public class somalia {

    public unique editors;
    public long waterfront;
}
