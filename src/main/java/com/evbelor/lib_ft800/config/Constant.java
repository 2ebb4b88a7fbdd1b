/*
 * Holds the protocol constants and the shared frame settings for the printer link. Nested holders
 * group the byte codes: package types, command bytes with a four-byte command head, result codes,
 * printer model numbers and one error code. The outer class keeps the frame header parts: a fixed
 * two-byte head, a three-byte update head and the version byte, plus reserved, length, bit and
 * port values that setters can replace. These fields are static, so every caller going through
 * INSTANCE reads and writes the same values. The head, the three reserved bytes and the four
 * length bytes have the same sizes as the fields ProtocolParser reads.
 */
package com.evbelor.lib_ft800.config;

public final class Constant {
  public static final Constant INSTANCE;

  /**
   * Two-byte frame start; ProtocolParser accepts a frame only when its first two bytes equal
   * these, and getHead hands out this same array.
   */
  private static final byte[] Head;

  /**
   * Returned by getUpdateHead; unlike Head it has three bytes, and nothing in this class joins the
   * two.
   */
  private static final byte[] UpdateHead;


  /**
   * Three zero bytes until setFC_RESERVER swaps in another array; the setter stores the caller's
   * array as is, with no length check.
   */
  private static byte[] FC_RESERVER;

  /**
   * Stays 0, the byte default, until setFC_BIT runs, because the static block never assigns it.
   */
  private static byte FC_BIT;

  /**
   * Four zero bytes at start; setFC_LENGTH replaces the whole array with the caller's own, so
   * later edits to that array show up here.
   */
  private static byte[] FC_LENGTH;

  public static final byte FC_VERSION = (byte) 1;

