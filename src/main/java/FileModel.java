/*
 * Holds a file's name and raw bytes as a Serializable value so it can travel between peers, as
 * GMUCClient.getFile returns it, and writes those bytes to disk on request.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

/** a class to encapsulate a file. Just has some data and a file name */
public class FileModel implements Serializable {

    private byte[] data;
    private String fileName;

    public FileModel(String fileName, byte[] d) {
        this.fileName = fileName;
        data = d;
    }

    public String getName() {
        return fileName;
    }

    /**
     * Returns false instead of throwing on any failure; if the stream was never opened, the close
     * attempt fails and is ignored.
     */
    public boolean saveFileAs(String filePath) {
        FileOutputStream fos = null;
        try {
            File f = new File(filePath);
            fos = new FileOutputStream(f);
            fos.write(data);
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            System.out.println("FileModel.saveFileAs: " + e);
            try { fos.close(); } catch (Exception ce) {}
            return false;
        }
    }
}
