/*
 * Empty final class with no fields or methods, so it holds no state.
 */
package com.mivorio.dev230101.app313948;

@SuppressWarnings("WeakerAccess")
public final class AdPlaceholder {
}
