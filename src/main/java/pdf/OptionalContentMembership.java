/*
 * Holds an optional content membership dictionary that serves as its own PDF object, with the
 * standard AllOn, AnyOn, AnyOff and AllOff policy names.
 */
package pdf;

public class OptionalContentMembership extends PdfDictionary implements PdfMembership {
    public static final PdfName ALL_ON = new PdfName("AllOn");
    public static final PdfName ANY_ON = new PdfName("AnyOn");
    public static final PdfName ANY_OFF = new PdfName("AnyOff");
    public static final PdfName ALL_OFF = new PdfName("AllOff");

    PdfDocument2 ocgs;

    @Override
    public PdfObject toPdfObject() {
        // No conversion is needed because the membership is already a PdfDictionary.
        return this;
    }

    @Override
    public PdfDocument2 getOcgs() {
        return ocgs;
    }
}
