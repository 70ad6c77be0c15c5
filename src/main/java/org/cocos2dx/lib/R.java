package org.cocos2dx.lib;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int done;
        public static final int go;
        public static final int next;
        public static final int search;
        public static final int send;

        // Assigned in a static block so the values are not compile-time constants.
        static {
            done = 2131296296;
            go = 2131296297;
            next = 2131296298;
            search = 2131296299;
            send = 2131296300;
        }
    }
}
