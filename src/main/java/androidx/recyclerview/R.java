package androidx.recyclerview;

public final class R {

    private R() {}

    public static final class attr {

        public static final int fastScrollEnabled = 0x7f040083;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f040084;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f040085;
        public static final int fastScrollVerticalThumbDrawable = 0x7f040086;
        public static final int fastScrollVerticalTrackDrawable = 0x7f040087;
        public static final int layoutManager = 0x7f0400a9;
        public static final int recyclerViewStyle;
        public static final int reverseLayout = 0x7f0400db;
        public static final int spanCount = 0x7f0400e9;
        public static final int stackFromEnd = 0x7f0400ef;

        static {
            recyclerViewStyle = 0x7f0400da;
        }

        private attr() {}

    }

    public static final class dimen {

        public static final int fastscroll_default_thickness = 0x7f070060;
        public static final int fastscroll_margin = 0x7f070061;
        public static final int fastscroll_minimum_range = 0x7f070062;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f07006a;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f07006b;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f07006c;

        private dimen() {}

    }

    public static final class id {

        public static final int item_touch_helper_previous_elevation = 0x7f090147;

        private id() {}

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
        public static final int[] RecyclerView;

        static {
            RecyclerView = new int[] { 0x010100c4,
                    0x010100eb, 0x010100f1, 0x7f040083, 0x7f040084,
                    0x7f040085, 0x7f040086, 0x7f040087, 0x7f0400a9,
                    0x7f0400db, 0x7f0400e9, 0x7f0400ef };
        }

        private styleable() {}

    }

}
