// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android): not served by any
// registry. The parsed animation: here just the bytes read and where they came from.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final String source;
    private final byte[] data;

    SVGAVideoEntity(String source, byte[] data) {
        this.source = source;
        this.data = data;
    }
}
