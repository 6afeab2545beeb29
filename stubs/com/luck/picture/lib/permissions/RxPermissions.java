/* Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served by any registry: only the members this app calls. */
package com.luck.picture.lib.permissions;

/**
 * The app only declares a field of this type and never creates or calls it, so the stand-in has
 * no members.
 */
public class RxPermissions {
}
