package com.mitanix.hlqx.mgdd.bd;

/**
 * Constant holding the push provider write permission name for this package.
 */
public final class Manifest {
    public static final class permission {
        public static final String bd = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.xlcw.hlqx.mgdd.bd";
    }
}
