/*
 * Stand-in for EasyPermissions' @AfterPermissionGranted (the library is not served for the
 * old support library). It marks the method EasyPermissions runs again once every permission
 * of the given request code is granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {

    int value();
}
