// Stand-in for Firebase's ComponentRegistrarProcessor, minified name.
package D2;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface j_2 {
    List a(ComponentRegistrar registrar);
}
