package android.support.v7.d;

public final class a {

    /**
     * Ids are consecutive within each group, e.g. 2131165313 to 2131165315 for the fastscroll
     * entries.
     */
    public static final class a_2 {
    	
    	/**
    	 * These are compile-time constants, so their values are copied into any code that uses
    	 * them. A changed value reaches that code only after it is rebuilt.
    	 */
    	public static final int fastscroll_default_thickness = 2131165313;
    	public static final int fastscroll_margin = 2131165314;
    	public static final int fastscroll_minimum_range = 2131165315;

        public static final int compat_button_inset_horizontal_material = 2131165268;
        public static final int compat_button_inset_vertical_material = 2131165269;
        public static final int compat_button_padding_horizontal_material = 2131165270;
        public static final int compat_button_padding_vertical_material = 2131165271;
        public static final int compat_control_corner_material = 2131165272;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165328;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165329;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165330;
        public static final int notification_action_icon_size = 2131165361;
        public static final int notification_action_text_size = 2131165362;
        public static final int notification_big_circle_margin = 2131165363;
        public static final int notification_content_margin_start = 2131165364;
        public static final int notification_large_icon_height = 2131165365;
        public static final int notification_large_icon_width = 2131165366;
        public static final int notification_main_column_padding_top = 2131165367;
        public static final int notification_media_narrow_margin = 2131165368;
        public static final int notification_right_icon_size = 2131165369;
        public static final int notification_right_side_padding_top = 2131165370;
        public static final int notification_small_icon_background_padding = 2131165371;
        public static final int notification_small_icon_size_as_large = 2131165372;
        public static final int notification_subtext_size = 2131165373;
        public static final int notification_top_pad = 2131165374;
        public static final int notification_top_pad_large_text = 2131165375;
    }

    public static final class b {

        /**
         * The FontFamily_* constants below are positions in this array, so its order must stay in
         * step with them. For example, FontFamily_fontProviderQuery = 5 picks 2130968732, the
         * sixth entry.
         */
        public static final int[] FontFamily = {2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Indexed by the FontFamilyFont_* constants above. FontFamilyFont_font = 0 selects
         * 2130968725 and FontFamilyFont_fontWeight = 2 selects 2130968734.
         */
        public static final int[] FontFamilyFont = {2130968725, 2130968733, 2130968734};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        /**
         * Eleven entries, matched by the RecyclerView_* positions 0 to 10, so
         * RecyclerView_spanCount = 9 reads 2130968882. The values rise in order, and the two
         * android_ attributes hold positions 0 and 1.
         */
        public static final int[] RecyclerView = {16842948, 16842993, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968764, 2130968866, 2130968882, 2130968888};
    }
}
