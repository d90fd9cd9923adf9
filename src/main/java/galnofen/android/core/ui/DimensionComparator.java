package galnofen.android.core.ui;

import java.util.List;

/**
 * Picks, among candidate dimensions, the one that best fills a requested size.
 */
public class DimensionComparator {
    private final List<Dimension> dimensions;

    public DimensionComparator(List<Dimension> dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * @return the candidate with the largest area that fits inside width x height, or null when
     *         none fits.
     */
    public Dimension getBestFitDimension(int width, int height) {
        Dimension bestFit = null;
        for (Dimension dimension : dimensions) {
            if (dimension.getWidth() <= width && dimension.getHeight() <= height
                    && (bestFit == null || dimension.getArea() > bestFit.getArea())) {
                bestFit = dimension;
            }
        }
        return bestFit;
    }
}
