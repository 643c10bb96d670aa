package com.ur02.xfdg.aqy;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}

        // aapt resource value: 0x7f010000
        public static final int activity_horizontal_margin = 2130771968;
    }

    public static final class drawable {
        private drawable() {}

        // aapt resource value: 0x7f020000
        public static final int app_banner = 2130837504;
        // aapt resource value: 0x7f020001
        public static final int ic_launcher = 2130837505;
        // aapt resource value: 0x7f020002
        public static final int icon = 2130837506;
        // aapt resource value: 0x7f020003
        public static final int smallicon = 2130837507;
        // aapt resource value: 0x7f020004
        public static final int yy_bar_close = 2130837508;
        // aapt resource value: 0x7f020005
        public static final int yy_progressp = 2130837509;
    }

    public static final class id {
        private id() {}

        // aapt resource value: 0x7f030000
        public static final int bar_close = 2130903040;
        // aapt resource value: 0x7f030001
        public static final int main_webview = 2130903041;
        // aapt resource value: 0x7f030002
        public static final int progressBarl = 2130903042;
        // aapt resource value: 0x7f030003
        public static final int tileText = 2130903043;
    }

    public static final class layout {
        private layout() {}

        // aapt resource value: 0x7f040000
        public static final int yy_webview = 2130968576;
    }

    public static final class string {
        private string() {}

        // aapt resource value: 0x7f050000
        public static final int app_name = 2131034112;
        // aapt resource value: 0x7f050001
        public static final int com_game_channel = 2131034113;
        // aapt resource value: 0x7f050002
        public static final int com_game_name = 2131034114;
        // aapt resource value: 0x7f050003
        public static final int com_game_pvc = 2131034115;
        // aapt resource value: 0x7f050004
        public static final int com_game_token = 2131034116;
        // aapt resource value: 0x7f050005
        public static final int com_game_version = 2131034117;
        // aapt resource value: 0x7f050006
        public static final int com_pakage_num = 2131034118;
        // aapt resource value: 0x7f050007
        public static final int domain_host = 2131034119;
        // aapt resource value: 0x7f050008
        public static final int game_view_content_description = 2131034120;
        // aapt resource value: 0x7f050009
        public static final int pgame_sdk_error_default = 2131034121;
        // aapt resource value: 0x7f05000a
        public static final int qy_game_id = 2131034122;
    }

    public static final class style {
        private style() {}

        // aapt resource value: 0x7f060000
        public static final int AppBaseTheme = 2131099648;
        // aapt resource value: 0x7f060001
        public static final int AppTheme = 2131099649;
        // aapt resource value: 0x7f060002
        public static final int BaseUnityTheme = 2131099650;
    }

    public static final class xml {
        private xml() {}

        // aapt resource value: 0x7f070000
        public static final int file_paths = 2131165184;
    }
}
