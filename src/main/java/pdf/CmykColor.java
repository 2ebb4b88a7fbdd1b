/*
 * Represents a color by its cyan, magenta, yellow and black components, passing an RGB-style
 * triple to Color2 and keeping the four normalized CMYK values for equality, hashing and the
 * getters.
 */
package pdf;

public class CmykColor extends Color2 {
    float cyan, magenta, yellow, black;

    public CmykColor(float cyan, float magenta, float yellow, float black) {
        // The base triple is computed from the raw arguments before normalize runs: for example,
        // cyan 0.2 and black 0.3 give a first component of 1-0.2-0.3 = 0.5.
        super(TYPE_CMYK, 1-cyan-black, 1-magenta-black, 1-yellow-black);
        this.cyan = normalize(cyan);
        this.magenta = normalize(magenta);
        this.yellow = normalize(yellow);
        this.black = normalize(black);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CmykColor)) {
            return false;
        }
        CmykColor cmyk = (CmykColor) o;
        return cyan == cmyk.cyan && magenta == cmyk.magenta && yellow == cmyk.yellow && black == cmyk.black;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(cyan) ^ Float.floatToIntBits(magenta) ^ Float.floatToIntBits(yellow) ^ Float.floatToIntBits(black);
    }

    public float getBlack() {
        return black;
    }

    public float getCyan() {
        return cyan;
    }

    public float getMagenta() {
        return magenta;
    }

    public float getYellow() {
        return yellow;
    }
}
