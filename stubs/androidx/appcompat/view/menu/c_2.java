// Stand-in for a class that the original build's shrinker made from appcompat's cascading menus and
// that no real library holds: one open level of a cascading menu.
package androidx.appcompat.view.menu;

public class c_2 {
    /** The menu shown at this level. */
    public final MenuBuilder b;

    public c_2(MenuBuilder menu) {
        this.b = menu;
    }
}
