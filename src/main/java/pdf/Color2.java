package pdf;

import com.itextpdf.text.pdf.ExtendedColor;

/**
 * Base of the colour classes here (GrayColor type 1, CmykColor type 2): an iText ExtendedColor
 * whose components the subclasses keep normalized to 0..1.
 */
public abstract class Color2 extends ExtendedColor {
    public Color2(int type, float red, float green, float blue) {
        super(type, normalize(red), normalize(green), normalize(blue));
    }

    /** Clamps a colour component to 0..1. */
    protected static float normalize(float value) {
        if (value < 0f) {
            return 0f;
        }
        if (value > 1f) {
            return 1f;
        }
        return value;
    }
}
