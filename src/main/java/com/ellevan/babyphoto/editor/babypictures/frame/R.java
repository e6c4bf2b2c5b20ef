package com.ellevan.babyphoto.editor.babypictures.frame;

public final class R {
    public static final class array {
    }

    public static final class attr {
    }

    public static final class color {
    }

    public static final class drawable {
    }

    public static final class dimen {
    }

    public static final class font {
    }

    public static final class layout {
    }

    public static final class mipmap {
    }

    public static final class raw {
    }

    public static final class string {
    }

    public static final class styleable {
        public static final int[] attributes = new int[]{
                2130968676,
                2130969245,
                2130969459,
                2130969460,
                2130969649,
                2130969650,
                2130969690,
                2130969730,
                2130969798
        };
    }

    public static final class anim {
    }

    public static final class style {
    }

    public static final class menu {
    }

    public static final class id {
    }
}
