// Stand-in for Firebase's ComponentRegistrar: a list of D2.c_2.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List getComponents();
}
