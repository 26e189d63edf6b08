/*
 * Width and height pair fixed at construction; neither value can change afterwards, so one
 * instance can serve many requests.
 */
package tv.zenlemex.core.image.options;

/**
 * Target size in pixels; Integer.MIN_VALUE keeps the original size.
 */
public class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
