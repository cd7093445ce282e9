// Stand-in for a class that the original build's shrinker made from appcompat's cascading menus and
// that no real library holds: the cascading menu popup; A is set while a submenu closes its parent
// levels, so those close at once instead of animating.
package androidx.appcompat.view.menu;

public class d_2 {
    public boolean A;
}
