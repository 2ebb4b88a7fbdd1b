/*
 * Represents a single gray level, passing it as all three base components to Color2 and using the
 * normalized level for equality and hashing.
 */
package pdf;

public class GrayColor extends Color2 {
    public static final GrayColor BLACK = new GrayColor(0.0f);
    public static final GrayColor WHITE = new GrayColor(1.0f);

    private float gray;

    public GrayColor(float gray) {
        super(TYPE_GRAY, gray, gray, gray);
        this.gray = normalize(gray);
    }

    public GrayColor(int gray) {
        // Scales a 0-255 level to a float: for example, 51 becomes 0.2.
        this(gray / 255.0f);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GrayColor && ((GrayColor) o).gray == gray;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(gray);
    }

    public float getGray() {
        return gray;
    }
}
