/*
 * A java.util.Set view over one of several unrelated backing objects, where the int kind passed at
 * construction decides how every override casts and reads backing. Each operation is a switch on
 * kind: 0 and the default read a Google or androidx ArrayMap, 1 reads an object's fields through
 * ClassInfo, 2 and 3 expose graph edges as EndpointPairs, 4 wraps a MapBackedCollection's map, 5
 * to 7 delegate to map-like backings, and 8 counts jsoup data attributes. Any operation a kind
 * does not handle falls back to AbstractSet, which works through this class's iterator() and
 * size(). A kind that does not match the backing's runtime type fails with ClassCastException on
 * first use.
 */
package app.collect;

import app.reflect.PrivateMembers;

import app.functions.TransformFunction;
import app.graph.AttachClickListener;
import app.graph.BaseGraph;
import app.graph.ClickHandlerLambda;
import app.graph.FetchResultRunnable;
import app.graph.MapBackedCollection;
import app.graph.NetworkGraph;
import app.graph.StandardGraph;
import app.maps.ArrayMapIterator;
import app.views.DataAttributeIterator;
import app.views.DataAttributes;
import app.views.TagListContent;

import androidx.datastore.preferences.protobuf.k1_2;
import androidx.datastore.preferences.protobuf.r1_2;

import com.google.api.client.util.ArrayMap;
import com.google.api.client.util.ClassInfo;
import com.google.common.collect.Iterators;
import com.google.common.collect.Sets;
import com.google.common.graph.AbstractNetwork;
import com.google.common.graph.EndpointPair;
import com.google.common.primitives.Ints;
import com.google.protobuf.q1_2;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;

public class CollectionView extends AbstractSet {
    /**
     * Kinds 0 through 8 have their own branches; any other value is treated by iterator and size
     * as an androidx ArrayMap.
     */
    public final int kind;

    /**
     * Fixed at construction; its runtime type must match kind, because every branch casts it
     * without checking.
     */
    public final Object backing;

    public CollectionView(Object obj, int i2) {
        this.kind = i2;
        this.backing = obj;
    }

    @Override
    public boolean add(Object obj) {
        boolean present;
        switch (this.kind) {
            case 5:
                // The argument must be a Map.Entry or the cast throws; its key is cast to
                // Comparable before being handed to h.
                Map.Entry<Comparable<?>, Object> entry = (Map.Entry) obj;
                present = contains(entry);
                if (!present) {
                    ((k1_2) this.backing).h((Comparable) entry.getKey(), entry.getValue());
                    return true;
                }
                break;
            case 6:
                Map.Entry<Comparable<?>, Object> entry2 = (Map.Entry) obj;
                present = contains(entry2);
                if (!present) {
                    ((q1_2) this.backing).h((Comparable) entry2.getKey(), entry2.getValue());
                    return true;
                }
                break;
            case 7:
                Map.Entry<Comparable<?>, Object> entry3 = (Map.Entry) obj;
                present = contains(entry3);
                if (!present) {
                    ((kotlin.reflect.jvm.internal.impl.protobuf.l_2) this.backing).g((Comparable) entry3.getKey(), entry3.getValue());
                    return true;
                }
                break;
            default:
                return super.add(obj);
        }
        return present ? false : false;
    }

    @Override
    public void clear() {
        // Kind 1 does not remove anything: it sets every named field of the instance to null,
        // which is what isEmpty and size count as empty. Kinds 5 to 7 delegate to the backing's
        // own clear. All others use AbstractCollection.clear, which calls remove on each element
        // through this view's iterator.
        switch (this.kind) {
            case 1:
                PostCallback postCallback = (PostCallback) this.backing;
                // The ClassInfo field list "names" is read through PrivateMembers. Each name is
                // resolved to a FieldInfo and written on postCallback.instance.
                Iterator it = ((List) PrivateMembers.get(postCallback.classInfo, ClassInfo.class, "names")).iterator();
                while (it.hasNext()) {
                    postCallback.classInfo.getFieldInfo((String) it.next()).setValue(postCallback.instance, null);
                }
                break;
            case 2:
            case 3:
            case 4:
            default:
                super.clear();
                break;
            case 5:
                ((k1_2) this.backing).clear();
                break;
            case 6:
                ((q1_2) this.backing).clear();
                break;
            case 7:
                ((kotlin.reflect.jvm.internal.impl.protobuf.l_2) this.backing).clear();
                break;
        }
    }

