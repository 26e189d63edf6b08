/*
 * One shared settings object, built once at class load; its public fields are plain writes with no
 * locking.
 */
package tv.zenlemex.core;

import tv.zenlemex.core.image.engine.ImageEngine;

/**
 * Library-wide settings. imageEngine may be replaced before the image loader is first used; null
 * means GlideEngine.
 */
public class CoreConfig {
    public static final CoreConfig instance = new CoreConfig();

    public ImageEngine imageEngine;
}
