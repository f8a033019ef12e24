// Stand-in for Firebase components (not served by any registry here): lists the components a library adds.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List getComponents();
}