  static {
    // INSTANCE is built before the arrays are filled, which is harmless because the constructor
    // reads no fields.
    Constant instance = new Constant();
    INSTANCE = instance;
    Head = new byte[]{(byte) 27, (byte) 26};
    UpdateHead = new byte[]{(byte) 27, (byte) 28, (byte) 38};
    FC_RESERVER = new byte[]{(byte) 0, (byte) 0, (byte) 0};
    FC_LENGTH = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0};
  }

  public final byte getFC_BIT() {
    return FC_BIT;
  }

  public final byte[] getFC_LENGTH() {
    return FC_LENGTH;
  }

  public final byte getFC_PORT() {
    return FC_PORT;
  }

  public final byte[] getFC_RESERVER() {
    return FC_RESERVER;
  }

  /**
   * Returns the shared array, not a copy, so writing into it changes the head for every caller,
   * including the check in ProtocolParser.
   */
  public final byte[] getHead() {
    return Head;
  }

  public final byte[] getUpdateHead() {
    return UpdateHead;
  }

  public final void setFC_BIT(byte bit) {
    FC_BIT = bit;
  }

  public final void setFC_LENGTH(byte[] length) {
    FC_LENGTH = length;
  }

  public final void setFC_PORT(byte port) {
    FC_PORT = port;
  }

  public final void setFC_RESERVER(byte[] reserver) {
    FC_RESERVER = reserver;
  }

  /**
   * Declared after its accessors, which Java allows; it stays 0 until setFC_PORT runs.
   */
  private static byte FC_PORT;

  private Constant() {
  }

  /**
   * Empty holder with only its singleton; it defines no command values of its own.
   */
  public static final class CMD {
    public static final CMD INSTANCE = new CMD();

    private CMD() {
    }
  }

  /**
   * Package-type codes 0 to 4; as static final primitives with constant values, the compiler
   * copies them into the code that uses them.
   */
  public static final class FC_TYPE {
    public static final FC_TYPE INSTANCE;
    public static final byte PKG_AUTO_RECV = 3;
    public static final byte PKG_CMD = 1;
    public static final byte PKG_DATA = 2;
    public static final byte PKG_HANDS = 0;
    public static final byte PKG_TRANS = 4;

    static {
      INSTANCE = new FC_TYPE();
    }

    private FC_TYPE() {
    }
  }

  /**
   * Single error value; its getCode returns 1001.
   */
  public enum ErrorCode {
    Error(1001);

    private final int code;

    private ErrorCode(int code) {
      this.code = code;
    }

    public final int getCode() {
      return this.code;
    }
  }

  /**
   * Command codes: each GET request from 3 to 17 is odd and its SENT counterpart is the next
   * number up, e.g. PRT_GET_TEMP 17 pairs with PRT_SENT_TEMP 18; PRT_SENT_BTNAME 19 has no GET
   * partner.
   */
  public interface CommandByte {
    byte PRT_FEED_LINE = 20;
    byte PRT_FIRMWARE_DATA = 1;
    byte PRT_GET_BAT_STATUS = 15;
    byte PRT_GET_BT_MAC = 7;
    byte PRT_GET_MODEL = 5;
    byte PRT_GET_SN = 9;
    byte PRT_GET_STATUS = 11;
    byte PRT_GET_TEMP = 17;
    byte PRT_GET_VERSION = 3;
    byte PRT_GET_VOLTAGE = 13;
    byte PRT_PRINT_DATA = 0;
    byte PRT_SENT_BAT_STATUS = 16;
    byte PRT_SENT_BTNAME = 19;
    byte PRT_SENT_BT_MAC = 8;
    byte PRT_SENT_MODEL = 6;
    byte PRT_SENT_SN = 10;
    byte PRT_SENT_STATUS = 12;
    byte PRT_SENT_TEMP = 18;
    byte PRT_SENT_VERSION = 4;
    byte PRT_SENT_VOLTAGE = 14;
    byte PRT_USB_UPDATE_FIRMWARE = 2;
    Companion COMPANION = Constant.CommandByte.Companion.INSTANCE;

    /**
     * Repeats every command value as a class constant and adds CMD_HEAD; code reaches it through
     * COMPANION.
     */
    public static final class Companion {
      static final Companion INSTANCE;
      /**
       * Four-byte command head; getCMD_HEAD returns this shared array itself.
       */
      private static final byte[] CMD_HEAD;
      public static final byte PRT_FEED_LINE = 20;
      public static final byte PRT_FIRMWARE_DATA = 1;
      public static final byte PRT_GET_BAT_STATUS = 15;
      public static final byte PRT_GET_BT_MAC = 7;
      public static final byte PRT_GET_MODEL = 5;
      public static final byte PRT_GET_SN = 9;
      public static final byte PRT_GET_STATUS = 11;
      public static final byte PRT_GET_TEMP = 17;
      public static final byte PRT_GET_VERSION = 3;
      public static final byte PRT_GET_VOLTAGE = 13;
      public static final byte PRT_PRINT_DATA = 0;
      public static final byte PRT_SENT_BAT_STATUS = 16;
      public static final byte PRT_SENT_BTNAME = 19;
      public static final byte PRT_SENT_BT_MAC = 8;
      public static final byte PRT_SENT_MODEL = 6;
      public static final byte PRT_SENT_SN = 10;
      public static final byte PRT_SENT_STATUS = 12;
      public static final byte PRT_SENT_TEMP = 18;
      public static final byte PRT_SENT_VERSION = 4;
      public static final byte PRT_SENT_VOLTAGE = 14;
      public static final byte PRT_USB_UPDATE_FIRMWARE = 2;

      static {
        Companion instance = new Companion();
        INSTANCE = instance;
        CMD_HEAD = new byte[]{(byte) 18, (byte) 52, (byte) 86, (byte) 120};
      }

      public final byte[] getCMD_HEAD() {
        return CMD_HEAD;
      }

      private Companion() {
      }
    }
  }

  /**
   * Model numbers exposed only through getters on INSTANCE; no setters exist, so they keep the
   * values set during class loading.
   */
  public static final class PrinterType {
    public static final PrinterType INSTANCE;
    private static final int FT800;
    private static int FT200;
    private static int MT810;

    static {
      FT800 = 0;
      PrinterType instance = new PrinterType();
      INSTANCE = instance;
      FT200 = 1;
      MT810 = 1;
    }

    private PrinterType() {
    }

    public final int getFT200() {
      return FT200;
    }

    public final int getFT800() {
      return FT800;
    }

    public final int getMT810() {
      return MT810;
    }
  }

  /**
   * Result status bytes: SUCCESS is 0 and FAIL is 1, then the CRC, format and busy errors are 2, 3
   * and 4.
   */
  public static final class RESULT {
    public static final RESULT INSTANCE;
    private static byte ERROR_BUSY;
    private static byte ERROR_CRC;
    private static byte ERROR_FORMART;
    private static byte FAIL;
    private static final byte SUCCESS;

    static {
      SUCCESS = (byte) 0;
      RESULT instance = new RESULT();
      INSTANCE = instance;
      FAIL = (byte) 1;
      ERROR_CRC = (byte) 2;
      ERROR_FORMART = (byte) 3;
      ERROR_BUSY = (byte) 4;
    }

    private RESULT() {
    }

    public final byte getERROR_BUSY() {
      return ERROR_BUSY;
    }

    public final byte getERROR_CRC() {
      return ERROR_CRC;
    }

    public final byte getERROR_FORMART() {
      return ERROR_FORMART;
    }

    public final byte getFAIL() {
      return FAIL;
    }

    public final byte getSUCCESS() {
      return SUCCESS;
    }
  }
}
