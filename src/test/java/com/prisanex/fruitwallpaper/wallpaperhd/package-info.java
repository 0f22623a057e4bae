/**
 * Makes Robolectric tests in this package use its native graphics mode.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.prisanex.fruitwallpaper.wallpaperhd;

import org.robolectric.annotation.GraphicsMode;
