// Stand-in for Firebase components (not served by any registry here): turns a registrar into its list of components.
package x5;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface g_2 {
    List a(ComponentRegistrar registrar);
}
