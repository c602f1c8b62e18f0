package prisavel.net.mapsv3_java;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * Copies the bundled POI database from the assets into the app's databases folder: always when
 * overwrite is true, otherwise only when the file is missing.
 */
public class AssetCopyingTask implements Callable<Boolean> {
    private final Context context;
    private final boolean overwrite;

    public AssetCopyingTask(Context context, boolean overwrite) {
        this.context = context;
        this.overwrite = overwrite;
    }

    @Override
    public Boolean call() throws IOException {
        File target = context.getDatabasePath(MapsApplication.POI_DATABASE_NAME);
        if (overwrite || !target.exists()) {
            target.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(MapsApplication.POI_DATABASE_NAME);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0)
                    out.write(buffer, 0, read);
            }
        }
        return true;
    }
}
