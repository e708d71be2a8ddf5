/* Stand-in for the Facebook SDK's flush reason. */
package com.facebook.a;

public enum l {
    EAGER_FLUSHING_EVENT
}
