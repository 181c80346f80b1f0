/*
 * Extracts a zip stream on a background thread into a folder named after a given package name
 * under external storage. The constructor resolves and creates that folder. Running the task then
 * calls the listener's start callback in onPreExecute, unzips in doInBackground and calls the
 * finish callback in onPostExecute. setListener must be called before execute for either callback
 * to fire. Extraction errors are only logged, so onUnzipFinished fires even when extraction
 * stopped partway.
 */
package com.mojang.minecraftpe;

import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipAsyncTask extends AsyncTask<Void, Void, Void> {

    private String pathUnzipFolder;
    private InputStream mZipFile;
    private UnzipListener listener;

    /**
     * The target folder is created here on the calling thread, before the task runs;
     * _dirChecker("") repeats the mkdirs check on the same path.
     */
    UnzipAsyncTask(InputStream zipFile, String packname) {
        this.mZipFile = zipFile;
        this.pathUnzipFolder = getExternalStorageFolder(packname);
        _dirChecker("");
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Any exception, including the out-of-folder IOException thrown by unzip, is logged and
        // swallowed; files already written before the failure stay on disk.
        try {
            unzip(mZipFile, new File(pathUnzipFolder));
        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (listener != null) {
            listener.onUnzipFinished();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onUnzipStarted();
        }
    }

    public void setListener(UnzipListener listener) {
        this.listener = listener;
    }

    @NonNull
    private String getExternalStorageFolder(String packname) {
        File sdcard = new File(Environment.getExternalStorageDirectory(), packname);
        if (!sdcard.exists()) {
            boolean result = sdcard.mkdirs();
            if (!result) {
                Log.d("App", "failed to create directory");
            }
        }
        return sdcard.getAbsolutePath();
    }

    /**
     * dir is appended to the folder path without a separator, so passing "" checks the folder
     * itself.
     */
    private void _dirChecker(String dir) {
        File f = new File(pathUnzipFolder + dir);

        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    /**
     * Entries are read in order from a single stream; the finally block closes zipInputStream
     * whether extraction completes or throws.
     */
    private void unzip(InputStream inputStream,  File outputFolder) throws IOException {
        // Reading the .zip file
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        try {
            String outputPath = outputFolder.getCanonicalPath();
            byte[] buffer = new byte[8192];
            ZipEntry zEntry;
            // Unzipping each element (file or directory)
            while ((zEntry = zipInputStream.getNextEntry()) != null) {
                // Creating new File
                File file = new File(outputFolder, zEntry.getName());
                // Refuse entries that would land outside the output folder
                String filePath = file.getCanonicalPath();
                // Worked case: with outputPath /root/pkg, an entry "../x" resolves to /root/x,
                // which neither equals /root/pkg nor starts with "/root/pkg/", so extraction
                // stops. The appended separator also keeps a sibling such as /root/pkg2 from
                // passing the prefix test.
                if (!filePath.equals(outputPath) && !filePath.startsWith(outputPath + File.separator)) {
                    throw new IOException("Entry is outside of the target folder: " + zEntry.getName());
                }
                //  Creating parent folder
                File parentFolder;
                // A directory entry creates itself, while a file entry creates its parent, so
                // nested files extract even when the archive has no directory entries.
                if (zEntry.isDirectory()) {
                    parentFolder = file;
                } else {
                    parentFolder = file.getParentFile();
                }

                if (!parentFolder.isDirectory() && !parentFolder.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + parentFolder.getAbsolutePath());
                }

                // If it is a file (not a directory)
                if (!zEntry.isDirectory()) {
                    // Reading file
                    int len;
                    // Creating output file stream to buffer
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        // read returns -1 at the end of the current entry, not the whole archive,
                        // so each loop copies exactly one entry; the buffer is reused across
                        // entries.
                        while ((len = zipInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                    } finally {
                        // After writing everything closing file
                        outputStream.close();
                    }
                }
            }
        } finally {
            // Closing zipped file
            zipInputStream.close();
        }
    }

    /**
     * Both callbacks run on the main thread, since AsyncTask calls onPreExecute and onPostExecute
     * there.
     */
    public interface UnzipListener {
        void onUnzipStarted();
        void onUnzipFinished();
    }

}
