/*
 * Static file helpers for the resource cache. They read a text file into one string, write a
 * stream or a string over a file, copy single files or a directory's top-level files, and delete
 * files or whole trees. Every method is static synchronized, so all calls in this class run one at
 * a time on the class lock. The nested calls (copyFile into writeStreamToFile, copyDirectory into
 * copyFile and deleteDirectory) re-enter that lock. The writers replace any existing file and
 * create missing parent folders first, while the copy and delete helpers return silently on empty
 * or unusable paths.
 */
package com.lorronix.resource;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FileUtils
{

    /**
     * Reads the file line by line and joins the lines with no separator, so a file holding "a\nb"
     * comes back as "ab". A null or empty path gives null, and a missing file surfaces as
     * FileReader's FileNotFoundException.
     */
    public static synchronized String readFileToString(String pathname) throws IOException
    {
        if (!TextUtils.isEmpty(pathname))
        {
            File file = new File(pathname);
            if (!file.exists() && file.isDirectory())
            {
                return null;
            } else
            {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                StringBuffer sb = new StringBuffer();
                String line = null;
                try
                {
                    while ((line = bufferedReader.readLine()) != null)
                    {
                        sb.append(line);
                    }
                } finally
                {
                    bufferedReader.close();
                }
                String result = sb.toString();
                return result;
            }
        } else
        {
            return null;
        }
    }

    /**
     * Replaces the file at pathname with all bytes of the stream. Nothing happens for a null
     * stream or an empty path, and this method, not the caller, closes the stream.
     */
    public static synchronized void writeStreamToFile(InputStream inputStream, String pathname) throws IOException
    {
        if (inputStream != null && !TextUtils.isEmpty(pathname))
        {
            File file = new File(pathname);
            // 如果目标文件已经存在，则删除。产生覆盖旧文件的效果
            if (file.exists())
            {
                file.delete();
            }
            // 如果这个文件所在的文件夹不存在，则创建于应的文件夹
            file.getParentFile().mkdirs();
            // 创建新的空文件
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte b[] = new byte[1024];
            int len = 0;
            try
            {
                // read may fill only part of the 1024-byte buffer, so only the first len bytes are
                // written each round, until read returns -1.
                while ((len = inputStream.read(b)) != -1)
                {
                    fileOutputStream.write(b, 0, len);
                }
            } finally
            {
                // The caller's stream is closed here, also after a failed read, so it cannot be
                // read again afterwards.
                inputStream.close();
                fileOutputStream.close();
            }
        }
    }

    /**
     * Uses the same delete-and-create steps as writeStringToFile's stream counterpart, but for
     * text. A null or empty content leaves any existing file untouched rather than emptying it.
     */
    public static synchronized void writeStringToFile(String content, String pathname) throws IOException
    {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(pathname))
        {
            File file = new File(pathname);
            // 如果目标文件已经存在，则删除。产生覆盖旧文件的效果
            if (file.exists())
            {
                file.delete();
            }
            // 如果这个文件所在的文件夹不存在，则创建于应的文件夹
            file.getParentFile().mkdirs();
            // 创建新的空文件
            file.createNewFile();

            // FileWriter encodes with the platform default charset, and append=false writes from
            // the start of the file.
            FileWriter fileWriter = new FileWriter(file, false);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(content);
            // Closing the BufferedWriter flushes it and closes the FileWriter it wraps, so the
            // following close has no further effect.
            bufferedWriter.close();
            fileWriter.close();
        }

    }

    /**
     * Copies one regular file into targetDirPath under its own name, overwriting any file already
     * there; for example, /a/x.png copied into /b gives /b/x.png. A missing source or a directory
     * is skipped silently. With needDeleteSourcePath, the source is removed only after the copy
     * completed without an exception.
     */
    public static synchronized void copyFile(String sourcePathname, String targetDirPath, boolean needDeleteSourcePath)
            throws IOException
    {
        File sourceFile = new File(sourcePathname);
        if (!sourceFile.exists() || sourceFile.isDirectory())
        {
            return;
        }
        File targetFile = new File(targetDirPath, sourceFile.getName());
        writeStreamToFile(new FileInputStream(sourceFile), targetFile.getPath());

        if (needDeleteSourcePath)
        {
            sourceFile.delete();
        }
    }

    /**
     * 从 dirPath 中，删除除了 notDeleteFiles 中，其他全部文件。
     *
     * @param dirPath
     */
    public static synchronized void deleteFilesExcept(String dirPath, List notDeleteFiles)
    {
        // Names in notDeleteFiles are compared with each file's bare name, not its path.
        // Subdirectories are removed whole whatever they contain. The final delete of dirPath
        // itself only succeeds once the folder is empty, so the folder remains whenever a kept
        // file remains.
        if (!TextUtils.isEmpty(dirPath))
        {
            File dir = new File(dirPath);
            if (!dir.exists() || dir.isFile())
            {
                return;
            }
            File[] fileList = dir.listFiles();
            if (fileList != null && fileList.length > 0)
            {
                for (File file : fileList)
                {
                    if (file.isFile() && !notDeleteFiles.contains(file.getName()))
                    {
                        file.delete();
                    }// End of if
                    if (file.isDirectory())
                    {
                        deleteDirectory(file.getAbsolutePath());
                        file.delete();
                    }// End of if
                }// End of for
            }// End of if (fileList!=null && fileList.length>0)
            // 删除当前空目录
            dir.delete();
        }// End of if (!TextUtils.isEmpty(dirPath))
    }// End of deleteFilesExcept(String dirPath, List notDeleteFiles)

    /**
     * Copies only the regular files directly under sourceDirPath; subdirectories are not copied.
     * Both paths get a trailing slash first. Nothing happens unless the source exists as a
     * directory and the target already exists as a directory, because no target folder is created
     * here.
     */
    public static synchronized void copyDirectory(String sourceDirPath, String targetDirPath, boolean needDeleteSourceDirPath)
            throws IOException
    {
        if (TextUtils.isEmpty(sourceDirPath) || TextUtils.isEmpty(targetDirPath))
        {
            return;
        }
        if (!sourceDirPath.endsWith("/"))
        {
            sourceDirPath += "/";
        }
        if (!targetDirPath.endsWith("/"))
        {
            targetDirPath += "/";
        }

        File sourceFile = new File(sourceDirPath);
        File targetFile = new File(targetDirPath);
        if (!sourceFile.exists() || sourceFile.isFile())
        {
            return;
        }
        if (!targetFile.exists() || targetFile.isFile())
        {
            return;
        }
        File[] fileList = sourceFile.listFiles();
        for (int i = 0; i < fileList.length; i++)
        {
            if (fileList[i].isFile())
            {
                copyFile(fileList[i].getAbsolutePath(), targetDirPath, needDeleteSourceDirPath);
            }// End of if
        }// End of for

        // With the flag set, copyFile has already deleted each copied file. This call then removes
        // what is left of the source tree, including uncopied subdirectories, and the source
        // folder itself.
        if (needDeleteSourceDirPath)
        {
            deleteDirectory(sourceDirPath);
        }
    }// End of copyDirectory(String sourceDirPath, String targetDirPath, boolean needDeleteSourceDirPath)

    /**
     * Returns true only when filePath names an existing regular file and File.delete succeeds. An
     * empty path, a missing file or a directory gives false.
     */
    public static synchronized boolean deleteFile(String filePath)
    {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath))
        {
            File file = new File(filePath);
            if (file.exists() && file.isFile())
            {
                result = file.delete();
            }// End of if (file.exists() && file.isFile())
        }// End of if (!TextUtils.isEmpty(filePath))
        return result;
    }// End of deleteFile(String filePath)

    /**
     * Removes the tree depth first: files are deleted, each subdirectory is emptied by recursion
     * and then deleted, and finally dirPath itself is removed. An empty path, a missing path or a
     * plain file is ignored.
     */
    public static synchronized void deleteDirectory(String dirpath)
    {
        if (!TextUtils.isEmpty(dirpath))
        {
            File dir = new File(dirpath);
            if (!dir.exists() || dir.isFile())
            {
                return;
            }
            File[] fileList = dir.listFiles();
            if (fileList != null && fileList.length > 0)
            {
                for (File file : fileList)
                {
                    if (file.isFile())
                    {
                        file.delete();
                    }// End of if
                    if (file.isDirectory())
                    {
                        deleteDirectory(file.getAbsolutePath());
                        file.delete();
                    }// End of if
                }// End of for
            }// End of if (fileList!=null && fileList.length>0)
            // 删除当前空目录
            dir.delete();
        }// End of if (!TextUtils.isEmpty(dirpath))
    }// End of deleteDirectory(String dirpath)
}// End of FileUtils
