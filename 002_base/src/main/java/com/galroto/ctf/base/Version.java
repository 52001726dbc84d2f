/*
 * Holds an immutable four-part version (major, minor, sp, hotfix) whose constructor enforces
 * per-part ranges, so toLong can pack it into one non-negative long. All ordering methods and
 * compareTo compare those packed values. fromString builds instances from dotted text, while
 * equality and hashing use the four fields directly.
 */
package com.galroto.ctf.base;

/**
 * Version Class
 *
 */
public class Version implements Comparable<Version> {

  public static final int MAX_MAJOR = 127;
  public static final int MAX_MINOR = 127;
  public static final int MAX_SP = 32767;
  public static final int MAX_HOTFIX = Integer.MAX_VALUE;

  /**
   * Indexed by position in a dotted string, so fromString maps a "*" in slot i to MAX[i].
   */
  private static final int MAX[] = { MAX_MAJOR, MAX_MINOR, MAX_SP, MAX_HOTFIX };

  /**
   * Packs the version into a long (major, minor, sp, hotfix from high to low bits)
   * so versions can be compared numerically.
   */
  private long toLong() {
    return (major & 0x7fL) << 56 | (minor & 0x7fL) << 48 | (sp & 0x7fffL) << 32 | (hotfix & 0x7fffffffL);
  }

  /**
   * @return the major
   */
  public int getMajor() {
    return major;
  }

  /**
   * @return the minor
   */
  public int getMinor() {
    return minor;
  }

  /**
   * @return the sp
   */
  public int getSp() {
    return sp;
  }

  /**
   * @return the hotfix
   */
  public int getHotfix() {
    return hotfix;
  }

  private final int major;
  private final int minor;
  private final int sp;
  private final int hotfix;

  public Version(final int major, final int minor, final int sp, final int hotfix) {
    if (major < 0 || major > MAX_MAJOR) {
      throw new IllegalArgumentException("major");
    }
    if (minor < 0 || minor > MAX_MINOR) {
      throw new IllegalArgumentException("minor");
    }
    if (sp < 0 || sp > MAX_SP) {
      throw new IllegalArgumentException("sp");
    }
    // Hotfix needs no upper check since MAX_HOTFIX is Integer.MAX_VALUE.
    if (hotfix < 0) {
      throw new IllegalArgumentException("hotfix");
    }
    this.major = major;
    this.minor = minor;
    this.sp = sp;
    this.hotfix = hotfix;
  }

  public static Version fromString(String dottedDecimal) {
    // The "latest" check runs before trimming, and a null argument throws NullPointerException
    // here.
    if (dottedDecimal.equals("latest")) {
      return new Version(MAX_MAJOR, MAX_MINOR, MAX_SP, MAX_HOTFIX);
    } else {
      String[] versionSplit = dottedDecimal.trim().split("\\.");
      if (versionSplit.length < 2 || versionSplit.length > 4) {
        throw new IllegalArgumentException("Version specified (" + dottedDecimal
                + ") must be at least 2 numbers and no more than 4");
      }
      int[] versionNumbers = new int[4];
      for (int i = 0; i < versionSplit.length; i++) {
        if (versionSplit[i].equals("*")) {
          versionNumbers[i] = MAX[i];
        } else {
          versionNumbers[i] = Integer.parseInt(versionSplit[i]);
        }
      }
      return new Version(versionNumbers[0], versionNumbers[1], versionNumbers[2], versionNumbers[3]);
    }
  }

 
  @Override
  public String toString() {
    return major + "." + minor + "." + sp + "." + hotfix;
  }

  public boolean equalsIgnoringHotfix(Version other) {
    return (major == other.major) && ((minor == other.minor) && (sp == other.sp));
  }

  public boolean equals(Version other) {
    return (major == other.major) && ((minor == other.minor) && (sp == other.sp)) && (hotfix == other.hotfix);
  }

  public boolean isGreaterThanOrEquals(Version other) {
    return toLong() >= other.toLong();
  }

  public boolean isGreaterThan(Version other) {
    return toLong() > other.toLong();
  }

  public boolean isSmallerThan(Version other) {
    return toLong() < other.toLong();
  }

  public boolean isSmallerThanOrEquals(Version other) {
    return toLong() <= other.toLong();
  }

  public boolean isBetweenOrEqual(Version lower, Version upper) {
    return ((isGreaterThanOrEquals(lower)) && (isSmallerThanOrEquals(upper)));
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof Version) ? equals((Version) obj) : false;
  }

  @Override
  public int hashCode() {
    return major ^ minor ^ sp ^ hotfix;
  }

  @Override
  public int compareTo(Version version) {
    // Returns 0 only on field equality; otherwise the packed longs decide, which agree with equals
    // because packing is one-to-one within the field ranges.
    return (equals(version)) ? 0 : (isSmallerThan(version)) ? -1 : 1;
  }

}
