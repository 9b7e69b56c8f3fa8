package com.flyco.bannersamples;

public final class R {
    public static final class attr {
        public static final int bb_barColor = 0x7f010001;
        public static final int bb_barPaddingBottom = 0x7f010002;
        public static final int bb_barPaddingLeft = 0x7f010003;
        public static final int bb_barPaddingRight = 0x7f010004;
        public static final int bb_barPaddingTop = 0x7f010005;
        public static final int bb_delay = 0x7f010006;
        public static final int bb_indicatorCornerRadius = 0x7f010007;
        public static final int bb_indicatorGap = 0x7f010008;
        public static final int bb_indicatorGravity = 0x7f010009;
        public static final int bb_indicatorHeight = 0x7f01000a;
        public static final int bb_indicatorSelectColor = 0x7f01000b;
        public static final int bb_indicatorSelectRes = 0x7f01000c;
        public static final int bb_indicatorStyle = 0x7f01000d;
        public static final int bb_indicatorUnselectColor = 0x7f01000e;
        public static final int bb_indicatorUnselectRes = 0x7f01000f;
        public static final int bb_indicatorWidth = 0x7f010010;
        public static final int bb_isAutoScrollEnable = 0x7f010011;
        public static final int bb_isBarShowWhenLast = 0x7f010012;
        public static final int bb_isIndicatorShow = 0x7f010013;
        public static final int bb_isLoopEnable = 0x7f010014;
        public static final int bb_isTitleShow = 0x7f010015;
        public static final int bb_period = 0x7f010016;
        public static final int bb_scale = 0x7f010017;
        public static final int bb_textColor = 0x7f010018;
        public static final int bb_textSize = 0x7f010019;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0a0019;
        public static final int activity_vertical_margin = 0x7f0a004c;
    }

    public static final class drawable {
        public static final int corner_white = 0x7f020053;
    }

    public static final class id {
        public static final int CENTER = 0x7f0e0011;
        public static final int CORNER_RECTANGLE = 0x7f0e0014;
        public static final int DRAWABLE_RESOURCE = 0x7f0e0015;
        public static final int LEFT = 0x7f0e0012;
        public static final int RIGHT = 0x7f0e0013;
        public static final int iv = 0x7f0e00f2;
        public static final int ll_content = 0x7f0e0141;
        public static final int sgb = 0x7f0e00e7;
        public static final int sib = 0x7f0e010c;
        public static final int triangle_view = 0x7f0e0193;
        public static final int tv = 0x7f0e00f4;
        public static final int tv_jump = 0x7f0e00f3;
    }

    public static final class layout {
        public static final int activity_main = 0x7f040029;
        public static final int activity_user_guide = 0x7f040033;
        public static final int adapter_simple_guide = 0x7f040038;
        public static final int adapter_simple_image = 0x7f040039;
        public static final int adapter_simple_text = 0x7f04003a;
        public static final int dialog_banner = 0x7f04004b;
        public static final int popup_base = 0x7f040078;
        public static final int popup_bubble = 0x7f040079;
    }

    public static final class mipmap {
        public static final int banner_dot_select = 0x7f030003;
        public static final int banner_dot_unselect = 0x7f030004;
        public static final int guide_img_1 = 0x7f030028;
        public static final int guide_img_2 = 0x7f030029;
        public static final int guide_img_3 = 0x7f03002a;
        public static final int guide_img_4 = 0x7f03002b;
        public static final int ic_launcher = 0x7f03002e;
    }

    public static final class string {
        public static final int action_settings = 0x7f08001b;
        public static final int app_name = 0x7f08001f;
        public static final int hello_world = 0x7f08003c;
        public static final int title_activity_user_guide = 0x7f08006f;
    }

    public static final class styleable {
        public static final int BaseBanner_bb_barColor = 0x00000000;
        public static final int BaseBanner_bb_barPaddingBottom = 0x00000001;
        public static final int BaseBanner_bb_barPaddingLeft = 0x00000002;
        public static final int BaseBanner_bb_barPaddingRight = 0x00000003;
        public static final int BaseBanner_bb_barPaddingTop = 0x00000004;
        public static final int BaseBanner_bb_delay = 0x00000005;
        public static final int BaseBanner_bb_indicatorGravity = 0x00000006;
        public static final int BaseBanner_bb_isAutoScrollEnable = 0x00000007;
        public static final int BaseBanner_bb_isBarShowWhenLast = 0x00000008;
        public static final int BaseBanner_bb_isIndicatorShow = 0x00000009;
        public static final int BaseBanner_bb_isLoopEnable = 0x0000000a;
        public static final int BaseBanner_bb_isTitleShow = 0x0000000b;
        public static final int BaseBanner_bb_period = 0x0000000c;
        public static final int BaseBanner_bb_scale = 0x0000000d;
        public static final int BaseBanner_bb_textColor = 0x0000000e;
        public static final int BaseBanner_bb_textSize = 0x0000000f;
        public static final int BaseIndicatorBanner_bb_indicatorCornerRadius = 0x00000000;
        public static final int BaseIndicatorBanner_bb_indicatorGap = 0x00000001;
        public static final int BaseIndicatorBanner_bb_indicatorHeight = 0x00000002;
        public static final int BaseIndicatorBanner_bb_indicatorSelectColor = 0x00000003;
        public static final int BaseIndicatorBanner_bb_indicatorSelectRes = 0x00000004;
        public static final int BaseIndicatorBanner_bb_indicatorStyle = 0x00000005;
        public static final int BaseIndicatorBanner_bb_indicatorUnselectColor = 0x00000006;
        public static final int BaseIndicatorBanner_bb_indicatorUnselectRes = 0x00000007;
        public static final int BaseIndicatorBanner_bb_indicatorWidth = 0x00000008;
        public static final int[] BaseBanner = {
                0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
                0x7f010005, 0x7f010006, 0x7f010009, 0x7f010011,
                0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
                0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
        };
        public static final int[] BaseIndicatorBanner = {
                0x7f010007, 0x7f010008, 0x7f01000a, 0x7f01000b,
                0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
                0x7f010010
        };
    }
}
