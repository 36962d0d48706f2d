package unnamed;

/**
 * One file stored in a gallery field on the server: its short name, its full name (which the
 * server deletes it by) and the URL it is downloaded from.
 */
public class BlobItem {
    public final String name;
    public final String fullName;
    public final String url;

    public BlobItem(String name, String fullName, String url) {
        this.name = name;
        this.fullName = fullName;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return name;
    }
}
