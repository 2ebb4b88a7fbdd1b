/*
 * Decodes raw received bytes into a ProtocalModel using fixed offsets: the head at bytes 0-1, one
 * byte each for package type, type, port, bit and version at 2-6, reserved bytes at 7-9 and length
 * bytes at 10-13.
 */
package com.evbelor.lib_ft800.xobject;

import com.evbelor.lib_ft800.config.Constant;
import com.evbelor.lib_ft800.data.ProtocalModel;
import com.evbelor.lib_ft800.utils.ByteUtils;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class ProtocolParser {
  public static final ProtocolParser INSTANCE = new ProtocolParser();

  private ProtocolParser() {
  }

  /** Splits a frame into its header fields, payload and trailing 4-byte CRC; returns null if the head does not match. */
  public final ProtocalModel parse(byte[] data) {
    ProtocalModel model;
    // A frame under 14 bytes, or one with a different head, yields null, so callers must check for
    // null.
    if (data.length >= 14 && data[0] == Constant.INSTANCE.getHead()[0] && data[1] == Constant.INSTANCE.getHead()[1]) {
      byte[] head = new byte[]{data[0], data[1]};
      byte pkg_type = data[2];
      byte TYPE = data[3];
      byte PORT = data[4];
      byte BIT = data[5];
      byte VERSION = data[6];
      byte[] RESERVER = new byte[]{data[7], data[8], data[9]};
      byte[] LENGTH = new byte[]{data[10], data[11], data[12], data[13]};
      int SIZE = ByteUtils.INSTANCE.bytesToInt(LENGTH, 0);
      // The payload is everything after byte 14 except the last four bytes; a 20-byte frame gives
      // bytes 14-15, while frames of 14 to 18 bytes give an empty payload.
      byte[] DATA = CollectionsKt.toByteArray(CollectionsKt.dropLast(ArraysKt.drop(data, 14), 4));
      // For a frame of 14 to 17 bytes, these four bytes overlap the header fields.
      byte[] CRC = CollectionsKt.toByteArray(ArraysKt.takeLast(data, 4));
      model = new ProtocalModel(head, pkg_type, TYPE, PORT, BIT, VERSION, RESERVER, LENGTH, DATA, CRC);
    } else {
      model = null;
    }

    return model;
  }
}
