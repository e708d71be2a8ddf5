/* Stand-in for the Facebook SDK's flush behaviour: a = automatic, b = explicit only. */
package com.facebook.a;

public enum k {
    a, b
}
