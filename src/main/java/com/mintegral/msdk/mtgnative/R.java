package com.mintegral.msdk.mtgnative;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int mintegral_video_common_alertview_bg = 2131034334;
        public static final int mintegral_video_common_alertview_cancel_button_bg_default = 2131034335;
        public static final int mintegral_video_common_alertview_cancel_button_bg_pressed = 2131034336;
        public static final int mintegral_video_common_alertview_cancel_button_textcolor = 2131034337;
        public static final int mintegral_video_common_alertview_confirm_button_bg_default = 2131034338;
        public static final int mintegral_video_common_alertview_confirm_button_bg_pressed = 2131034339;
        public static final int mintegral_video_common_alertview_confirm_button_textcolor = 2131034340;
        public static final int mintegral_video_common_alertview_content_textcolor = 2131034341;
        public static final int mintegral_video_common_alertview_title_textcolor = 2131034342;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int mintegral_video_common_alertview_bg_padding = 2131099836;
        public static final int mintegral_video_common_alertview_button_height = 2131099837;
        public static final int mintegral_video_common_alertview_button_margintop = 2131099838;
        public static final int mintegral_video_common_alertview_button_radius = 2131099839;
        public static final int mintegral_video_common_alertview_button_textsize = 2131099840;
        public static final int mintegral_video_common_alertview_button_width = 2131099841;
        public static final int mintegral_video_common_alertview_content_margintop = 2131099842;
        public static final int mintegral_video_common_alertview_content_size = 2131099843;
        public static final int mintegral_video_common_alertview_contentview_maxwidth = 2131099844;
        public static final int mintegral_video_common_alertview_contentview_minwidth = 2131099845;
        public static final int mintegral_video_common_alertview_title_size = 2131099846;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int mintegral_cm_alertview_bg = 2131165594;
        public static final int mintegral_cm_alertview_cancel_bg = 2131165595;
        public static final int mintegral_cm_alertview_cancel_bg_nor = 2131165596;
        public static final int mintegral_cm_alertview_cancel_bg_pressed = 2131165597;
        public static final int mintegral_cm_alertview_confirm_bg = 2131165598;
        public static final int mintegral_cm_alertview_confirm_bg_nor = 2131165599;
        public static final int mintegral_cm_alertview_confirm_bg_pressed = 2131165600;
        public static final int mintegral_cm_backward = 2131165601;
        public static final int mintegral_cm_backward_disabled = 2131165602;
        public static final int mintegral_cm_backward_nor = 2131165603;
        public static final int mintegral_cm_backward_selected = 2131165604;
        public static final int mintegral_cm_end_animation = 2131165605;
        public static final int mintegral_cm_exits = 2131165606;
        public static final int mintegral_cm_exits_nor = 2131165607;
        public static final int mintegral_cm_exits_selected = 2131165608;
        public static final int mintegral_cm_forward = 2131165609;
        public static final int mintegral_cm_forward_disabled = 2131165610;
        public static final int mintegral_cm_forward_nor = 2131165611;
        public static final int mintegral_cm_forward_selected = 2131165612;
        public static final int mintegral_cm_head = 2131165613;
        public static final int mintegral_cm_highlight = 2131165614;
        public static final int mintegral_cm_progress = 2131165615;
        public static final int mintegral_cm_refresh = 2131165616;
        public static final int mintegral_cm_refresh_nor = 2131165617;
        public static final int mintegral_cm_refresh_selected = 2131165618;
        public static final int mintegral_cm_tail = 2131165619;
        public static final int mintegral_native_bg_loading_camera = 2131165625;
    }

    public static final class id {
        private id() {
        }

        public static final int mintegral_video_common_alertview_cancel_button = 2131231498;
        public static final int mintegral_video_common_alertview_confirm_button = 2131231499;
        public static final int mintegral_video_common_alertview_contentview = 2131231500;
        public static final int mintegral_video_common_alertview_titleview = 2131231501;
    }

    public static final class layout {
        private layout() {
        }

        public static final int mintegral_cm_alertview = 2131427521;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 2131623942;
        public static final int MintegralAppTheme = 2131624140;
    }

    public static final class xml {
        private xml() {
        }

        public static final int mtg_provider_paths = 2131755018;
        public static final int network_security_config = 2131755020;
    }
}
