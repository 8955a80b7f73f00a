/*
 * Value object for AttrRes.OsDetails with a release string, a code name and a rooted flag, all
 * fixed at construction. A null for either string throws NullPointerException.
 */
package os;

import java.util.Objects;

final class OsData extends AttrRes.OsDetails {

  private final String osRelease;
  private final String osCodeName;
  private final boolean rooted;

  OsData(String osRelease, String osCodeName, boolean rooted) {

    Objects.requireNonNull(osRelease, "Null osRelease");
    this.osRelease = osRelease;

    Objects.requireNonNull(osCodeName, "Null osCodeName");
    this.osCodeName = osCodeName;

    this.rooted = rooted;
  }

  @Override
  public boolean isRooted() {
    return rooted;
  }

  @Override
  public String getOsCodeName() {
    return osCodeName;
  }

  @Override
  public String getOsRelease() {
    return osRelease;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the getters, so an object of another OsDetails type with equal values is
    // equal too. That type's hashCode must mix the same values the same way for hash-based
    // collections to work.
    if (o instanceof AttrRes.OsDetails) {
      AttrRes.OsDetails that = (AttrRes.OsDetails) o;
      return this.osRelease.equals(that.getOsRelease())
               && this.osCodeName.equals(that.getOsCodeName())
               && this.rooted == that.isRooted();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, multiplies by 1000003 before XOR-ing in each field, and uses 1231 and 1237 for
    // the boolean, as Boolean.hashCode does.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= osRelease.hashCode();
    h$ *= 1000003;
    h$ ^= osCodeName.hashCode();
    h$ *= 1000003;
    h$ ^= rooted ? 1231 : 1237;
    return h$;
  }

  @Override
  public String toString() {
    return "OsData{"
        + "osRelease=" + osRelease + ", "
        + "osCodeName=" + osCodeName + ", "
        + "isRooted=" + rooted
        + "}";
  }
}
