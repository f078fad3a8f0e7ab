package com.android.videoo;

/**
 * A cache of responses; nothing is cached yet, so responses carry no entry.
 */
public interface Cache {
    /** Cache metadata of one response. */
    class Entry { }
}
