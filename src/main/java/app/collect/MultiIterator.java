/*
 * Iterates in one of two modes, over a Google ArrayMap or over a SmartList, and reads private
 * library state through PrivateMembers. In map mode, cursor and consumed together track the last
 * returned index so that remove can delete it and stay in step with the shifted entries. In list
 * mode, the element comes from SmartList's myElem field. checkModCount runs on next and remove and
 * fails fast if the list changed since the iterator was built. CollectionView kind 0 creates the
 * map mode.
 */
package app.collect;

import app.reflect.PrivateMembers;

import com.google.api.client.util.ArrayMap;

import java.util.AbstractList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.reflect.jvm.internal.impl.utils.SmartList;

/**
 * Has two modes fixed by the constructor. Kind 0 walks an ArrayMap by index; kind 1 yields the
 * SmartList's single element at most once.
 */
public final class MultiIterator implements Iterator {
    public final int kind;

    public final Object source;

    /**
     * In map mode this is the index of the next entry to return.
     */
    public int cursor;

    /**
     * In map mode it is true when there is no returned entry left to remove: next clears it and
     * remove sets it. In list mode it becomes true once the element has been returned.
     */
    public boolean consumed;

    public MultiIterator(SmartList smartList) {
        this.kind = 1;
        this.source = smartList;
        // For kind 1, cursor holds the SmartList's modCount from creation time, and checkModCount
        // compares the current modCount against it.
        this.cursor = (int) PrivateMembers.get(smartList, AbstractList.class, "modCount");
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.cursor < ((ArrayMap) this.source).size();
            default:
                return !this.consumed;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                // With size 3 and cursor 2, this returns a CustomItemCheckboxContent for index 2
                // and moves cursor to 3, so hasNext then reports false.
                int index = this.cursor;
                ArrayMap arrayMap = (ArrayMap) this.source;
                if (index == arrayMap.size()) {
                    throw new NoSuchElementException();
                }
                this.cursor = index + 1;
                this.consumed = false;
                return new CustomItemCheckboxContent(arrayMap, index);
            default:
                if (this.consumed) {
                    throw new NoSuchElementException();
                }
                this.consumed = true;
                checkModCount();
                return PrivateMembers.get(this.source, SmartList.class, "myElem");
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                // Removes the entry that next returned last, at cursor - 1, then steps cursor back
                // so the entry now at that index comes next. Before any next call, index is -1;
                // after a remove, consumed is true. Both cases throw.
                int index = this.cursor - 1;
                if (this.consumed || index < 0) {
                    throw new IllegalArgumentException();
                }
                ((ArrayMap) this.source).remove(index);
                this.cursor--;
                this.consumed = true;
                return;
            default:
                // In list mode, remove clears the SmartList once the modCount check passes.
                checkModCount();
                ((SmartList) this.source).clear();
                return;
        }
    }

    public MultiIterator(ArrayMap arrayMap) {
        this.kind = 0;
        this.source = arrayMap;
    }

    /**
     * The snapshot taken in the constructor is compared with the list's current modCount. For
     * example, a snapshot of 4 against a current 5 throws, and the message shows both numbers.
     */
    public void checkModCount() {
        SmartList smartList = (SmartList) this.source;
        int modCount = (int) PrivateMembers.get(smartList, AbstractList.class, "modCount");
        int expected = this.cursor;
        if (modCount != expected) {
            throw new ConcurrentModificationException("ModCount: " + PrivateMembers.get(smartList, AbstractList.class, "modCount") + "; expected: " + expected);
        }
    }
}
