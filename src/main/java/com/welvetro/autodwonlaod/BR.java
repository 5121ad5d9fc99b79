/*
 * Declares the only binding-resource id, 0, which the mapper names _all.
 */
package com.welvetro.autodwonlaod;

public class BR {
    public static final int _all = 0;
}
