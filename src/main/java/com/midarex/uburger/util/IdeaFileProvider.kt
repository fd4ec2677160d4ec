/*
 * A FileProvider subclass with no members of its own, so all of its behavior comes from
 * FileProvider.
 */
package com.midarex.uburger.util

import androidx.core.content.FileProvider

class IdeaFileProvider : FileProvider()
