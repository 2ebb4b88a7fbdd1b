/*
 * Stand-in for the libiconv.so that the ZBar library ships beside its decoder: zbar/CaptureActivity loads
 * it by name in its static initializer. The ZBar stand-in (stubs/src/main/java/net/sourceforge/zbar)
 * decodes in Java, so nothing in this library is called; the build compiles it for the tests' JVM.
 */
int iconv_stand_in_loaded = 1;
