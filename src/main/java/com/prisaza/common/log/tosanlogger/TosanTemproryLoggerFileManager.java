package com.prisaza.common.log.tosanlogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class TosanTemproryLoggerFileManager {

    PrintWriter fw;
    String datePrefix;
    SimpleDateFormat dateFormat;
    IncludeDatePattern includeDatePattern;

    public TosanTemproryLoggerFileManager(String absolutePath, String className, IncludeDatePattern includeDatePattern) {
        createFile(absolutePath, className, null, includeDatePattern);
    }
   public TosanTemproryLoggerFileManager(String absolutePath, String className, String givenName, IncludeDatePattern includeDatePattern) {
         createFile(absolutePath, className, givenName, includeDatePattern);
    }

    /**
     * Layout is absolutePath/yyyy-MM-dd/name/file.log. The date is taken once at construction, so
     * later writes stay in this file across days. Any failure is printed and leaves fw unset.
     */
    private void createFile(String absolutePath, String name, String fileName, IncludeDatePattern includeDatePattern) {
        try {
            this.includeDatePattern = includeDatePattern;
            dateFormat = new SimpleDateFormat();
            dateFormat.applyPattern("yyyy-MM-dd");
            String dirPrefix = dateFormat.format(new Date());
            String dirStr = absolutePath + "//" + dirPrefix + "//" + name + "//";
            String filePath = "";
            // mkdir creates one level only, so the day directory must be made before the class
            // directory. absolutePath itself must already exist.
            new File(absolutePath + "//" + dirPrefix + "//").mkdir();
            new File(absolutePath + "//" + dirPrefix + "//" + name + "//").mkdir();

            dateFormat = new SimpleDateFormat();
            dateFormat.applyPattern("yyyy-MM-dd-HH-mm-ss-SSS");
            datePrefix = dateFormat.format(new Date());
            Random random = new Random();
            if (fileName != null) {
                filePath = dirStr + fileName + ".log";
            } else {
                // The random fraction keeps apart files from instances created within the same
                // second.
                filePath = dirStr + datePrefix + random.nextDouble() + ".log";
            }

            fw = new PrintWriter(new FileOutputStream(filePath));
            fw.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public synchronized void write(String message, String msgType) {
        // The pattern is reapplied on each write because createFile leaves the file-name pattern
        // set. Writes take turns, as they share the formatter and the file.
        dateFormat.applyPattern("yyyy-MM-dd,HH:mm:ss:SSS");
        datePrefix = dateFormat.format(new Date());
        if (includeDatePattern == IncludeDatePattern.YES) {
            fw.println("[" + datePrefix + "|" + msgType + "|" + "" + message + "]");
        } else {
            fw.println("[" + msgType + "|" + "" + message + "]");
        }
        fw.flush();
    }

    @Override
    protected void finalize() throws Throwable {
        fw.close();
        super.finalize();

    }
}
