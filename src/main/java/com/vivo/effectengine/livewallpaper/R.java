package com.vivo.effectengine.livewallpaper;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 0x7f040026;
        public static final int colorPrimary = 0x7f040027;
        public static final int colorPrimaryDark = 0x7f040028;
        public static final int transparent = 0x7f040059;

        private color() {
        }
    }

    public static final class drawable {
        public static final int app_logo = 0x7f060054;

        private drawable() {
        }
    }

    public static final class id {
        public static final int root_layout = 0x7f070070;

        private id() {
        }
    }

    public static final class layout {
        public static final int main_layout = 0x7f090022;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0a0000;
        public static final int ic_launcher_round = 0x7f0a0001;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int fragment_30 = 0x7f0b0000;
        public static final int fragment_shader = 0x7f0b0001;
        public static final int vertex_30 = 0x7f0b0002;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0c0027;
        public static final int online_process = 0x7f0c0048;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0d0005;
        public static final int AppTheme = 0x7f0d0006;

        private style() {
        }
    }

    public static final class xml {
        public static final int livewallpaper = 0x7f0f0000;

        private xml() {
        }
    }
}
