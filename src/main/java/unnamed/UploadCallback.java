package unnamed;

/**
 * Told the outcome of a file upload: the endpoint, the element or file name and the HTTP status.
 */
public interface UploadCallback {
    void onUploaded(MapPoint target, String name, int statusCode);
}
