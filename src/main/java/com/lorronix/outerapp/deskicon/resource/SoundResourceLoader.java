/*
 * Copies a bundled sound clip from the class path into a folder on disk and returns that file, so
 * code that needs a real file can play it. loadSound makes sure the folder exists and reuses any
 * file already there. Only when no file exists does it stream the resource through
 * writeSoundToFile.
 */
package com.lorronix.outerapp.deskicon.resource;

import android.content.Context;

import com.lorronix.outerapp.deskicon.versionmanager.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SoundResourceLoader {
    public static File loadSound(Context context, SoundResourceEnum sound) {
        File dir = new File(Constant.DESK_ICON_SOUND_PATH);
        // If a plain file sits where the folder should be, it is removed first so that mkdirs can
        // create the directory.
        if (dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
                dir.mkdirs();
            }
        } else {
            dir.mkdirs();
        }
        // The file name is appended directly, so Constant.DESK_ICON_SOUND_PATH must end with a
        // separator for the file to land inside the folder.
        File file = new File(Constant.DESK_ICON_SOUND_PATH + sound.getFileName());
        if(file.exists()){
            return file;
        }
        InputStream inputStream = context.getClassLoader().getResourceAsStream(sound.getPath());
        writeSoundToFile(inputStream, file.getAbsolutePath());
        return file;
    }

    /**
     * Leaves an existing target untouched; on an IOException, which is printed, the partly
     * written file is deleted.
     */
    public static void writeSoundToFile(InputStream inputStream, String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                return;
            } else {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int bit = 0;
            try {
                while ((bit = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, bit);
                }
            } finally {
                inputStream.close();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            new File(filePath).delete();
        }
    }
}