    @Override
    public boolean contains(Object obj) {
        switch (this.kind) {
            case 2:
                if (obj instanceof EndpointPair) {
                    EndpointPair pair = (EndpointPair) obj;
                    StandardGraph graph = (StandardGraph) this.backing;
                    // The order of the tests matters: the orientation check runs first, then the
                    // node check, then successors. With short-circuiting, a pair (a, b) whose
                    // nodeU a is not in the graph stops at the node check and never reaches
                    // successors.
                    return graph.isOrderingCompatible(pair) && graph.nodes().contains(pair.nodeU()) && graph.successors(pair.nodeU()).contains(pair.nodeV());
                }
                return false;
            case 3:
                if (obj instanceof EndpointPair) {
                    EndpointPair pair2 = (EndpointPair) obj;
                    NetworkGraph networkGraph = (NetworkGraph) this.backing;
                    if (!networkGraph.isOrderingCompatible(pair2)) {
                        return false;
                    }
                    // If nodeU is present but nodeV is not among its successors, control falls
                    // through to the final return false.
                    AbstractNetwork abstractNetwork = (AbstractNetwork) networkGraph.network;
                    if (abstractNetwork.nodes().contains(pair2.nodeU())) {
                        AbstractNetwork abstractNetwork2 = (AbstractNetwork) networkGraph.network;
                        if (abstractNetwork2.successors(pair2.nodeU()).contains(pair2.nodeV())) {
                            return true;
                        }
                    } else {
                        return false;
                    }
                }
                return false;
            case 4:
                return ((MapBackedCollection) this.backing).contains(obj);
            case 5:
                // A mapping counts as present when the stored value is the same reference as the
                // entry's value or equals it. For example, with key "a" stored as 1, the entry
                // ("a", 1) gives true and ("a", 2) gives false.
                Map.Entry entry = (Map.Entry) obj;
                Object current = ((k1_2) this.backing).get(entry.getKey());
                Object value = entry.getValue();
                if (current != value) {
                    return current != null && current.equals(value);
                }
                return true;
            case 6:
                Map.Entry entry2 = (Map.Entry) obj;
                Object current2 = ((q1_2) this.backing).get(entry2.getKey());
                Object value2 = entry2.getValue();
                if (current2 != value2) {
                    return current2 != null && current2.equals(value2);
                }
                return true;
            case 7:
                Map.Entry entry3 = (Map.Entry) obj;
                Object current3 = ((kotlin.reflect.jvm.internal.impl.protobuf.l_2) this.backing).get(entry3.getKey());
                Object value3 = entry3.getValue();
                if (current3 != value3) {
                    return current3 != null && current3.equals(value3);
                }
                return true;
            default:
                return super.contains(obj);
        }
    }

