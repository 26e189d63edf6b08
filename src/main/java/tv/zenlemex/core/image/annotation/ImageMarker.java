/*
 * Marker annotation with no members, discarded after compilation.
 */
package tv.zenlemex.core.image.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ImageMarker {
}
