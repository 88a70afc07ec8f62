package zenlevel.application.pojo;

import android.net.Uri;

import java.io.File;

/**
 * An attachment of a wall post, event or comment. A new file picked on the device has id -1, its
 * Uri and File, the size in Kb and the extension as type. An attachment already on the server has
 * its server id and url, with no Uri or File.
 */
public class AttachmentPojo {

    Uri file;
    File filename;
    String size;
    String type;
    int id;
    String url;

    public AttachmentPojo(Uri file, File filename, String size, String type, int id, String url) {
        this.file = file;
        this.filename = filename;
        this.size = size;
        this.type = type;
        this.id = id;
        this.url = url;
    }

    public Uri getFile() {
        return file;
    }

    public File getFilename() {
        return filename;
    }

    public String getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
