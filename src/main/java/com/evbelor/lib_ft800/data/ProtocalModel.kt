/*
 * Holds one frame split into head, single-byte header fields, reserve, length, data and crc.
 * toString prints the byte-array fields as hex through ByteUtils and the single bytes as signed
 * integers.
 */
package com.evbelor.lib_ft800.data

import com.evbelor.lib_ft800.utils.ByteUtils

data class ProtocalModel(
    val head:ByteArray,
    val protocalVersion:Byte,
    val id:Byte,
    val type:Byte,
    val  control:Byte,
    val port:Byte,
    val reserve:ByteArray,
    val length:ByteArray,
    val data:ByteArray,
    val crc:ByteArray
){
    /**
     * Overridden because the data-class default would print array references instead of contents,
     * and a byte of 0xFF shows here as -1.
     */
    override fun toString(): String {
        return "ProtocalModel(" +
                "head=${ByteUtils.INSTANCE.bytetohex(head)}, " +
                "protocalVersion=${protocalVersion.toInt()}, " +
                "id=${id.toInt()}, " +
                "type=${type.toInt()}, " +
                "control=${control.toInt()}, " +
                "port=${port.toInt()}, " +
                "reserve=${ByteUtils.INSTANCE.bytetohex(reserve)}, " +
                "length=${ByteUtils.INSTANCE.bytetohex(length)}, " +
                "data=${ByteUtils.INSTANCE.bytetohex(data)}, " +
                "crc=${ByteUtils.INSTANCE.bytetohex(crc)})"
    }
}
