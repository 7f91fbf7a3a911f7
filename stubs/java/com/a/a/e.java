/* Stand-in for the networking library's request priority (see com.a.a_2). */
package com.a.a;

public enum e {
    MEDIUM
}
