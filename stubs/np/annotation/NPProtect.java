/* Stand-in for the native protector's marker annotation (np.annotation.NPProtect), which is not served: it marks a class for that tool and does nothing here. */
package np.annotation;

public @interface NPProtect {
}
