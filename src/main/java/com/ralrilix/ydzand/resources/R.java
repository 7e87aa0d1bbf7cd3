package com.ralrilix.ydzand.resources;

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int sdk_provider_paths = 0x7f0b000a;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notify_icon_small = 0x7f0801c2;
    }
}
