/*
 * Defines private string keys, one for each payload type: boolean, int, parcelable, serializable
 * and string.
 */
package com.alratia.supervpn.common.base.bean;

public final class MessageEventKt {
    private static final String KEY_BOOL = "key_bool";

    private static final String KEY_INT = "key_int";

    private static final String KEY_PARCELABLE = "key_parcelable";

    private static final String KEY_SERIALIZABLE = "key_serializable";

    private static final String KEY_STRING = "key_string";
}
