/*
 * Finds a device identifier implementation by reflection, once, when the class loads, and keeps
 * the class, an instance and its getOAID method in static fields. Any failure is logged and leaves
 * the fields not yet reached as null. For example, a missing getUDID leaves oaidGetter null even
 * when getOAID exists.
 */
package device.oaid;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class OaidProvider {
    public static final Class providerClass;
    public static final Object providerInstance;
    public static final Method oaidGetter;

    static {
        Class clazz = null;
        Object obj = null;
        Method getOaid = null;
        try {
            clazz = Class.forName("com.android.id.impl.IdProviderImpl");
            obj = clazz.newInstance();

            // The other identifier getters are only looked up, not kept
            clazz.getMethod("getUDID", Context.class);
            getOaid = clazz.getMethod("getOAID", Context.class);
            clazz.getMethod("getVAID", Context.class);
            clazz.getMethod("getAAID", Context.class);
        } catch (Exception e) {
            Log.e("IdentifierManager", "reflect exception!", e);
        }

        providerClass = clazz;
        providerInstance = obj;
        oaidGetter = getOaid;
    }
}
