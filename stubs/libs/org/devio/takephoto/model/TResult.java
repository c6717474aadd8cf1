// Replaces TakePhoto's TResult (org.devio.takephoto): the result handed to the take* callbacks.
// The app reads nothing from it (it reads back the file it named itself), so it carries nothing.
package org.devio.takephoto.model;

public class TResult {
}
