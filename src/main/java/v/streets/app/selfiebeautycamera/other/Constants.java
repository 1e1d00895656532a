/*
 * Holds one helper that makes a uniquely named IMG_ .jpg file in the default temp directory,
 * throwing IOException when it cannot.
 */
package v.streets.app.selfiebeautycamera.other;

import java.io.File;
import java.io.IOException;

public class Constants {

    /**
     * A new, empty temp file for a saved picture.
     */
    public static File getOutputMediaFiletemp() throws IOException {
        return File.createTempFile("IMG_", ".jpg");
    }
}
