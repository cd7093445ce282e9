package androidx.recyclerview;

public final class R {

    public static final class attr {

        public static final int fastScrollEnabled = 2130969192;
        public static final int fastScrollHorizontalThumbDrawable = 2130969193;
        public static final int fastScrollHorizontalTrackDrawable = 2130969194;
        public static final int fastScrollVerticalThumbDrawable = 2130969195;
        public static final int fastScrollVerticalTrackDrawable = 2130969196;
        public static final int layoutManager = 2130969392;
        public static final int recyclerViewStyle = 2130969760;
        public static final int reverseLayout = 2130969772;
        public static final int spanCount = 2130969930;
        public static final int stackFromEnd = 2130969947;
    }
    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131165442;
        public static final int fastscroll_margin = 2131165443;
        public static final int fastscroll_minimum_range = 2131165444;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165499;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165500;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165501;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131362721;
    }
    public static final class styleable {

        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
        public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130969192, 2130969193,
                2130969194, 2130969195, 2130969196, 2130969392, 2130969772, 2130969930, 2130969947};
    }
}