    @Override
    public boolean isEmpty() {
        switch (this.kind) {
            case 1:
                PostCallback postCallback = (PostCallback) this.backing;
                Iterator it = ((List) PrivateMembers.get(postCallback.classInfo, ClassInfo.class, "names")).iterator();
                while (it.hasNext()) {
                    if (postCallback.classInfo.getFieldInfo((String) it.next()).getValue(postCallback.instance) != null) {
                        return false;
                    }
                }
                return true;
        }
        return super.isEmpty();
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new MultiIterator((ArrayMap) this.backing);
            case 1:
                return new CommentCallback((PostCallback) this.backing);
            case 2:
                BaseGraph graph = (StandardGraph) this.backing;
                AttachClickListener edgeIterator;
                // Directed graphs get a ClickHandlerLambda. Undirected graphs get a
                // FetchResultRunnable whose seenNodes set is created here, pre-sized to the node
                // count plus one, before the iterator is returned.
                if (graph.isDirected()) {
                    edgeIterator = new ClickHandlerLambda(graph);
                } else {
                    FetchResultRunnable undirectedIterator = new FetchResultRunnable(graph);
                    edgeIterator = undirectedIterator;
                    undirectedIterator.seenNodes = Sets.newHashSetWithExpectedSize(graph.nodes().size() + 1);
                }
                return edgeIterator;
            case 3:
                // Network edges are mapped through TransformFunction, built with this view and
                // mode 4. Iterators.transform applies it lazily as each element is requested.
                return Iterators.transform(((AbstractNetwork) ((NetworkGraph) this.backing).network).edges().iterator(), new TransformFunction(this, 4));
            case 4:
                // Entries of the wrapped map are handed to TagListContent together with this view.
                return new TagListContent(this, ((MapBackedCollection) this.backing).map.entrySet().iterator());
            case 5:
                // Kinds 5, 6 and 7 all use r1_2, each passing its backing with selector 0, 1 or 2
                // respectively.
                return new r1_2((k1_2) this.backing, 0);
            case 6:
                return new r1_2((q1_2) this.backing, 1);
            case 7:
                return new r1_2((kotlin.reflect.jvm.internal.impl.protobuf.l_2) this.backing, 2);
            case 8:
                return new DataAttributeIterator((DataAttributes) this.backing);
            default:
                return new ArrayMapIterator((androidx.collection.ArrayMap) this.backing);
        }
    }

    @Override
    public boolean remove(Object obj) {
        switch (this.kind) {
            case 2:
                throw new UnsupportedOperationException();
            case 5:
                Map.Entry entry = (Map.Entry) obj;
                if (!contains(entry)) {
                    return false;
                }
                ((k1_2) this.backing).remove(entry.getKey());
                return true;
            case 6:
                Map.Entry entry2 = (Map.Entry) obj;
                if (!contains(entry2)) {
                    return false;
                }
                ((q1_2) this.backing).remove(entry2.getKey());
                return true;
            case 7:
                Map.Entry entry3 = (Map.Entry) obj;
                if (!contains(entry3)) {
                    return false;
                }
                ((kotlin.reflect.jvm.internal.impl.protobuf.l_2) this.backing).remove(entry3.getKey());
                return true;
            default:
                return super.remove(obj);
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                return ((ArrayMap) this.backing).size();
            case 1:
                PostCallback postCallback = (PostCallback) this.backing;
                // Only fields whose value on the instance is non-null are counted, the same rule
                // isEmpty uses. For example, three named fields holding null, 5 and "x" give 2.
                Iterator it = ((List) PrivateMembers.get(postCallback.classInfo, ClassInfo.class, "names")).iterator();
                int count = 0;
                while (it.hasNext()) {
                    if (postCallback.classInfo.getFieldInfo((String) it.next()).getValue(postCallback.instance) != null) {
                        count++;
                    }
                }
                return count;
            case 2:
                // saturatedCast takes a long and clamps values above Integer.MAX_VALUE to that
                // maximum rather than letting them wrap.
                return Ints.saturatedCast(((StandardGraph) this.backing).edgeCount());
            case 3:
                return ((AbstractNetwork) ((NetworkGraph) this.backing).network).edges().size();
            case 4:
                return ((MapBackedCollection) this.backing).map.size();
            case 5:
                return ((k1_2) this.backing).size();
            case 6:
                return ((q1_2) this.backing).size();
            case 7:
                return ((kotlin.reflect.jvm.internal.impl.protobuf.l_2) this.backing).size();
            case 8:
                // Only attributes for which Attribute's isDataAttribute, invoked through
                // PrivateMembers, returns true are counted. In jsoup these are the data-*
                // attributes.
                Iterator<Attribute> attributeIterator = ((Attributes) ((DataAttributes) this.backing).attributes).iterator();
                int dataCount = 0;
                while (attributeIterator.hasNext()) {
                    if (!(boolean) PrivateMembers.call(attributeIterator.next(), Attribute.class, "isDataAttribute")) {
                        continue;
                    }
                    dataCount++;
                }
                return dataCount;
            default:
                return ((androidx.collection.ArrayMap) this.backing).size();
        }
    }
}
