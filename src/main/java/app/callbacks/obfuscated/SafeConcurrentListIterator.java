/*
 * Iterates a SafeConcurrentList over a copy taken at construction, so later edits to the list do
 * not disturb an iteration in progress. Size and snapshot are captured together under the list's
 * lock. next walks the snapshot and hands it back through finishIteration once the last element is
 * read, while remove deletes the last returned element from the live list.
 */
package app.callbacks.obfuscated;

import com.syrino.android.models.utils.SafeConcurrentList;

import java.util.Iterator;

public final class SafeConcurrentListIterator implements Iterator {
    public final SafeConcurrentList list;
    public final int size;
    public final Object[] snapshot;
    public int index;
    public Object current;

    public SafeConcurrentListIterator(SafeConcurrentList safeConcurrentList) {
        this.list = safeConcurrentList;
        // Reading both values under one lock keeps the size and the snapshot consistent with each
        // other.
        synchronized (SafeConcurrentList.lockOf(safeConcurrentList)) {
            this.size = safeConcurrentList.size();
            this.snapshot = SafeConcurrentList.snapshotOf(safeConcurrentList);
        }
    }

    @Override
    public final boolean hasNext() {
        // For an empty list, hasNext is false from the start, so next never runs and
        // finishIteration is not reached from this iterator.
        return this.index < this.size;
    }

    @Override
    public final Object next() {
        SafeConcurrentList safeConcurrentList = this.list;
        int i = this.size;
        Object[] objArr = this.snapshot;
        try {
            int i2 = this.index;
            this.index = i2 + 1;
            Object obj = objArr[i2];
            this.current = obj;
            return obj;
        } finally {
            // hand the snapshot back once the last element has been read
            if (this.index == i) {
                SafeConcurrentList.finishIteration(safeConcurrentList, objArr);
            }
        }
    }

    @Override
    public final void remove() {
        Object obj = this.current;
        // A null current, meaning nothing has been returned yet or the element itself was null,
        // leaves the list unchanged.
        if (obj != null) {
            int i = this.index - 1;
            synchronized (SafeConcurrentList.lockOf(this.list)) {
                SafeConcurrentList safeConcurrentList = this.list;
                // Example: after two next calls index is 2 and i is 1. If position 1 still holds
                // the same object by identity, it is removed by index; otherwise earlier edits
                // have shifted it, and removal falls back to the object itself.
                if (i < safeConcurrentList.size() && safeConcurrentList.get(i) == this.current) {
                    safeConcurrentList.remove(i);
                } else {
                    safeConcurrentList.remove(obj);
                }
            }
        }
    }
}
