package com.google.android.gms.internal.dtdi

import com.google.protobuf.ByteString
import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.WireFormat
import java.io.ByteArrayOutputStream
import java.util.TreeMap

/**
 * The protobuf-lite layer of the analytics records: a message, or its builder, holds its fields
 * encoded, by field number, and writes them in that order. Fields read from bytes keep their
 * encoding, so fields this layer does not know (the caller's own event fields) pass through.
 */
abstract class ProtoFields protected constructor(
  protected val fields: TreeMap<Int, ByteArray> = TreeMap(),
) {
  /** Returns the encoded size in bytes. */
  fun zzq(): Int = fields.values.sumOf { it.size }

  /** Writes the encoded message to [out]. */
  fun zzC(out: zzfn) {
    // TreeMap iterates in ascending field number, so output is in number order and zzq equals the
    // number of bytes written.
    fields.values.forEach { out.output.writeRawBytes(it) }
  }

  /** Sets field [number] to [value], replacing what it held. */
  protected fun set(number: Int, value: Any) {
    // Each field is encoded alone, with its tag. For example, set(1, 50) stores 08 32: tag (1 <<
    // 3) | 0, then the varint 50.
    val field = ByteArrayOutputStream()
    val out = CodedOutputStream.newInstance(field)
    // writeInt32 encodes a negative Int as 10 bytes.
    when (value) {
      is Int -> out.writeInt32(number, value)
      is Long -> out.writeInt64(number, value)
      is Boolean -> out.writeBool(number, value)
      is String -> out.writeString(number, value)
      is zzff -> out.writeBytes(number, value.bytes)
      is ProtoFields -> out.writeByteArray(number, value.fields.values.fold(ByteArray(0), ByteArray::plus))
      else -> throw IllegalArgumentException("no encoding for " + value.javaClass.name)
    }
    out.flush()
    // Replaces the whole entry, including every value a repeated field held.
    fields[number] = field.toByteArray()
  }

  companion object {
    /** Reads encoded fields by number; a repeated field keeps all its values, in order. */
    internal fun parse(bytes: ByteArray): TreeMap<Int, ByteArray> {
      val input = CodedInputStream.newInstance(bytes)
      val fields = TreeMap<Int, ByteArray>()
      // readTag returns 0 at the end of input, which ends the loop.
      var tag = input.readTag()
      while (tag != 0) {
        val field = ByteArrayOutputStream()
        val out = CodedOutputStream.newInstance(field)
        // skipField copies the field, tag included, to out, so the stored bytes re-encode it
        // unchanged.
        input.skipField(tag, out)
        out.flush()
        val number = WireFormat.getTagFieldNumber(tag)
        // Appending keeps every value of a repeated field, in input order.
        fields[number] = (fields[number] ?: ByteArray(0)) + field.toByteArray()
        tag = input.readTag()
      }
      return fields
    }
  }
}

/** An immutable byte string (a protobuf `bytes` value). */
class zzff private constructor(internal val bytes: ByteString) {
  fun zzq(): ByteArray = bytes.toByteArray()

  companion object {
    @JvmStatic
    fun zzm(bytes: ByteArray): zzff = zzff(ByteString.copyFrom(bytes))
  }
}

/** A protobuf output stream that writes into a byte array. */
class zzfn private constructor(internal val output: CodedOutputStream) {
  /** Checks that the array was filled exactly. */
  fun zzD() {
    output.checkNoSpaceLeft()
  }

  companion object {
    @JvmStatic
    fun zzC(bytes: ByteArray): zzfn = zzfn(CodedOutputStream.newInstance(bytes))
  }
}
