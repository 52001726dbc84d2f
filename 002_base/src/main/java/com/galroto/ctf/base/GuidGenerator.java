package com.galroto.ctf.base;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This guid generator generates global unique ids for the different kind of
 * entities of categoryone.
 */
public class GuidGenerator {

  /**
   * The "state" of this class is a simple counter, accessed through newGuid() only.
   */
  private static AtomicInteger smCounter = new AtomicInteger();

  public static final int TYPE_CODE_START = 0;

  public static final int TYPE_CODE_LENGTH = 4;

  public static final int TYPE_CODE_END =  TYPE_CODE_START + TYPE_CODE_LENGTH;

  public static final int GUID_BASE_START = TYPE_CODE_END;

  public static final int GUID_BASE_LENGTH = 24;

  public static final int GUID_BASE_END = GUID_BASE_START + GUID_BASE_LENGTH;

  /**
   * 4 + 24 = 28, which matches newGuid's output: 4 type characters, 1 counter digit, 16 UUID hex
   * digits and 7 counter hex digits.
   */
  public static final int LENGTH = TYPE_CODE_LENGTH + GUID_BASE_LENGTH;

  /**
   * Index of the GUID where the hash code section begins.
   */
  public static final int GUID_HASH_BEGIN = 12;

  /**
   * Index of the GUID where the hash code section ends.
   */
  public static final int GUID_HASH_END = LENGTH;

  /**
   * Validate the type code.
   * @param typeCode The type code
   * @throws IllegalArgumentException If the type code is invalid
   */
  private static void validateTypeCode(String typeCode) {
    if (typeCode == null) {
      throw new IllegalArgumentException("GUID type not specified.");
    } else if (typeCode.length() != TYPE_CODE_LENGTH) {
      String message = "Invalid GUID type \"" + typeCode + "\" specified.";
      throw new IllegalArgumentException(message);
    }
  }

  /**
   * Create a unique id.
   * @return The newly created id
   */
  public static String newGuid() {
    return newGuid("guid");
  }

  /**
   * Create a unique id for a specified entity type.
   * @param typeCode The type code for the new id
   * @return The newly created id
   */
  public static String newGuid(String typeCode) {
    // Throws IllegalArgumentException for null or any length other than 4; the default "guid"
    // passes.
    validateTypeCode(typeCode);
    StringBuilder buffer = new StringBuilder();
    buffer.append(typeCode);
    UUID uuid = UUID.randomUUID();

    // The counter reaches Integer.MIN_VALUE only by wrapping past Integer.MAX_VALUE, and it is
    // reset before it is read, so the digit below is 0-9.
    smCounter.compareAndSet(Integer.MIN_VALUE,0);//make sure all values for counter are positive
    // Next digit: counter modulo 10
    buffer.append(smCounter.get()%10);

    // 16 digits: the least significant bits of the UUID, in hex
    buffer.append(paddTo(Long.toHexString(uuid.getLeastSignificantBits()), 16, "0"));

    // 7 digits: the counter
    buffer.append(paddTo(Integer.toHexString(smCounter.incrementAndGet()), 7, "0"));

    return buffer.toString();
  }

  /**
   * Pads the input on the left up to the given length, keeping only the
   * rightmost characters if it is longer.
   */
  private static String paddTo(String input, int length, String padWith) {
    // Prepends padWith until the input is long enough, then trims from the left; for example,
    // paddTo("a3", 5, "0") gives "000a3" and paddTo("123456789", 7, "0") gives "3456789".
    while(input.length()<length) {
      input = padWith + input;
    }
    if(input.length()>length) {
      input = input.substring(input.length() - length);
    }
    return input;
  }
}
