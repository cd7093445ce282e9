/*
 * Groups two data characters and a finder pattern into one immutable value whose equality and hash
 * cover all three fields. Only the second character may be null.
 */
package app.barcode;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class ExpandedPair {

  public final DataCharacter first;
  public final DataCharacter second;
  public final FinderPattern finderPattern;



  public ExpandedPair(DataCharacter first, DataCharacter second, FinderPattern finderPattern) {
    this.first = first;
    this.second = second;
    this.finderPattern = finderPattern;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof ExpandedPair)) {
      return false;
    }
    ExpandedPair that = (ExpandedPair) o;
    // Only second is null-checked, because first and finderPattern are called directly here. A
    // null in either of those throws.
    return first.equals(that.first) &&
        (second == null ? that.second == null : second.equals(that.second)) &&
        finderPattern.equals(that.finderPattern);
  }

  @Override
  public final int hashCode() {
    // XOR of the three field hashes, where a null second adds 0, so pairs that are equal hash
    // alike.
    return first.hashCode() ^
        (second == null ? 0 : second.hashCode()) ^
        finderPattern.hashCode();
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("[ ").append(first).append(" , ").append(second).append(" : ");
    // The finder pattern is printed as its numeric value, or as "null" when absent.
    return builder.append(finderPattern == null ? "null" : Integer.valueOf(finderPattern.getValue()))
        .append(" ]").toString();
  }

}
