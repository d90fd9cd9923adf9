/*
 * Represents a width and height built from two ints, a "WxH" string, or a percentage of a full
 * size. Every constructor ends in init, which derives the area and aspect ratio, so all fields are
 * fixed after construction. toString gives back the "WxH" form.
 */
package galnofen.android.core.ui;

import galnofen.android.util.Logger;
import galnofen.android.util.annotations.AsurClass;

/**
 * 
 * Wrapper class for dimension
 * 
 */
@AsurClass(generateIOSBridge = false)
public class Dimension {

    private static final Logger log = new Logger(Dimension.class);
    private int width;
    private int height;
    private int area;
    private double aspectRatio;

    public Dimension(int width, int height) {
        init(width, height);
    }

    public Dimension(String dimensionString) {
        int parsedWidth = 0;
        int parsedHeight = 0;
        // Anything but exactly two parts leaves both sides at 0, so "320" or "320x" gives 0x0. A
        // side that fails to parse becomes 0 on its own, so "320xabc" gives 320x0.
        String[] dimensionArray = dimensionString.split("x");
        if (dimensionArray.length == 2) {
            try {
                parsedWidth = Integer.parseInt(dimensionArray[0]);
            } catch (NumberFormatException e) {
                log.d(e);
            }
            try {
                parsedHeight = Integer.parseInt(dimensionArray[1]);
            } catch (NumberFormatException e) {
                log.d(e);
            }
        }
        init(parsedWidth, parsedHeight);
    }

    public Dimension(String percentage, int fullWidth, int fullHeight) {
        percentage = percentage.trim();
        // With no "%" in the string, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String percentageString = percentage.substring(0,
                percentage.indexOf("%"));
        double per = 0;
        try {
            per = Double.parseDouble(percentageString);
        } catch (NumberFormatException e) {
            log.d(e);
        }
        // Values above 100 are capped. For a full size of 200x100, "150%" gives 200x100 and "50%"
        // gives 100x50, and the casts drop any fraction.
        if (per > 100) {
            per = 100;
        }
        this.width = (int) (fullWidth * per / 100);
        this.height = (int) (fullHeight * per / 100);
        init(this.width, this.height);
    }

    private void init(int width, int height) {
        this.width = width;
        this.height = height;
        // A zero height gives an aspect ratio of 0 instead of a division by zero.
        if (height == 0) {
            this.aspectRatio = 0;
        } else {
            this.aspectRatio = (double) width / height;
        }
        this.area = width * height;
    }

    public int getArea() {
        return area;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
