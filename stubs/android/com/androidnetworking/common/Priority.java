/* Stand-in for android-networking's request priority (see com.androidnetworking.AndroidNetworking). */
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
