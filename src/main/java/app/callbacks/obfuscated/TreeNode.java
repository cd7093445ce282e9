/*
 * Holds a value with a fixed parent link and a mutable child count. toString reports only whether
 * a parent exists, giving for example "ListTreeNode { hasParent: true, childrenCount: 2, value: x
 * }".
 */
package app.callbacks.obfuscated;

public final class TreeNode {
    public final TreeNode parent;
    /**
     * Nothing here sets this count, so it stays 0 until other code changes it.
     */
    public int childrenCount;
    public Object value;

    public TreeNode(Object obj, TreeNode treeNode) {
        this.value = obj;
        this.parent = treeNode;
    }

    @Override
    public final String toString() {
        boolean z = this.parent != null;
        int i = this.childrenCount;
        Object obj = this.value;
        StringBuilder sb = new StringBuilder("ListTreeNode { hasParent: ");
        sb.append(z);
        sb.append(", childrenCount: ");
        sb.append(i);
        sb.append(", value: ");
        return sb.append(obj).append(" }").toString();
    }
}
