package fun.harshit.keelstore;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_launcher_background = 0x7f050006;
        public static int ic_launcher_foreground = 0x7f050007;
        public static int ic_notification = 0x7f050008;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0a0000;
        public static int ic_launcher_round = 0x7f0a0001;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f0b0001;

        private string() {}
    }

    public static final class style {
        public static int Theme_KeelStore = 0x7f0c000a;

        private style() {}
    }

    public static final class xml {
        public static int data_extraction_rules = 0x7f0e0000;

        private xml() {}
    }
}
