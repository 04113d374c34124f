// Stand-in for the device's dex scan in ARouter's init: lists a package's classes in class path folders.
package shadow;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@Implements(ClassUtils.class)
public class ShadowClassUtils {
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        for (URL url : Collections.list(context.getClassLoader().getResources(packageName.replace('.', '/')))) {
            // Unlike ARouter, which scans dex files, this lists only each matching class-path
            // folder's direct entries.
            for (String file : new File(url.getPath()).list()) {
                names.add(packageName + "." + file.replace(".class", ""));
            }
        }
        return names;
    }
}
