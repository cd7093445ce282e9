/*
 * Adapts an ArrayList of String to the Bouncy Castle StringList interface. The add and set
 * overrides delegate straight to ArrayList, and both toStringArray methods copy elements into a
 * new array.
 */
package strings;

import java.util.ArrayList;

import org.bouncycastle.util.StringList;

public final class StringArrayList extends ArrayList<String> implements StringList {
   @Override
   public void add(int n, String s) {
      super.add(n, s);
   }

   @Override
   public String set(int n, String s) {
      return super.set(n, s);
   }

   @Override
   public String[] toStringArray() {
      String[] sArray = new String[this.size()];
      for(int i = 0; i != sArray.length; ++i) {
         sArray[i] = this.get(i);
      }
      return sArray;
   }

   @Override
   public boolean add(String s) {
      return super.add(s);
   }

   @Override
   public String[] toStringArray(int n, int n2) {
      // The array is always n2 - n long, so a list of size 3 with the range 1 to 5 gives two
      // elements followed by two nulls.
      String[] sArray = new String[n2 - n];
      for(int i = n; i != this.size() && i != n2; ++i) {
         sArray[i - n] = this.get(i);
      }
      return sArray;
   }
}
