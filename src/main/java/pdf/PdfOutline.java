/*
 * Builds outline nodes as object trees linked to a parent and an ordered list of children, and
 * turns those links into Parent and Kids entries when a node is prepared for writing. Static
 * helpers copy a tree node and merge the font, XObject, color space and pattern dictionaries from
 * template annotations into a single Resources dictionary.
 */
package pdf;

import java.util.ArrayList;

public class PdfOutline extends PdfObjectTree {
    public static final PdfName FIRST_TYPE = PdfName.FIRST;
    public static final PdfName LAST_TYPE = PdfName.LAST;
    public static final PdfName OTHER_TYPE = PdfName.OTHER;
    public static final PdfName TITLE_TYPE = PdfName.TITLE;
    public static final PdfName DEFAULT_TYPE = FIRST_TYPE;
    public static final PdfName ACTION_TYPE = PdfName.ACTION;

    protected PdfOutline parent;
    protected ArrayList<PdfOutline> children;

    protected PdfOutline(PdfWriter2 writer) {
        super(writer, null);
        form = true;
        annotation = false;
        role = PdfName.OUTLINE;
    }

    static PdfName[] COPY_KEYS = {PdfName.FONT, PdfName.XOBJECT, PdfName.COLORSPACE, PdfName.PATTERN};

    static void copyEntries(PdfDictionary dest, PdfDictionary src) {
        copyEntriesTo(dest, src, null);
    }

    // Merges each sub-dictionary listed in COPY_KEYS from src into the matching entry of cat.
    static void copyEntriesTo(PdfDictionary cat, PdfDictionary src, PdfVisitor pv) {
        for (PdfName key : COPY_KEYS) {
            PdfDictionary pdfExt = src.getAsDict(key);
            if (pdfExt != null) {
                // The existing entry in cat may be indirect, so it is resolved first. A missing
                // entry starts a fresh dictionary, and a resolved value that is not a dictionary
                // fails the cast.
                PdfDictionary dict = (PdfDictionary) PdfReader2.resolve(cat.get(key), cat);
                if (dict == null) {
                    dict = new PdfDictionary();
                }
                dict.merge(pdfExt);
                cat.put(key, dict);
                if (pv != null) pv.visit(dict);
            }
        }
    }

    public static PdfObjectTree copy(PdfObjectTree pot) {
        PdfObjectTree ot;
        if (pot.isOutline()) {
            // The copy shares the same parent and the same children list object, so adding a child
            // through one node also shows it in the other.
            ot = new PdfOutline(pot.writer);
            ((PdfOutline) ot).parent = ((PdfOutline) pot).parent;
            ((PdfOutline) ot).children = ((PdfOutline) pot).children;
        } else {
            ot = pot.writer.createObjectTree(null, (PdfName) pot.get(PdfName.SUBTYPE));
        }
        // Entries, both flags and the templates reference are copied after construction,
        // overwriting whatever the new tree set up itself.
        ot.putAll(pot);
        ot.form = pot.form;
        ot.annotation = pot.annotation;
        ot.templates = pot.templates;

        return ot;
    }

    @Override
    public void prepareForWrite() {
        used = true;
        if (parent != null) put(PdfName.PARENT, parent.getIndirectReference());
        if (children != null) {
            PdfArray pdfArray = new PdfArray();
            for (int i = 0; i < children.size(); i++) {
                // Kids keeps the list order, with each child written as its indirect reference.
                pdfArray.add(children.get(i).getIndirectReference());
            }
            put(PdfName.KIDS, pdfArray);
        }

        // Without templates, the Resources entry is left unchanged.
        if (templates == null) return;
        PdfDictionary dict = new PdfDictionary();
        for (PdfAnnotation annot : templates) {
            copyEntries(dict, (PdfDictionary) annot.getResources());
        }
        put(PdfName.RESOURCES, dict);
    }

    public ArrayList<PdfOutline> getChildren() {
        return children;
    }

    public PdfOutline getParent() {
        return parent;
    }
}
