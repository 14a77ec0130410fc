package com.ixtafen.asset_garden;

public final class R {
    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0f0000;
    }

    public static final class string {
        private string() {}

        public static final int schema = 0x7f1100c6;
        public static final int authorities = 0x7f11002e;
        public static final int path_prefix = 0x7f1100ae;
        public static final int download_link = 0x7f11005d;
        public static final int app_name = 0x7f11002b;
        public static final int banner_ad_unit_id = 0x7f110030;
        public static final int native_ad_unit_id = 0x7f1100a0;
        public static final int admob_application = 0x7f110029;
    }

    public static final class drawable {
        private drawable() {}

        public static final int skin_mono = 0x7f08018d;
        public static final int startup = 0x7f080194;
        public static final int skin_mono_l = 0x7f08018e;
        public static final int skin_woody = 0x7f080190;
        public static final int vip = 0x7f0801a0;
        public static final int skin_woody_l = 0x7f080191;
        public static final int startup_l = 0x7f080195;
    }
}
