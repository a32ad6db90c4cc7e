/*
 * Inherits all of FileProvider's behavior unchanged under a separate class name.
 */
package com.mivorio.dev230101.app313948;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
