/*
 * Lists the PopLayout attribute ids and gives each attribute's index within that array.
 */
package me.alnerix.ui;

public final class PopLayoutStyleable {
    public static final int[] PopLayout = {
            R.attr.bulgeSize, R.attr.offsetSize, R.attr.radiusSize, R.attr.siteMode
    };
    /**
     * Each index must match its attribute's position in the PopLayout array above.
     */
    public static final int PopLayout_bulgeSize = 0;
    public static final int PopLayout_offsetSize = 1;
    public static final int PopLayout_radiusSize = 2;
    public static final int PopLayout_siteMode = 3;
}
