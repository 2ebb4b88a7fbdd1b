// Stand-in for ZBar's Android binding (net.sourceforge.zbar): not served by any registry. Scans the
// grey plane of an Image with ZXing (com.google.zxing:core) in place of the native zbar library.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {

    private final List<Symbol> results = new ArrayList<>();

    public ImageScanner() {
    }

    /** Density settings only tune the native scanner; the ZXing decoder needs none. */
    public void setConfig(int symbology, int config, int value) {
    }

    /** Answers the number of codes found; getResults() then holds them. */
    public int scanImage(Image image) {
        results.clear();
        if (image.data == null || image.data.length < image.width * image.height) {
            return 0;
        }
        int left = Math.max(0, Math.min(image.cropX, image.width - 1));
        int top = Math.max(0, Math.min(image.cropY, image.height - 1));
        int w = Math.max(1, Math.min(image.cropWidth, image.width - left));
        int h = Math.max(1, Math.min(image.cropHeight, image.height - top));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width,
                    image.height, left, top, w, h, false);
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            results.add(new Symbol(result.getText()));
        } catch (ReaderException | IllegalArgumentException e) {
            // nothing found in this frame
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return new SymbolSet(new ArrayList<>(results));
    }
}
