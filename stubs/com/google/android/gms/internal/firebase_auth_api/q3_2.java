// Stand-in for a Firebase Auth internal (constructor-parameter type only).
package com.google.android.gms.internal.firebase_auth_api;

public class q3_2 {
}
