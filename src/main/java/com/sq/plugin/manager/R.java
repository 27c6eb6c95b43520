package com.sq.plugin.manager;

public final class R {
    public static final class xml extends com.galrotor.wslys.wslys_t.R.xml {
    }

    public static final class styleable extends com.galrotor.wslys.wslys_t.R.styleable {
    }

    public static final class style extends com.galrotor.wslys.wslys_t.R.style {
    }

    public static final class string extends com.galrotor.wslys.wslys_t.R.string {
    }

    public static final class mipmap extends com.galrotor.wslys.wslys_t.R.mipmap {
    }

    public static final class layout extends com.galrotor.wslys.wslys_t.R.layout {
    }

    public static final class integer extends com.galrotor.wslys.wslys_t.R.integer {
    }

    public static final class id extends com.galrotor.wslys.wslys_t.R.id {
    }

    public static final class drawable extends com.galrotor.wslys.wslys_t.R.drawable {
    }

    public static final class dimen extends com.galrotor.wslys.wslys_t.R.dimen {
    }

    public static final class color extends com.galrotor.wslys.wslys_t.R.color {
    }

    public static final class bool extends com.galrotor.wslys.wslys_t.R.bool {
    }

    public static final class attr extends com.galrotor.wslys.wslys_t.R.attr {
    }

    public static final class array extends com.galrotor.wslys.wslys_t.R.array {
    }

    public static final class anim extends com.galrotor.wslys.wslys_t.R.anim {
    }
}
