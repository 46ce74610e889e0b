// Stand-in for the modified PictureSelector (com.luck.picture.lib) this app was built with; not served by any registry.
package com.luck.picture.lib.widget.longimage;

/**
 * Where SubsamplingScaleImageView reads its picture: a local file.
 */
public final class ImageSource {

    private final String path;

    private ImageSource(String path) {
        this.path = path;
    }

    /**
     * A file path, or a file:// URI.
     */
    public static ImageSource uri(String uri) {
        return new ImageSource(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
    }

    String getPath() {
        return path;
    }
}
